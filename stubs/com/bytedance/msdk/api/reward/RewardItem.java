// Stand-in for the GroMore ad SDK: the reward a rewarded video grants.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
