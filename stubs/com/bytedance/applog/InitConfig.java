// Stand-in for ByteDance's AppLog analytics SDK: the settings AppLog is started with.
package com.bytedance.applog;

public class InitConfig {
    private final String mAid;
    private final String mChannel;

    public InitConfig(String aid, String channel) {
        mAid = aid;
        mChannel = channel;
    }

    public String getAid() {
        return mAid;
    }

    public String getChannel() {
        return mChannel;
    }

    /**
     * These setters keep nothing in this stub, unlike AppLog's InitConfig, which stores each
     * setting for AppLog to use when it starts.
     */
    public void setUriConfig(int config) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
