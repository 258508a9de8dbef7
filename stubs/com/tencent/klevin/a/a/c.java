// Stand-in for the Klevin ad SDK's template table: which ad type a template number shows.
package com.tencent.klevin.a.a;

public class c {
    public static b a(long template) {
        switch ((int) template) {
            case 1:
                return b.SPLASH_AD;
            case 2:
                return b.INTERSTITIAL_AD;
            case 3:
                return b.REWARD_AD;
            default:
                return b.NONE_AD;
        }
    }
}
