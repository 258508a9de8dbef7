/*
 * Robolectric tests of the reward-video flow driven through JSBridge, with GMRewardAd.sNextAd
 * choosing the next simulated outcome. video() pulls the JSON payload out of each video callback
 * script run so far and joins the payloads with spaces. After each test the outcome is reset to a
 * normal reward and the HTTPS proxy property is cleared.
 */
package game;

import static game.TestSupport.*;
import static org.junit.Assert.*;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.dalraria.football.util.CommonUtil;
import java.util.Collections;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    static String video() {
        return js().stream().filter(script -> script.startsWith("natvieCallJs('video','"))
                .map(script -> script.substring(22, script.length() - 2)).collect(Collectors.joining(" "));
    }

    @After
    public void reset() {
        GMRewardAd.sNextAd = "reward";
        System.clearProperty("https.proxyHost");
    }

    @Test
    public void rewardedViewAnswersAndReportsSignedEcpm() throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1"); // the collect URL fails here, unresolved
        // Port 1 on that proxy host makes the report request fail, so its full URL appears in the
        // failure log.
        System.setProperty("https.proxyPort", "1");
        start();
        JSBridge.initAD();
        JSBridge.showVideoAD("p");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // shown while loading, closed on load
        // Type 1 comes first, then type 3 carrying the param passed to showVideoAD.
        assertEquals("{\"code\":\"0\",\"type\":\"1\"} {\"code\":\"0\",\"type\":\"3\",\"param\":\"p\"}", video());
        assertEquals(2, Collections.frequency(logs("layabox"), "onAdLoadSuccess call")); // and the preload
        String failedRequest = "request fail, url=https://collect.example/app/1.0.1/agents/adCollect?";
        waitFor(() -> logs("layabox").stream().anyMatch(line -> line.startsWith(failedRequest)));
        // The failure log line is the URL, a comma and the exception. split(",")[0] keeps the URL
        // query, and splitting at &key= separates the signed parameters from the signature.
        String[] query = logs("layabox").stream().filter(line -> line.startsWith(failedRequest)).findFirst().get()
                .substring(failedRequest.length()).split(",")[0].split("&key=");
        // The parameters are expected in key order, with a request id of 36 hex-and-dash
        // characters.
        assertTrue(query[0].matches("ecpm=0&name=pangle&openid=" + JSBridge.getUid()
                + "&platform=2&request_id=[-0-9a-f]{36}&rit_id=900000001&type=0"));
        // The signature must equal the MD5 of the sorted query with the key parameter appended.
        assertEquals(CommonUtil.md5(query[0] + "&key=YOUR_SIGN_KEY"), query[1]);
    }

    @Test
    public void skipPlayErrorAndFailedLoad() {
        MainActivity activity = start();
        GMRewardAd.sNextAd = "skip";
        JSBridge.showVideoAD("s");
        idle();
        GMRewardAd.sNextAd = "error";
        JSBridge.showVideoAD("e");
        idle();
        // A skip reports type 4 with its param. A play error reports code -1 and type 5 with no
        // param.
        assertEquals("{\"code\":\"0\",\"type\":\"4\",\"param\":\"s\"} {\"code\":\"-1\",\"type\":\"5\"}", video());
        activity.getIAd().exit(activity); // drops the preloaded ad
        GMRewardAd.sNextAd = "nofill";
        JSBridge.showVideoAD("n");
        idle();
        // With nothing preloaded and no fill, the user sees a toast and no further video callback
        // is sent, leaving two.
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertEquals(2, video().split(" ").length);
    }
}
