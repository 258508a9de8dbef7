/*
 * Immutable WeChat login result holding an int result and the auth code. The static factory simply
 * calls the constructor.
 */
package com.dalraria.football.event;

/**
 * 微信登录授权结果，result 1 成功（code 为授权码）
 */
public class WXLoginEvent {
    private int result;
    private String code;

    public WXLoginEvent(int result, String code) {
        this.result = result;
        this.code = code;
    }

    public static WXLoginEvent createData(int result, String code) {
        return new WXLoginEvent(result, code);
    }

    public int getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
