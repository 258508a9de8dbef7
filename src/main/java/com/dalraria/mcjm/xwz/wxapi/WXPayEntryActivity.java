/*
 * Receives WeChat payment results. The intent is passed to the shared API object from
 * `GameApplication`, which calls back `onResp`. The activity forwards the raw error code of pay
 * responses on EventBus, then finishes.
 */
package com.dalraria.mcjm.xwz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dalraria.football.event.WxPayEvent;
import com.dalraria.football.util.CommonUtil;

import game.GameApplication;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.showLog("onCreate call");
        GameApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Dumps the new intent's extras as JSON via Gson for logging.
        CommonUtil.showLog("onNewIntent, data=" + new Gson().toJson(intent.getExtras()));
        // Stored so `getIntent()` returns this intent, not the original.
        setIntent(intent);
        GameApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG,"onPayFinish, errCode = " + baseResp.errCode);
        // Other response types are ignored. The SDK error code is passed unchanged, for example 0
        // for success or -2 for user cancel, so subscribers interpret it.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(WxPayEvent.createData(baseResp.errCode));
        }
        // Finishes even for non-pay responses.
        finish();
    }
}
