/*
 * Boots a Laya game engine inside a full-screen Android activity and wires it to ad, analytics,
 * WeChat login and pay, update, and permission services. On first launch a protocol dialog gates
 * everything: agreeing, or a stored earlier agreement, runs onProtocolConfirm, which creates the
 * engine view, overlays a splash and banner container, and then requests permissions before
 * starting the SDKs and ads. WeChat login, pay and splash-close results arrive as EventBus events
 * while the activity is started, and pay outcomes are pushed back into the game through
 * ConchJNI.RunJS. Lifecycle callbacks forward to the engine plugin only after isLoad is set, since
 * the engine may not exist yet.
 */
package game;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.commonsdk.UMConfigure;
import com.dalraria.football.R;
import com.dalraria.football.ad.GMADImpl;
import com.dalraria.football.ad.GMAdManagerHolder;
import com.dalraria.football.ad.IAD;
import com.dalraria.football.data.WechatPayCallback;
import com.dalraria.football.event.SplashCloseEvent;
import com.dalraria.football.event.WXLoginEvent;
import com.dalraria.football.event.WxPayEvent;
import com.dalraria.football.network.NetworkHandler;
import com.dalraria.football.network.NetworkUtil;
import com.dalraria.football.screenshot.ScreenShotActivity;
import com.dalraria.football.update.UpdateHelper;
import com.dalraria.football.util.CommonUtil;
import com.dalraria.football.util.SoundUtil;
import com.dalraria.football.util.VibrateUtil;
import com.dalraria.football.view.ProtocolDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {
    /**
     * Created in initValues but only initialised in initAd, which runs after the permission step;
     * getIAd hands out this same instance.
     */
    private IAD mIAD;
    private FrameLayout mBannerContainer;
    private FrameLayout mSplashContainer;
    private NetworkHandler mNetworkHandler;
    private SoundUtil mSoundUtil;
    private VibrateUtil mVibrateUtil;
    public static final int AR_CHECK_UPDATE = 201;
    public static final int QUICKSDK_PERMISSION_REQUEST_CODE = 202;
    /**
     * Request code given to AndPermission for the storage request; mPermissionListener only acts
     * on results carrying this value.
     */
    public static int WRITE_SD_CARD_REQUEST_CODE = 101;
    public static String TAG="MainActivity";
    public static final int REQUEST_CODE_SETTING = 33;
    /**
     * Height in pixels of the first reported notch, written by initNotchHeight's callback; stays 0
     * when there is no notch or no notch rectangle.
     */
    public  static int NOTCH_HEIGHT=0;
    /**
     * Set when a SplashCloseEvent arrives, so that a close arriving mid-animation is carried out
     * by the animation's end listener instead.
     */
    private boolean mHaveReceiveCloseEvent;
    /**
     * True from the start of runFadeOutInAnim until its animator ends; while true, a splash-close
     * event only records the request.
     */
    private boolean mIsAnimRunning;

    private ImageView devLogo;
    private boolean isAppLogInit;
    private ObjectAnimator mFadeOutAnim;
    private ObjectAnimator mFadeInAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Collects the names of system .ttf fonts with the extension cut off, so "Foo.ttf" becomes
        // "Foo"; files with other extensions are skipped.
        initNotchHeight();

        List<String> typefaces_names = new ArrayList<>();
        File fontsFile = new File("/system/fonts/");
        File[] fontfiles = fontsFile.listFiles();
        for (File file : fontfiles) {
            String fileName = file.getName();
            if (fileName.endsWith(".ttf")) {
                typefaces_names.add(fileName.subSequence(0, fileName.lastIndexOf(".ttf")).toString());
            }
        }
        // The no-title feature must be requested before any content view is set, which is why it
        // runs before the protocol path reaches initEngine and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before showProtocolDialog, because that dialog is built with
        // JSBridge.mMainActivity, which is assigned here.
        initValues();

        if (isShowProtocolDialog()) {
            showProtocolDialog();
        } else {
            onProtocolConfirm();
        }
        // Immersive bars are applied after the content view may have been set; on first launch
        // with the dialog showing, the engine view is not yet present.
        fullScreenAdapter();
        setTAUserDataChannel();
    }

    private void initValues() {
        // The network handler receives the WeChat API replies sent by getAccessToken and
        // getUserInfo.
        mNetworkHandler = new NetworkHandler(this);
        // Publishes this activity through a static field so JSBridge and the protocol dialog can
        // reach it.
        JSBridge.mMainActivity = this;
        mSoundUtil = new SoundUtil();
        mVibrateUtil = new VibrateUtil(this);
        mIAD = new GMADImpl(this);
    }

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    boolean isLoad = false;
    /**
     * Builds the game engine plugin, points it at the game URL, and makes its view the activity
     * content; isLoad is set last so the lifecycle forwarding only starts once the plugin is fully
     * set up.
     */
    public void initEngine()
    {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        String gameUrl = getResources().getString(R.string.gameURL);
        String channelId = HumeSDK.getChannel(this);
        String versionName = HumeSDK.getVersion();
        CommonUtil.showLog(">>channel=" + channelId + ", version=" + versionName);
        // Appends channel and version as query parameters: channel "c1" with version "2" gives
        // "?channel=c1&version=2", channel alone gives "?channel=c1", and an empty channel leaves
        // the URL unchanged even if a version exists.
        if(!TextUtils.isEmpty(channelId)){
            if(!TextUtils.isEmpty(versionName)){
                gameUrl += "?channel="+channelId+ "&version=" +versionName;
            }else{
                gameUrl += "?channel="+channelId;
            }
        }
        CommonUtil.showLog(">>gameUrl=" + gameUrl);
        mPlugin.game_plugin_set_option("gameUrl", gameUrl);

        mPlugin.game_plugin_init(3);
        // Replaces any prior content; addCustomContainer must run after this so its overlay is
        // added on top instead of being wiped out.
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }

    private void fullScreenAdapter() {
        // Makes status and navigation bars transparent with dark icons, hides them, and lets the
        // content draw under them.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true) //导航栏图标是深色，不写默认为亮色
                .fullScreen(true)      //有导航栏的情况下，activity全屏显示，也就是activity最下面被导航栏覆盖，不写默认非全屏
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * Overlays the splash, banner and developer-logo layout on top of the engine view, filling the
     * window, and starts the logo timing once the container is attached.
     */
    private void addCustomContainer() {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.custom_container, null);
        mBannerContainer = container.findViewById(R.id.banner_container);
        mSplashContainer = container.findViewById(R.id.splash_container);
        devLogo = container.findViewById(R.id.dev_logo);
        getWindow().addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Posting queues the animation on the container, so it starts once the view is attached to
        // the window.
        container.post(new Runnable() {
            @Override
            public void run() {
                runFadeOutInAnim();
            }
        });
    }

    /**
     * Holds the developer logo for a fixed time: alpha goes from 1.0 to 1.0, so the logo stays
     * fully visible, starting after 500 ms and running 500 ms, about one second in all. When it
     * ends, a splash close that came in meanwhile is carried out.
     */
    private void runFadeOutInAnim() {
        mIsAnimRunning = true;
        mFadeOutAnim = ObjectAnimator.ofFloat(devLogo, "alpha", 1.0f, 1.0f);
        mFadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsAnimRunning = false;
                // Splash-close events that arrived while the animation ran are handled here; the
                // flag is cleared so the close is not applied twice.
                if (mHaveReceiveCloseEvent) {
                    // 执行关闭开屏
                    mSplashContainer.setVisibility(View.GONE);
                    mHaveReceiveCloseEvent = false;
                }
            }
        });
        mFadeOutAnim.setStartDelay(500);
        mFadeOutAnim.setDuration(1000 -500);
        mFadeOutAnim.start();
    }

    /**
     * Reports the network as usable when the config disables network checking; otherwise it
     * requires an active network that is both available and connected.
     */
    public boolean isOpenNetwork(Context context) {
        if (!config.GetInstance().m_bCheckNetwork) return true;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Offers to open the wireless settings; the settings screen is started for a result with the
     * given request code, so onActivityResult can retry. The context must be an Activity, because
     * both buttons cast it.
     */
    public void settingNetwork(final Context context, final int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage(
                "是否对网络进行设置?");
        builder.setPositiveButton("是",
                new      DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,    int which) {
                        Intent intent = null;
                        try {
                            // Build.VERSION.SDK is a string that is parsed here; above 10 the
                            // standard wireless settings action is used, otherwise the settings
                            // component is named explicitly. Any failure, parsing included, is
                            // only printed.
                            if (Integer.valueOf(Build.VERSION.SDK) > 10) {
                                intent = new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName comp = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(comp);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            ((Activity) context).startActivityForResult(
                                    intent, requestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing "no" ends the activity, since the game cannot proceed without a
                // connection.
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog alert = builder.create();
        // The dialog cannot be dismissed by tapping outside, so the user must pick one of the two
        // buttons.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Reports 1 through the callback straight away unless the config property IsHandleUpdateAPK is
     * set to something other than its default "0"; in that case AutoUpdateAPK decides the value.
     * Without a network it shows the settings dialog instead and never calls the callback.
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (!isOpenNetwork(context)) {
            settingNetwork(context, AR_CHECK_UPDATE);
        } else {
            if (! "0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
                Log.e("0","==============Java流程 checkApkUpdate");
                AutoUpdateAPK api = new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("",">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(value);
                    }
                });
            } else {
                Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        }
    }

    /**
     * Reloads config.ini from the assets before checking, then starts the engine when the result
     * is 1 and closes the activity for any other value.
     */
    public void checkApkUpdate(final Context context) {
        InputStream is = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(is);
        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                if (value == 1) {
                    initEngine();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the wireless settings screen reruns the whole update check; results for
        // other request codes, such as REQUEST_CODE_SETTING, are ignored here.
        if (requestCode == AR_CHECK_UPDATE) {
            checkApkUpdate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribers receive the login, pay and splash events only between onStart and onStop,
        // when registration is active.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        mSoundUtil.relaseMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isLoad guards against the engine not yet existing while the protocol dialog is still
        // open.
        if(isLoad){
            mPlugin.game_plugin_onPause();
        }
        AppLog.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isLoad){
            mPlugin.game_plugin_onResume();
        }
        // AppLog is resumed only after initAppLog ran, which happens once the permission step has
        // finished.
        if(isAppLogInit) {
            AppLog.onResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateHelper.getInstance().destory(this);
        if(isLoad) {
            mPlugin.game_plugin_onDestory();
        }
        mSoundUtil.relaseSound();
        // Cancels the logo animator if still running, so its end listener doesn't touch the splash
        // container after the activity is destroyed.
        if (mFadeOutAnim != null && mFadeOutAnim.isRunning()) mFadeOutAnim.cancel();
        if (mFadeInAnim != null && mFadeInAnim.isRunning()) mFadeInAnim.cancel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXLoginEvent event) {
        // Only a result of 1 continues the login by exchanging the code for an access token; 0, -1
        // and any other result are ignored.
        switch (event.getResult()) {
            case 1:
                getAccessToken(event.getCode());
                break;
            case 0:
                break;
            case -1:
                break;
            default:
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // Results other than success, common failure and user cancel produce no call into the
        // game.
        switch (event.getResult()) {
            case BaseResp.ErrCode.ERR_OK:
                // success
                ConchJNI.RunJS("natvieCallJs('receipt','" + new Gson().toJson(WechatPayCallback.createData(0, JSBridge.sOrderId, 2)) + "')");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                // fail
                ConchJNI.RunJS("natvieCallJs('receipt','" + new Gson().toJson(WechatPayCallback.createData(-1, 2)) + "')");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // cancel
                ConchJNI.RunJS("natvieCallJs('error'," + "'" + getResources().getString(R.string.wx_pay_cancel_tip) + "')");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SplashCloseEvent event) {
        mHaveReceiveCloseEvent = true;
        // If the logo animation is still running, hiding is left to its end listener; otherwise
        // the splash is hidden at once.
        if (!mIsAnimRunning) mSplashContainer.setVisibility(View.GONE);
    }

    /**
     * Builds the WeChat access-token request from the app id and key stored in resources plus the
     * login code, and tags it with 1, where getUserInfo uses 4.
     */
    private void getAccessToken(String code) {
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", getResources().getString(R.string.wx_appid), getResources().getString(R.string.wx_secret), code);
        NetworkUtil.sendWxAPI(mNetworkHandler, url, 1);
    }

    /**
     * Requests the WeChat user profile for a token and openid, tagging the request with 4 for the
     * network handler.
     */
    public void getUserInfo(String token, String openID) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", token, openID);
        NetworkUtil.sendWxAPI(mNetworkHandler, url, 4);
    }

    public SoundUtil getSoundUtil() {
        return mSoundUtil;
    }

    public VibrateUtil getVibrateUtil() {
        return mVibrateUtil;
    }

    public IAD getIAd() {
        return mIAD;
    }

    /**
     * Only the first grant result is checked. SDKs and ads start whether or not it was granted,
     * and a refusal is stored as isRejectPermission so later launches skip the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != QUICKSDK_PERMISSION_REQUEST_CODE) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initQuickSdk();
            initAd();
            CommonUtil.showLog("request permission success, call sdk init");//申请基本权限成功
        } else {
            initQuickSdk();
            initAd();
            CommonUtil.showLog("request permission fail, call sdk init");//没有申请到基本权限
            CommonUtil.setSPStringValue(this, "game", "isRejectPermission", "1");
        }
    }

    /**
     * Asks for storage write access through AndPermission; the result goes to mPermissionListener,
     * which opens the screenshot screen on success.
     */
    public  void requestSDPermission(){
        AndPermission.with(this)
                .requestCode(WRITE_SD_CARD_REQUEST_CODE)
                .permission( Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(mPermissionListener)
                .send();
    }

    public void onSdPermissionSuccess() {
        startActivity(new Intent(this, ScreenShotActivity.class));
    }

    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == WRITE_SD_CARD_REQUEST_CODE) {
                onSdPermissionSuccess();
            }

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // When the user chose never to be asked again, the settings dialog is opened with
            // REQUEST_CODE_SETTING.
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING).show();
            } else {
                // One denied permission blocks the screenshot only if it is the storage one; two
                // denials always show the failure toast, and other counts do nothing.
                if (deniedPermissions.size() == 1) {
                    if (deniedPermissions.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        Toast.makeText(MainActivity.this, "sd卡权限申请失败", Toast.LENGTH_LONG).show();
                    else {
                        onSdPermissionSuccess();
                    }

                } else if (deniedPermissions.size() == 2) {
                    Toast.makeText(MainActivity.this, "sd卡权限申请失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    /**
     * Reads notch information asynchronously and stores the height of the first notch rectangle; a
     * rectangle from top 0 to bottom 80 gives NOTCH_HEIGHT 80.
     */
    public void initNotchHeight() {
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo != null) {
                    if (notchScreenInfo.hasNotch) {
                        if (notchScreenInfo.notchRects != null) {
                            if (notchScreenInfo.notchRects.size() > 0) {
                                int height = notchScreenInfo.notchRects.get(0).bottom - notchScreenInfo.notchRects.get(0).top;
                                NOTCH_HEIGHT = height;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Starts SDKs and ads directly when a refusal was stored earlier or both permissions are
     * already held; otherwise it asks for phone state and storage, and onRequestPermissionsResult
     * finishes the start-up.
     */
    private void requestQuickSdkPermission() {
        if (isRejectPermission()) {
            initQuickSdk();
            initAd();
            CommonUtil.showLog("reject permission, call sdk init");
        } else {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    initQuickSdk();
                    initAd();
                    CommonUtil.showLog("call sdk init");
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, QUICKSDK_PERMISSION_REQUEST_CODE);
                }
            } catch (Exception e) {
                // If the permission check throws, only storage access is requested; the result
                // still flows through onRequestPermissionsResult with the same code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, QUICKSDK_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Any non-empty stored value, such as "1", counts as an earlier refusal.
     */
    private boolean isRejectPermission() {
        String isRejectPermission = CommonUtil.getSPStringValue(this, "game", "isRejectPermission");
        return !"".equals(isRejectPermission);
    }

    /**
     * The dialog is shown until an agreement has been stored; agreeing stores "0", which is
     * non-empty, so later launches skip it.
     */
    private  boolean isShowProtocolDialog() {
        String isShowProtocol = CommonUtil.getSPStringValue(this, "game", "isShowProtocol");
        return "".equals(isShowProtocol);
    }
    private  void showProtocolDialog() {
        final ProtocolDialog dialog = new ProtocolDialog(JSBridge.mMainActivity);
        dialog.setAgreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement is stored before start-up runs, so the dialog won't return on the
                // next launch.
                CommonUtil.setSPStringValue(MainActivity.this, "game", "isShowProtocol", "0");
                MainActivity.this.onProtocolConfirm();
                dialog.closeDialog();
            }
        }).builder();
        dialog.show();
    }

    /**
     * Order matters: the engine view must exist before the overlay is added on top of it, and the
     * SDKs start last.
     */
    private void onProtocolConfirm(){
        initEngine();
        addCustomContainer();
        requestQuickSdkPermission();
    }

    /**
     * Starts analytics first, then UMeng with the app key and channel from resources, and finally
     * the update helper, which onDestroy releases.
     */
    private void initQuickSdk() {
        initAppLog();

        UMConfigure.init(this,
                getResources().getString(R.string.umeng_appkey),
                getResources().getString(R.string.umeng_channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");

        UpdateHelper.getInstance().init(this);
    }

    private void initAppLog() {
        InitConfig config = new InitConfig(getResources().getString(R.string.rangers_appid),
                getResources().getString(R.string.rangers_channel));
        config.setUriConfig(0);
        // The logger discards every message it receives.
        config.setLogger(new ILogger() {
            @Override
            public void log(String tag, Throwable t) {}
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(this, config);
        // Set only after AppLog.init returns, so onResume never resumes an uninitialised AppLog.
        isAppLogInit = true;
    }

    private void setTAUserDataChannel() {
    }

    public void setTAUserDataExitTime() {
    }

    public void loginGame() {
        if (initQuickSuccess) {

        }
    }

    public boolean isReceiveLogin() {
        return receiveLogin;
    }

    public void setReceiveLogin(boolean receiveLogin) {
        this.receiveLogin = receiveLogin;
    }

    /**
     * The ad manager holder is set up with the application context before the ad instance is
     * initialised with this activity.
     */
    private void initAd() {
        GMAdManagerHolder.init(getApplicationContext());
        mIAD.init(this);
    }

    /**
     * Confirming leaves the game; cancelling only closes the dialog.
     */
    public void dealExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("退出")
                .setMessage("是否退出游戏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Lets the ad layer clean up first, because System.exit ends the whole process at once and
     * skips the remaining lifecycle callbacks.
     */
    private void exitGame(){
        getIAd().exit(this);
        System.exit(0);
    }

    private boolean initQuickSuccess = false;

    /**
     * Read and written only through isReceiveLogin and setReceiveLogin.
     */
    private boolean receiveLogin = false;

    private String productCode = "YOUR_PRODUCT_CODE";

    private String productKey = "YOUR_PRODUCT_KEY";

}
