/*
 * Robolectric tests for d, built from a minimal SspResponse with one ad whose template and age the
 * ad helper sets. Each failure case expects a(context, listener) to return false and add its error
 * code joined with its message to errors, in order. The SDK initialised flag on m.a() is switched
 * on mid-test and reset after every test.
 */
package com.tencent.klevin.a.a;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.*;
import com.tencent.klevin.listener.AdListener;
import com.tencent.klevin.m;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class dTest {
    final List<String> errors = new ArrayList<>();
    /**
     * Code and message are concatenated into one string, so the expected list checks both at once.
     */
    final AdListener listener = (code, msg) -> errors.add(code + msg);
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * ageMs backdates the timestamp; 1800_000, for example, makes the ad 30 minutes old.
     */
    static d ad(int template, long ageMs) {
        Ad ad = new Ad();
        ad.adm = new Adm();
        ad.adm.template = template;
        ad.adm.timestamp = System.currentTimeMillis() - ageMs;
        PosAd posAd = new PosAd();
        posAd.ad = new Ad[]{ad};
        SspResponse response = new SspResponse();
        response.posAd = new PosAd[]{posAd};
        return new d(response, "pos", b.REWARD_AD);
    }

    @After
    public void reset() {
        // Resetting the static flag keeps it from leaking into the next test.
        m.a().initialized = false;
    }

    @Test
    public void refusesTellingCodeAndMessage() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo net = connectivity.getActiveNetworkInfo();
        // With no active network the expected error is 1001. The network is restored so the next
        // call reaches the 2001 case.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(ad(3, 0).a(context, listener));
        shadowOf(connectivity).setActiveNetworkInfo(net);
        assertFalse(ad(3, 0).a(context, listener));
        m.a().initialized = true;
        // A null response and, on the next line, template 1 are both expected to report 3001.
        assertFalse(new d(null, "pos", b.REWARD_AD).a(context, listener));
        assertFalse(ad(1, 0).a(context, listener));
        d old = ad(3, 1800_000);
        // The || requires both a(...) and b() to be false for the old ad, and a reports 4001.
        assertFalse(old.a(context, listener) || old.b());
        d shown = ad(3, 0);
        // After c(), a is expected to fail with 4002.
        shown.c();
        assertFalse(shown.a(context, listener));
        assertEquals(asList("1001网络不可用", "2001SDK未初始化", "3001广告数据解析失败", "3001广告数据解析失败",
                "4001广告已过期", "4002广告已曝光"), errors);
    }

    @Test
    public void freshAdPassesUntilShown() {
        m.a().initialized = true;
        d ad = ad(3, 0);
        // A template-3 ad made just now passes both checks with no error; after c(), b() turns
        // false.
        assertTrue(ad.a(context, listener) && ad.b());
        ad.c();
        assertFalse(ad.b());
        assertTrue(errors.isEmpty());
    }
}
