// Stand-in for the GroMore ad SDK: the price information of a shown ad.
package com.bytedance.msdk.api;

/**
 * Holds the five price fields passed to its constructor and hands each back unchanged.
 */
public class GMAdEcpmInfo {
    private String adNetworkPlatformName;
    private String adNetworkRitId;
    private String preEcpm;
    private int reqBiddingType;
    private String requestId;

    public GMAdEcpmInfo(String platformName, String ritId, String preEcpm, int biddingType, String requestId) {
        this.adNetworkPlatformName = platformName;
        this.adNetworkRitId = ritId;
        this.preEcpm = preEcpm;
        this.reqBiddingType = biddingType;
        this.requestId = requestId;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public int getReqBiddingType() {
        return reqBiddingType;
    }

    public String getRequestId() {
        return requestId;
    }
}
