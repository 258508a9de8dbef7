/*
 * Tests JSBridge.appShare to WeChat with a downloaded image or a cropped screenshot, saveScreen
 * into the photo album, and the refused-permission and failure paths. card reads the
 * SendMessageToWX request from the next started intent, checks title, description and URL, and
 * decodes the thumbnail. Screenshots go through ScreenShotActivity, which shot builds from the
 * intent MainActivity started but leaves for the test to set up. That lets a test first register
 * an output stream for the album insert.
 */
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
    static final String SHARE_URL = "http://x.example/p";

    /** The card that reached WeChat; its thumb. */
    static Bitmap card() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        WXMediaMessage message = new SendMessageToWX.Req(intent.getExtras()).message;
        assertEquals("com.tencent.mm T tips " + SHARE_URL, intent.getComponent().getPackageName() + " " + message.title + " "
                + message.description + " " + ((WXWebpageObject) message.mediaObject).webpageUrl);
        return BitmapFactory.decodeByteArray(message.thumbData, 0, message.thumbData.length);
    }

    static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    static ActivityController<ScreenShotActivity> shot(MainActivity activity) {
        idle();
        return buildActivity(ScreenShotActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageShare() throws Exception {
        installWeChat();
        start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 300x200 PNG is served over HTTP; the thumb that reaches WeChat is 100x100, so
        // the image is not kept at its ratio.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = serve(png.toByteArray());
        JSBridge.appShare("T", "tips", SHARE_URL, url(server, "/a.png"), "");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        server.stop(0);
        assertEquals("100x100", size(card()));
    }

    @Test
    public void screenshotShareIsCropped() throws Exception {
        installWeChat();
        MainActivity activity = start();
        // The crop string selects half the decor view's width and a quarter of its height, as the
        // assertion reckons, and the thumb keeps that ratio at width 100. For example, a 480x800
        // view gives a 240x200 crop and, in integer math, a 100x83 thumb.
        JSBridge.appShare("T", "tips", SHARE_URL, "", "0.5,0.5,0.5,0.25,0");
        // The screenshot activity does its work and finishes within setup.
        assertTrue(shot(activity).setup().get().isFinishing());
        View decorView = activity.getWindow().getDecorView();
        assertEquals("100x" + 100 * (decorView.getHeight() / 4) / (decorView.getWidth() / 2), size(card()));
        // The WeChat-share flag is cleared once the card is sent.
        assertFalse(JSBridge.sIsWechatShare);
    }

    @Test
    public void saveScreenToAlbum() {
        MainActivity activity = start();
        JSBridge.saveScreen("");
        ActivityController<ScreenShotActivity> controller = shot(activity);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Robolectric's first insert returns the album URI with id 1, so registering that URI
        // before setup captures the PNG the activity writes.
        shadowOf(controller.get().getContentResolver()).registerOutputStream(ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, 1), out);
        controller.setup();
        assertEquals(EXTERNAL_CONTENT_URI, shadowOf(app().getContentResolver()).getInsertStatements().get(0).getUri());
        View decorView = activity.getWindow().getDecorView();
        // The saved image is the whole decor view, uncropped, and nothing is sent to WeChat.
        assertEquals(decorView.getWidth() + "x" + decorView.getHeight(), size(BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void refusedPermission() {
        MainActivity activity = start();
        shadowOf(app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        JSBridge.saveScreen("");
        idle();
        PermissionActivity permissionActivity = null;
        for (int i = 0; i < 2; i++) { // rationale, then request
            permissionActivity = buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        }
        // Drops what is still queued so the null check below sees only what the refusal starts.
        shadowOf(activity).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED; the refusal gives the failure toast and no screenshot activity.
        permissionActivity.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("sd卡权限申请失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // This refusal leaves isRejectPermission unset, unlike the startup refusal in StartTest,
        // which stores "1".
        activity.onRequestPermissionsResult(MainActivity.WRITE_SD_CARD_REQUEST_CODE, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("", app().getSharedPreferences("game", 0).getString("isRejectPermission", ""));
    }

    @Test
    public void notInstalledAndFailedDownload() throws Exception {
        start();
        JSBridge.appShare("T", "tips", SHARE_URL, "", "");
        assertEquals(app().getString(R.string.wx_not_install_tip), ShadowToast.getTextOfLatestToast());
        installWeChat();
        // Nothing answers on a stopped server's port, so the download fails and the image-fail
        // toast comes from the background thread.
        HttpServer server = serve(new byte[0]);
        server.stop(0);
        JSBridge.appShare("T", "tips", SHARE_URL, url(server, "/a.png"), "");
        waitFor(() -> app().getString(R.string.wx_share_download_image_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
