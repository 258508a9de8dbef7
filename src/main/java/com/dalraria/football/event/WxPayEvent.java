/*
 * Immutable WeChat payment result holding a single int, built by the constructor or the equivalent
 * factory.
 */
package com.dalraria.football.event;

/**
 * 微信支付结果，result 为微信返回的 errCode
 */
public class WxPayEvent {
    private int result;

    public WxPayEvent(int result) {
        this.result = result;
    }

    public static WxPayEvent createData(int result) {
        return new WxPayEvent(result);
    }

    public int getResult() {
        return result;
    }
}
