// Stand-in for the GroMore ad SDK: options for the Baidu network.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBaiduOption {
    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
