/*
 * Handles WeChat API replies on the main looper. NetworkUtil.sendWxAPI posts each response body in
 * msg.obj, and what selects the step. A token reply (what 1) starts the user-info request through
 * MainActivity.getUserInfo with its access token and openid. A user-info reply (what 4) is stored
 * in the "game" preferences. Any failure, such as a null body, an errcode field or a missing key,
 * ends in the same JS error callback carrying the login-fail tip.
 */
package com.dalraria.football.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalraria.football.R;
import com.dalraria.football.util.EventUtil;

import org.json.JSONObject;

import game.JSBridge;
import game.MainActivity;
import layaair.game.browser.ConchJNI;

/**
 * 处理微信接口的返回：1 access_token，4 用户信息
 */
public class NetworkHandler extends Handler {
    private MainActivity mActivity;

    public NetworkHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A failed request posts null instead of a body; parsing that throws, so it also lands
            // in the catch.
            JSONObject json = new JSONObject((String) msg.obj);
            // An errcode key marks an error reply even when HTTP succeeded; throwing sends it down
            // the common failure path.
            if (json.has("errcode")) {
                throw new IllegalStateException(json.toString());
            }
            if (msg.what == 1) {
                // Both keys are required; getString throws if either is absent.
                mActivity.getUserInfo(json.getString("access_token"), json.getString("openid"));
            } else if (msg.what == 4) {
                saveUserInfo(json);
            }
        } catch (Exception e) {
            ConchJNI.RunJS("natvieCallJs('error','" + mActivity.getResources().getString(R.string.wx_login_fail_tip) + "')");
        }
    }

    private void saveUserInfo(JSONObject json) throws Exception {
        String openid = json.getString("openid");
        SharedPreferences.Editor editor = mActivity.getSharedPreferences("game", Context.MODE_PRIVATE).edit();
        editor.putString("wx_openid", openid);
        // Optional profile fields use optString, so a missing one is stored as "" and a missing
        // sex is stored as "0". Only openid is mandatory.
        editor.putString("wx_unionid", json.optString("unionid"));
        editor.putString("name", json.optString("nickname"));
        editor.putString("avatar", json.optString("headimgurl"));
        editor.putString("sex", json.optString("sex", "0"));
        // With sIsBindWechat set, the profile is only saved and flagged with updateInfo 1.
        // Otherwise this counts as a login: loginType becomes "1", JS is told to check, and a
        // login event is reported under the openid.
        if (JSBridge.sIsBindWechat) {
            editor.putInt("updateInfo", 1);
            editor.commit();
        } else {
            editor.putString("loginType", "1");
            // commit writes synchronously, so the stored values are in place before JS is called
            // on the next line.
            editor.commit();
            ConchJNI.RunJS("natvieCallJs('check','0')");
            EventUtil.onLogin(openid);
        }
    }
}
