/*
 * Covers the first launch, where the consent dialog gates everything, and a later launch that
 * skips it. The first test clicks both agreement links, agrees, and lets the engine start. It then
 * refuses both permissions and checks that the analytics and ad SDKs start anyway and that the
 * refusal is stored. The second test presets both flags and checks that nothing is asked.
 */
package game;

import static game.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalraria.football.R;
import com.dalraria.football.ad.GMAdManagerHolder;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksConsentThenStartsEngineAndSdks() throws Exception {
        // sInit is static, so it is cleared by reflection; then initialize runs and logs under
        // GMMediationAdSdk in this test.
        Field init = GMAdManagerHolder.class.getDeclaredField("sInit");
        init.setAccessible(true);
        init.set(null, false);
        MainActivity activity = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.protocol_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // In span order, the first link opens the privacy agreement and the second the user
        // agreement.
        links[0].onClick(content);
        assertEquals(activity.getString(R.string.privacy_agreement_url), shadowOf(activity).getNextStartedActivity().getDataString());
        links[1].onClick(content);
        assertEquals(activity.getString(R.string.user_agreement_url), shadowOf(activity).getNextStartedActivity().getDataString());

        // With the choreographer paused, animation frames only come as the looper's clock moves,
        // so the splash stays until the two-second idle below.
        ShadowChoreographer.setPaused(true);
        dialog.findViewById(R.id.agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        JSBridge.closeWaiting();
        idle();
        assertFalse(dialog.isShowing());
        // Agreeing stores isShowProtocol "0", the same flag TestSupport.start sets to skip the
        // dialog.
        assertEquals("0", app().getSharedPreferences("game", 0).getString("isShowProtocol", ""));
        ViewGroup root = activity.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.gameURL), ((TextView) root.getChildAt(0)).getText());
        View splash = activity.findViewById(R.id.splash_container);
        assertTrue(splash.isShown()); // until the logo's animation ends

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.QUICKSDK_PERMISSION_REQUEST_CODE, request.requestCode);
        // The SDKs wait for the permission answer, so AppLog has not initialized yet.
        assertFalse(logs("AppLog").toString().contains("init"));
        // Both permissions are denied, yet AppLog, UMeng and the ad SDK initialize, and
        // isRejectPermission becomes "1".
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(logs("AppLog").toString().contains("init appId=" + activity.getString(R.string.rangers_appid)));
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("initialize appId=" + activity.getString(R.string.gm_appid), logs("GMMediationAdSdk").get(0));
        assertEquals("1", app().getSharedPreferences("game", 0).getString("isRejectPermission", ""));

        // Two more seconds let the logo animation end and hide the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void laterStartGoesStraightToEngineAndKeepsRefusal() {
        // Consent and an earlier refusal stored, launch asks nothing, yet AppLog has already
        // logged, so the SDKs start without a request.
        app().getSharedPreferences("game", 0).edit().putString("isShowProtocol", "0").putString("isRejectPermission", "1").commit();
        MainActivity activity = launch().get();
        assertNull(ShadowDialog.getLatestDialog());
        ViewGroup root = activity.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.gameURL), ((TextView) root.getChildAt(0)).getText());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(logs("AppLog").isEmpty());
    }
}
