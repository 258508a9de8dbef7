// Stand-in for the Klevin ad SDK's settings: how many seconds a loaded ad stays valid.
package com.tencent.klevin.b.a;

public class d {
    private static final d sInstance = new d();
    public long expireSeconds = 1800;

    public static d a() {
        return sInstance;
    }

    public long b() {
        return expireSeconds;
    }
}
