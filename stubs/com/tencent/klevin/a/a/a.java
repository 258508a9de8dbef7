// Stand-in for the Klevin ad SDK's error codes: J is the code, K the message.
package com.tencent.klevin.a.a;

public enum a {
    SDK_NETWORK_NOTREACHABLE(1001, "网络不可用"),
    SDK_INIT_UNINITIALIZED(2001, "SDK未初始化"),
    AD_REQUEST_PARSEDATA_FAIL(3001, "广告数据解析失败"),
    AD_EXPIRE_ERROR(4001, "广告已过期"),
    AD_IMP_REPEAT(4002, "广告已曝光");

    public final int J;
    public final String K;

    a(int code, String message) {
        J = code;
        K = message;
    }
}
