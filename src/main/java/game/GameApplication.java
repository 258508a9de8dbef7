/*
 * Keeps a process-wide reference to the running Application so static code can reach it through
 * getInstance, and pre-initialises the analytics SDK at startup with the app key and channel from
 * string resources. It also holds the single WeChat API object, which stays null until setMsgApi
 * has created and registered it.
 */
package game;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.dalraria.football.R;

/**
 * Application 入口
 */

public class GameApplication extends Application {

    public static String TAG = "layabox";
    public static String sGameVersion = "v1.0.0";
    public static long START_TIME = System.currentTimeMillis();

    private static GameApplication instance;

    private IWXAPI msgApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        UMConfigure.preInit(this, getResources().getString(R.string.umeng_appkey), getResources().getString(R.string.umeng_channel));
    }

    public static GameApplication getInstance() {
        return instance;
    }

    public IWXAPI getWXAPI() {
        return msgApi;
    }

    public void setMsgApi(String appId) {
        // A new call replaces any earlier API object, so the last registered app id wins.
        msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        msgApi.registerApp(appId);
    }

}
