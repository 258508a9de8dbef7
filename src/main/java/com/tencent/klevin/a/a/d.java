/*
 * Holds one ad-service response and checks that its first ad may still be shown. The constructor
 * keeps the first ad's adm, the position id and the expected ad type. a(Context, AdListener) runs
 * the full check before showing: network, SDK init, readable template, matching type, not expired,
 * not yet shown. b() is a lighter check on the stored adm alone. c() sets isPresent, so both
 * checks reject this ad after it has been shown.
 */
package com.tencent.klevin.a.a;

import android.content.Context;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.listener.AdListener;
import com.tencent.klevin.m;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.x;

public class d {

    protected Sspservice.SspResponse a_4;

    protected Sspservice.Adm b_3;

    protected String c_3;

    protected b e;

    // Template type of the loaded ad; stays at this marker value if it could not be read
    protected long d_3 = Integer.MAX_VALUE;

    public d(Sspservice.SspResponse sspResponse, String posId, b expectedType) {
        this.a_4 = sspResponse;
        // Every level is checked for null or empty, so a partial response leaves b_3 null and
        // makes b() return false.
        if (sspResponse != null && sspResponse.posAd != null && sspResponse.posAd.length != 0 && sspResponse.posAd[0] != null && sspResponse.posAd[0].ad != null && sspResponse.posAd[0].ad.length != 0 && sspResponse.posAd[0].ad[0] != null) {
            this.b_3 = sspResponse.posAd[0].ad[0].adm;
        }
        this.c_3 = posId;
        this.e = expectedType;
    }

    // True once the ad's age in seconds reaches the configured expiry time
    protected boolean a() {
        // Integer division truncates. For example, 299,900 ms old is 299 s, so with a limit of 300
        // it is not yet expired.
        return b_3 != null && ((System.currentTimeMillis() - b_3.timestamp) / 1000 >= com.tencent.klevin.b.a.d.a().b());
    }

    /**
     * The checks run in a fixed order and the first failure wins. Each one logs, reports to the
     * listener if it is non-null, and returns false.
     */
    protected boolean a(Context context, AdListener adListener) {
        ARMLog.e("KLEVINSDK_baseAd","call_showAD");
        if (!x.d(context)) {
            ARMLog.s("KLEVINSDK_baseAd", "当前网络不可用");
            if (adListener!=null){
                adListener.onAdError(a.SDK_NETWORK_NOTREACHABLE.J,a.SDK_NETWORK_NOTREACHABLE.K);
            }
            return false;
        }
        if (!m.a().h()) {
            ARMLog.s("KLEVINSDK_baseAd", "SDK未初始化");
            if (adListener!=null){
                adListener.onAdError(a.SDK_INIT_UNINITIALIZED.J,a.SDK_INIT_UNINITIALIZED.K);
            }
            return false;
        }
        b type = b.NONE_AD;
        try {
            if (a_4 != null && a_4.posAd != null && a_4.posAd.length != 0 && a_4.posAd[0] != null && a_4.posAd[0].ad != null && a_4.posAd[0].ad.length != 0 && a_4.posAd[0].ad[0] != null) {
                Sspservice.Ad ad = a_4.posAd[0].ad[0];
                // The template is stored before it is mapped. If the mapping throws, type stays
                // NONE_AD and the type check below rejects the ad. A null adm throws first and
                // leaves the marker in place.
                d_3 = ad.adm.template;
                type = c.a(ad.adm.template);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.d("KLEVINSDK_baseAd", "type err :" + e.getMessage());
        }
        // The marker value means the template could not be read at all: the response was empty or
        // adm was null.
        if (d_3==Integer.MAX_VALUE){
            ARMLog.s("KLEVINSDK_baseAd", "广告类型读取错误");
            if (adListener!=null){
                adListener.onAdError(a.AD_REQUEST_PARSEDATA_FAIL.J,a.AD_REQUEST_PARSEDATA_FAIL.K);
            }
            return false;
        }
        // The mapped type must be exactly the type given to the constructor, so a wrong type is
        // rejected before any time check.
        if (type != e) {
            ARMLog.s("KLEVINSDK_baseAd", "加载的广告类型:" + type + ",与将要开启的广告不符合:" + e);
            if (adListener!=null){
                adListener.onAdError(a.AD_REQUEST_PARSEDATA_FAIL.J,a.AD_REQUEST_PARSEDATA_FAIL.K);
            }
            return false;
        }
        if (a()) {
            ARMLog.s("KLEVINSDK_baseAd", "广告已过期，请重新拉取");
            if (adListener!=null){
                adListener.onAdError(a.AD_EXPIRE_ERROR.J,a.AD_EXPIRE_ERROR.K);
            }
            return false;
        }
        // A null adm passes this check silently; only an adm already marked as shown is rejected
        // here.
        if (b_3 != null && b_3.isPresent) {
            ARMLog.s("KLEVINSDK_baseAd", "广告已曝光，请重新拉取");
            if (adListener!=null){
                adListener.onAdError(a.AD_IMP_REPEAT.J,a.AD_IMP_REPEAT.K);
            }
            return false;
        }
        return true;
    }

    protected boolean b() {
        // Unlike the full check, this one does not look at the network, SDK state or ad type.
        if (b_3 == null) {
            return false;
        }
        if (a()) {
            ARMLog.s("KLEVINSDK_baseAd", "广告已过期");
            return false;
        }
        if (b_3.isPresent) {
            ARMLog.s("KLEVINSDK_baseAd", "广告已曝光");
            return false;
        }
        return true;
    }

    // Marks the ad as already shown
    protected void c() {
        // Has no effect when the response held no adm.
        if (b_3 != null) {
            b_3.isPresent = true;
        }
    }
}
