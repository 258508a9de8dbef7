/*
 * Drives the JSBridge calls that lead out of the game and checks what MainActivity starts or shows
 * for each. These calls are web links, QQ chat, WeChat customer service, the APK update, exit and
 * the network check. Every test begins with TestSupport.start, so consent is already given and
 * login has run. The helpers view and click first drain the main looper so any work the bridge
 * posted there has run. They then read the newest started intent or dialog from Robolectric's
 * shadows.
 */
package game;

import static game.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.dalraria.football.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.config.config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * Consumes the next started activity, so a second call checks the one after it; if nothing was
     * started the intent is null and the test fails there.
     */
    static void view(MainActivity activity, String url) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Idles again after the click and returns the dialog, so callers can check it closed and see
     * what the click started.
     */
    static AlertDialog click(int button) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void linksAndQQ() {
        MainActivity activity = start();
        JSBridge.openUrl("https://x.example");
        view(activity, "https://x.example");
        JSBridge.openPrivacyAgreement();
        view(activity, activity.getString(R.string.privacy_agreement_url));
        JSBridge.openUserAgreement();
        view(activity, activity.getString(R.string.user_agreement_url));
        // QQ is not installed yet, so the game shows the not-installed toast instead of a chat;
        // after install, uin 42 lands in the mqqwpa chat URL.
        JSBridge.showQQ("42");
        idle();
        assertEquals(activity.getString(R.string.qq_not_install_tip), ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        JSBridge.showQQ("42");
        view(activity, "mqqwpa://im/chat?chat_type=wpa&uin=42&version=1");
    }

    @Test
    public void customerService() throws Exception {
        installWeChat(); // telling no API level
        start();
        String url = "https://kf.example";
        JSBridge.openWechatCustomerService("corp", url);
        idle();
        assertEquals("当前不支持该功能，请先安装或升级微信", ShadowToast.getTextOfLatestToast());
        // WeChat's provider answers the API level, then gets the request
        RoboCursor weChatCursor = new RoboCursor();
        // The single row answers the API-level query, and with it the request goes ahead instead
        // of giving the toast.
        weChatCursor.setColumnNames(Arrays.asList("type", "value"));
        weChatCursor.setResults(new Object[][]{{1, "671090490"}});
        shadowOf(app().getContentResolver()).setCursor(weChatCursor);
        JSBridge.openWechatCustomerService("corp", url);
        idle();
        // The same cursor then serves the request itself, so its uri and selectionArgs record that
        // last query: app id, corp id and URL.
        assertEquals("content://com.tencent.mm.sdk.comm.provider/openCustomerServiceChat", "" + weChatCursor.uri);
        assertEquals(Arrays.asList(app().getString(R.string.wx_appid), "corp", url), Arrays.asList(weChatCursor.selectionArgs));
    }

    @Test
    public void updateDownloadsAndAsksToInstall() throws Exception {
        start();
        HttpServer server = serve("APK".getBytes());
        // The download runs off the main thread, so waitFor pumps the looper until the install
        // intent starts; only then is the server stopped.
        JSBridge.startUpdate("2.0", url(server, "/u.apk"));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        server.stop(0);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The file is named update_<version>.apk under the provider's apk path, and the viewer
        // gets read permission on that URI.
        assertEquals("content://com.dalraria.mcjm.xwz.fileprovider/apk/update_2.0.apk", intent.getDataString());
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With a null projection FileProvider answers display name then size, so column 1 is the
        // size: 3 for the bytes of "APK".
        try (Cursor cursor = app().getContentResolver().query(intent.getData(), null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(3, cursor.getLong(1));
        }
    }

    @Test
    public void exitCancelOnlyCloses() {
        MainActivity activity = start();
        // Back shows the exit dialog; its negative button only dismisses it and leaves the
        // activity running.
        JSBridge.onBackPressed();
        assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkCheck() {
        MainActivity activity = start();
        // IsHandleUpdateAPK=1 makes the update check run, and sAnswer 0 makes checkApkUpdate hand
        // 0 to the callback.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        AutoUpdateAPK.sAnswer = 0;
        int[] got = {-1};
        activity.checkApkUpdate(activity, v -> got[0] = v);
        idle();
        // Restored before the assert, so the static holds 1 again even if the assert fails.
        AutoUpdateAPK.sAnswer = 1;
        assertEquals(0, got[0]);
        ViewGroup root = activity.findViewById(android.R.id.content);
        View engine = root.getChildAt(0);
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null); // reads config.ini
        // With a network, an AR_CHECK_UPDATE result replaces the engine view with a new one.
        assertNotSame(engine, root.getChildAt(0));
        // Without an active network, the same result shows a dialog whose positive button opens
        // wireless settings for a result.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // Coming back from settings still offline shows the dialog again; its negative button
        // finishes the activity.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
