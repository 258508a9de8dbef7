package game;

import static game.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;

import com.dalraria.football.R;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.config.config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    static void view(MainActivity a, String url) {
        idle();
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    static AlertDialog click(int button) {
        idle();
        var d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(button).performClick();
        idle();
        return d;
    }

    @Test
    public void linksAndQQ() {
        var a = start();
        JSBridge.openUrl("https://x.example");
        view(a, "https://x.example");
        JSBridge.openPrivacyAgreement();
        view(a, a.getString(R.string.privacy_agreement_url));
        JSBridge.openUserAgreement();
        view(a, a.getString(R.string.user_agreement_url));
        JSBridge.showQQ("42");
        idle();
        assertEquals(a.getString(R.string.qq_not_install_tip), ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        JSBridge.showQQ("42");
        view(a, "mqqwpa://im/chat?chat_type=wpa&uin=42&version=1");
    }

    @Test
    public void customerService() throws Exception {
        installWeChat(); // telling no API level
        start();
        String u = "https://kf.example";
        JSBridge.openWechatCustomerService("corp", u);
        idle();
        assertEquals("当前不支持该功能，请先安装或升级微信", ShadowToast.getTextOfLatestToast());
        // WeChat's provider answers the API level, then gets the request
        RoboCursor wx = new RoboCursor();
        wx.setColumnNames(Arrays.asList("type", "value"));
        wx.setResults(new Object[][]{{1, "671090490"}});
        shadowOf(app().getContentResolver()).setCursor(wx);
        JSBridge.openWechatCustomerService("corp", u);
        idle();
        assertEquals("content://com.tencent.mm.sdk.comm.provider/openCustomerServiceChat", "" + wx.uri);
        assertEquals(Arrays.asList(app().getString(R.string.wx_appid), "corp", u), Arrays.asList(wx.selectionArgs));
    }

    @Test
    public void updateDownloadsAndAsksToInstall() throws Exception {
        start();
        var server = serve("APK".getBytes());
        JSBridge.startUpdate("2.0", url(server, "/u.apk"));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        server.stop(0);
        var i = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals("content://com.dalraria.mcjm.xwz.fileprovider/apk/update_2.0.apk", i.getDataString());
        assertNotEquals(0, i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (var c = app().getContentResolver().query(i.getData(), null, null, null, null)) {
            c.moveToFirst();
            assertEquals(3, c.getLong(1));
        }
    }

    @Test
    public void exitCancelOnlyCloses() {
        var a = start();
        JSBridge.onBackPressed();
        assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void networkCheck() {
        var a = start();
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        AutoUpdateAPK.sAnswer = 0;
        int[] got = {-1};
        a.checkApkUpdate(a, v -> got[0] = v);
        idle();
        AutoUpdateAPK.sAnswer = 1;
        assertEquals(0, got[0]);
        ViewGroup root = a.findViewById(android.R.id.content);
        var engine = root.getChildAt(0);
        a.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null); // reads config.ini
        assertNotSame(engine, root.getChildAt(0));
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        click(AlertDialog.BUTTON_POSITIVE);
        var settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        shadowOf(a).receiveResult(settings.intent, 0, null);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }
}
