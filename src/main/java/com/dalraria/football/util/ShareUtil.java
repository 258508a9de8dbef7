/*
 * Sends a WeChat webpage card with a title, description, thumbnail and link to a chat session
 * through the app's shared WeChat API object.
 */
package com.dalraria.football.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import game.GameApplication;

public class ShareUtil {

    /**
     * 分享网页卡片到微信好友，bitmap 为卡片缩略图
     */
    public static void shareImage(String title, String tips, String url, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = tips;
        // The bitmap is encoded into the message, so callers pass a small image;
        // ScreenShotActivity scales its thumbnail to width 100.
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix keeps transaction ids distinct for sends at least 1 ms apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        GameApplication.getInstance().getWXAPI().sendReq(req);
    }
}
