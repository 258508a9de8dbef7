// Stand-in for the Klevin ad SDK's ad types.
package com.tencent.klevin.a.a;

public enum b {
    NONE_AD,
    SPLASH_AD,
    INTERSTITIAL_AD,
    REWARD_AD
}
