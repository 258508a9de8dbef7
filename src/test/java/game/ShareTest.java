package game;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static game.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.*;
import android.view.View;
import com.dalraria.football.R;
import com.dalraria.football.screenshot.ScreenShotActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.*;
import com.yanzhenjie.permission.PermissionActivity;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    static final String U = "http://x.example/p";

    /** The card that reached WeChat; its thumb. */
    static Bitmap card() {
        Intent i = shadowOf(app()).getNextStartedActivity();
        WXMediaMessage m = new SendMessageToWX.Req(i.getExtras()).message;
        assertEquals("com.tencent.mm T tips " + U, i.getComponent().getPackageName() + " " + m.title + " "
                + m.description + " " + ((WXWebpageObject) m.mediaObject).webpageUrl);
        return BitmapFactory.decodeByteArray(m.thumbData, 0, m.thumbData.length);
    }

    static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    static ActivityController<ScreenShotActivity> shot(MainActivity a) {
        idle();
        return buildActivity(ScreenShotActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void imageShare() throws Exception {
        installWeChat();
        start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer s = serve(png.toByteArray());
        JSBridge.appShare("T", "tips", U, url(s, "/a.png"), "");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        s.stop(0);
        assertEquals("100x100", size(card()));
    }

    @Test
    public void screenshotShareIsCropped() throws Exception {
        installWeChat();
        MainActivity a = start();
        JSBridge.appShare("T", "tips", U, "", "0.5,0.5,0.5,0.25,0");
        assertTrue(shot(a).setup().get().isFinishing());
        View d = a.getWindow().getDecorView();
        assertEquals("100x" + 100 * (d.getHeight() / 4) / (d.getWidth() / 2), size(card()));
        assertFalse(JSBridge.sIsWechatShare);
    }

    @Test
    public void saveScreenToAlbum() {
        MainActivity a = start();
        JSBridge.saveScreen("");
        ActivityController<ScreenShotActivity> c = shot(a);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(c.get().getContentResolver()).registerOutputStream(ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, 1), out);
        c.setup();
        assertEquals(EXTERNAL_CONTENT_URI, shadowOf(app().getContentResolver()).getInsertStatements().get(0).getUri());
        View d = a.getWindow().getDecorView();
        assertEquals(d.getWidth() + "x" + d.getHeight(), size(BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void refusedPermission() {
        MainActivity a = start();
        shadowOf(app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        JSBridge.saveScreen("");
        idle();
        PermissionActivity p = null;
        for (int i = 0; i < 2; i++) { // rationale, then request
            p = buildActivity(PermissionActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        }
        shadowOf(a).clearNextStartedActivities();
        p.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("sd卡权限申请失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void notInstalledAndFailedDownload() throws Exception {
        start();
        JSBridge.appShare("T", "tips", U, "", "");
        assertEquals(app().getString(R.string.wx_not_install_tip), ShadowToast.getTextOfLatestToast());
        installWeChat();
        HttpServer s = serve(new byte[0]);
        s.stop(0);
        JSBridge.appShare("T", "tips", U, url(s, "/a.png"), "");
        waitFor(() -> app().getString(R.string.wx_share_download_image_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
