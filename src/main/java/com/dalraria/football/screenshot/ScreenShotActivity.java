/*
 * Captures the main activity's window into a bitmap and crops it to the fractional rectangle held
 * in JSBridge. The crop is then optionally saved to the gallery and shared to WeChat as a page
 * card with a small thumbnail. The activity finishes at once and shows nothing of its own.
 */
package com.dalraria.football.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dalraria.football.util.ShareUtil;

import game.JSBridge;

/**
 * 截取游戏画面（按 JSBridge 的 x、y、宽、高比例裁剪），按需保存到相册、分享到微信
 */
public class ScreenShotActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = JSBridge.mMainActivity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // The JSBridge values are fractions of the captured size. For example, x 0.1 and width 0.5
        // on a 1080-px-wide capture crop from pixel 108 for 540 px. createBitmap throws if the
        // rectangle leaves the bitmap or its width or height rounds down to 0.
        int x = (int) (JSBridge.sScreenshotX * screen.getWidth());
        int y = (int) (JSBridge.sScreenshotY * screen.getHeight());
        int width = (int) (JSBridge.sScreenshotWidth * screen.getWidth());
        int height = (int) (JSBridge.sScreenshotHeight * screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen, x, y, width, height);

        // Only the value 1 saves; any other value skips the gallery.
        if (JSBridge.sIsSaveToAlbum == 1) {
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "screenshot_" + System.currentTimeMillis(), JSBridge.sShareTitle);
        }
        if (JSBridge.sIsWechatShare) {
            // 微信缩略图不能太大，按比例缩到宽 100
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, Math.max(1, 100 * height / width), true);
            ShareUtil.shareImage(JSBridge.sShareTitle, JSBridge.sShareTip, JSBridge.sShareUrl, thumb);
            // The share flag is cleared after one use, so a later capture shares only if it is set
            // again.
            JSBridge.sIsWechatShare = false;
        }
        finish();
    }
}
