// Stand-in for the GroMore ad SDK: the settings it is initialised with.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    private final String mAppId;

    private GMAdConfig(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public static class Builder {
        private String mAppId;

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(mAppId);
        }
    }
}
