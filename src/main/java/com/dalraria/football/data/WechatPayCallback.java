/*
 * Payment result sent back to JS: an int code, an optional order id and an int type. The
 * two-argument factory leaves orderId null.
 */
package com.dalraria.football.data;

/**
 * 支付结果回调给 JS 的数据，code 0 成功，-1 失败
 */
public class WechatPayCallback {
    private int code;
    private String orderId;
    private int type;

    public static WechatPayCallback createData(int code, int type) {
        return createData(code, null, type);
    }

    public static WechatPayCallback createData(int code, String orderId, int type) {
        WechatPayCallback data = new WechatPayCallback();
        data.code = code;
        data.orderId = orderId;
        data.type = type;
        return data;
    }
}
