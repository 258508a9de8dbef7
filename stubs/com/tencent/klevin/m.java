// Stand-in for the Klevin ad SDK's core: whether the SDK was initialised (a plain flag).
package com.tencent.klevin;

public class m {
    private static final m sInstance = new m();
    public boolean initialized;

    public static m a() {
        return sInstance;
    }

    public boolean h() {
        return initialized;
    }
}
