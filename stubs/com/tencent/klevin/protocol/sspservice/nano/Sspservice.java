// Stand-in for the Klevin ad SDK's ad-server messages: the fields the ad checks read.
package com.tencent.klevin.protocol.sspservice.nano;

public class Sspservice {
    public static class SspResponse {
        public PosAd[] posAd;
    }

    public static class PosAd {
        public Ad[] ad;
    }

    public static class Ad {
        public Adm adm;
    }

    public static class Adm {
        public long timestamp;
        public int template;
        public boolean isPresent;
    }
}
