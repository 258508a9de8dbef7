/*
 * Read-only payment parameters parsed from JSON. payType picks the route: the WeChat fields (app,
 * partner, prepay id, nonce, timestamp, package, sign) or the single Alipay order string.
 */
package com.dalraria.football.data;

import com.google.gson.annotations.SerializedName;

/**
 * 支付参数，payType 0 微信支付，1 支付宝支付
 */
public class CommonPayPrepareData {
    private int payType;
    private String orderid;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    /**
     * The JSON key "package" is a Java keyword, so Gson maps it onto packageX through this
     * annotation.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;
    private String aliPayInfo;

    public int getPayType() {
        return payType;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }

    public String getAliPayInfo() {
        return aliPayInfo;
    }
}
