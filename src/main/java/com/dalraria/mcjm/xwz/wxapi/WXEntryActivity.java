/*
 * Receives results that the WeChat Open SDK sends back to the app. `onCreate` and `onNewIntent`
 * pass the incoming intent to the API object held by `GameApplication`, whose `handleIntent` calls
 * `onReq` or `onResp` here. A successful login result is posted on EventBus, while failures are
 * reported to script code through `ConchJNI.RunJS`. The activity finishes after every response.
 */
package com.dalraria.mcjm.xwz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dalraria.football.event.WXLoginEvent;
import com.dalraria.football.util.CommonUtil;
import com.dalraria.mcjm.xwz.R;

import game.GameApplication;

import layaair.game.browser.ConchJNI;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static String TAG = WXEntryActivity.class.getCanonicalName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so `getIntent()` below returns the new one instead of the one
		// the activity was created with.
		setIntent(intent);
		GameApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are not acted on.
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {

		// Only a successful SendAuth posts its code (event type 1). Denial, cancel and unsupported
		// send a localized message to JS through natvieCallJs. Other codes are only logged.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				switch (resp.getType()) {
					case ConstantsAPI.COMMAND_SENDAUTH:
						// The cast matches because only SENDAUTH responses reach this branch; the
						// code is the authorization code carried by the login event.
						String code = ((SendAuth.Resp) resp).code;
						EventBus.getDefault().post(WXLoginEvent.createData(1, code));
						break;
					default:
						break;
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// The resource text is placed inside single quotes of a JS string literal.
				ConchJNI.RunJS("natvieCallJs('error','"+getResources().getString(R.string.wx_login_auth_denied)+"')");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ConchJNI.RunJS("natvieCallJs('error','"+getResources().getString(R.string.wx_login_cancel_tip)+"')");
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				ConchJNI.RunJS("natvieCallJs('error','"+getResources().getString(R.string.wx_login_fail_tip)+"')");
				break;
			default:
				break;
		}
		// Logged for every response, whichever branch ran.
		CommonUtil.showLog("errCode=" + resp.errCode);
		// Finishing in every case ends this entry activity once the result is handled.
		finish();
	}

}
