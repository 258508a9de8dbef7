/*
 * Bridges the LayaAir JS runtime to native Android features: login, payment, sharing, sound,
 * analytics and links. JS calls the static methods here, and most of them post their work to
 * mHandler so it runs on the main thread. Results go back through ConchJNI.RunJS, which calls
 * natvieCallJs with a channel name such as 'check', 'error', 'receipt' or 'video'. State is shared
 * through static fields and the "game" SharedPreferences file, which holds account, wx_openid,
 * loginType and the JS items. mMainActivity must be set before any call. Every WeChat call also
 * needs login() to have run first, because its posted task is what registers the WeChat API.
 */
package game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dalraria.football.R;
import com.dalraria.football.data.AppCallbackData;
import com.dalraria.football.data.CommonEvent;
import com.dalraria.football.data.CommonPayPrepareData;
import com.dalraria.football.data.PayResult;
import com.dalraria.football.data.WechatPayCallback;
import com.dalraria.football.event.SplashCloseEvent;
import com.dalraria.football.screenshot.ScreenShotActivity;
import com.dalraria.football.update.UpdateHelper;
import com.dalraria.football.util.CommonUtil;
import com.dalraria.football.util.DensityUtil;
import com.dalraria.football.util.DeviceIdUtil;
import com.dalraria.football.util.EncryptUtil;
import com.dalraria.football.util.EventUtil;
import com.dalraria.football.util.ShareUtil;

import java.util.Map;
import java.util.UUID;

import layaair.game.browser.ConchJNI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

/**
 * LayaAir为js提供的原生调用接口
 * 原生可以通过的静态方法给JS调用，JS通过的JsAPI类请求Android原生资源。
 */
public class JSBridge {

    /**
     * Shared Gson used to parse the JSON that JS sends (pay and trace payloads) and to serialise
     * the callback data sent back.
     */
    public static Gson sGson = new Gson();

    /**
     * post() on this handler runs UI work on the main thread. handleMessage only ever receives
     * Alipay results, which payThread in dealPay sends with msg.obj set to the map returned by
     * payV2.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            //获取支付宝支付信息
            payResult.getResult();

            // The status decides the JS reply. Success sends 'receipt' with code 0 and the
            // sOrderId that dealPay stored. Cancel sends 'error' with a localized tip. Anything
            // else sends 'receipt' with code -1 and no order id.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                ConchJNI.RunJS("natvieCallJs('receipt','" + new Gson().toJson(WechatPayCallback.createData(0, sOrderId, 2)) + "')");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                //取消
                String content = mMainActivity.getResources().getString(R.string.ali_pay_cancel_tip);
                ConchJNI.RunJS("natvieCallJs('error','" + content + "')");
            } else {
                // 支付失败
                ConchJNI.RunJS("natvieCallJs('receipt','" + new Gson().toJson(WechatPayCallback.createData(-1, 2)) + "')");
            }
        }
    };

    /**
     * Set as msg.what on Alipay result messages; handleMessage treats every message it gets as
     * such a result without reading what.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Must be assigned before any bridge call. Nearly every method dereferences it to read
     * preferences or resources, or to start activities.
     */
    public static MainActivity mMainActivity = null;

    public static boolean sIsSwitchAccount = false;
    /**
     * True when the latest WeChat auth request came from bindWeChat and false when it came from
     * loginWeChat.
     */
    public static boolean sIsBindWechat = false;
    /**
     * Order id of the payment in progress. dealPay sets it before launching either payment, and
     * the Alipay success receipt echoes it.
     */
    public static String sOrderId;

    public static void umLog(String message) {
    }

    /**
     * 获取登录类型
     *
     * @return String
     */
    public static String loginType() {
        // Defaults to "0" when nothing is stored. loginGuest2 writes "2" and loginWeChat writes
        // "1", and only "1" makes getUid, getWXUnionID and getWXOpenID use WeChat data.
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        return sp.getString("loginType", "0");
    }

    /**
     * JS调用此函数检查是否已经登录过，结果通过natvieCallJs('check',...)回调给JS。
     *
     * @return 固定返回2
     */
    public static int login() {
        // Returns 2 right away; the real outcome reaches JS later from the posted task.
        CommonUtil.showLog("login call");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp =mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
                String guestAccount = sp.getString("account", "");
                String wechatAccount = sp.getString("wx_openid", "");
                // With neither a guest account nor a WeChat openid stored, JS gets 'check','2'.
                // Otherwise it gets '3', and a login event is logged under getUid().
                if ("".equals(guestAccount)&&"".equals(wechatAccount)) {
                    ConchJNI.RunJS("natvieCallJs('check','2')");
                } else {
                    ConchJNI.RunJS("natvieCallJs('check','3')");
                    EventUtil.onLogin(getUid());

                }

                //微信sdk注册到微信
                GameApplication.getInstance().setMsgApi(mMainActivity.getResources().getString(R.string.wx_appid));

            }
        });
        return 2;
    }

    public static String checkIDCard(String pk, String idCardNumber, String name){

        // Lengths other than 15 or 18 return "" without calling the encrypt helper. A thrown
        // exception also yields "", so callers cannot tell a bad length from a failed check.
        if (idCardNumber.length() != 15 && idCardNumber.length() != 18) {
            return "";
        }

        String s = "";
        try {
            s = EncryptUtil.chekID(pk, name, idCardNumber);
        } catch (Exception e) {
            return "";
        }

        return s;
    }

    /**
     * 关闭页面waiting（去掉后可以不调用该函数）。
     */
    public static void closeWaiting() {
        // The event is posted from the main thread, so EventBus delivers it on the main thread to
        // subscribers that use the default posting mode.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                EventBus.getDefault().post(SplashCloseEvent.createData());


            }
        });
    }

    /**
     * 游客登陆（游戏账号字段名为“account”）
     */
    public static void loginGuest2() {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
        // A stored guest account is reused so the same id survives relaunches. If none is stored,
        // the device id is tried, then a random UUID.
        String uuid = sp.getString("account", "");
        if(uuid == ""){
            uuid = getIDFA();
            if(uuid == ""){
                uuid = UUID.randomUUID().toString();
            }
        }

        // commit() writes synchronously before the JS callback is posted, so a getUid call made
        // after 'check','0' already sees the new account and login type.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginType", "2");
        editor.putString("account", uuid);
        editor.commit();

        String finalUuid = uuid;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Registration is reported on every guest login, including logins that reused a
                // stored account.
                EventUtil.onRegister("loginGuest", finalUuid);
                EventUtil.onLogin(finalUuid);
                ConchJNI.RunJS("natvieCallJs('check','0')");
            }
        });
    }


    public static void loginGuest() {
        CommonUtil.showLog("loginGuest call");
        loginGuest2();
    }

    /**
     * 用户昵称，用来传给服务器显示。
     *
     * @return 用户名
     */
    public static String loginName() {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
        return sp.getString("name", "");
    }

    /**
     * 用户头像Url或者头像名
     *
     * @return 头像
     */
    public static String getAvatar() {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
        return sp.getString("avatar", "");
    }

    public static String getGender() {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
        return sp.getString("sex", "0");
    }

    /**
     * 用户的唯一id，用来作为用户数据记录用的key。
     *
     * @return 用户的唯一id
     */
    public static String getUid() {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
        // Login type "1" reads wx_openid. Any other type, including the default "0" and guest "2",
        // reads account, and an empty pref gives "".
        if ("1".equals(loginType())) {
            return sp.getString("wx_openid", "");
        }
        return sp.getString("account", "");
    }

    /**
     * 微信登陆（js没登陆过，或登陆过的用户选择微信登陆时调用）。
     */
    public static void loginWeChat() {
        sIsBindWechat = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
                String openid = sp.getString("wx_openid", "");
                // With no stored openid, the WeChat auth flow starts. Otherwise the stored openid
                // is reused: the type is switched to "1" and 'check','0' is sent without
                // contacting WeChat.
                if ("".equals(openid)) {
                    postWechatLoginMessage();
                } else {
                    //保存数据
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("loginType", "1");
                    editor.commit();
                    ConchJNI.RunJS("natvieCallJs('check','0')");
                    EventUtil.onLogin(openid);
                }
            }
        });
    }

    public static void bindWeChat(){
        sIsBindWechat = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike loginWeChat, binding always goes through a fresh auth request, and it
                // first checks that WeChat is installed.
                if (JSBridge.haveWeChat() == 0) {
                    String content = GameApplication.getInstance().getString(R.string.wx_not_install_tip);
                    ConchJNI.RunJS("natvieCallJs('error','" + content + "')");
                } else {
                    postWechatLoginMessage();
                }
            }
        });
    }

    private static void postWechatLoginMessage() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "mcjm";
        // sendReq only launches WeChat, and the auth result does not come back through this
        // method. getWXAPI() is non-null only after login() has registered it.
        GameApplication.getInstance().getWXAPI().sendReq(req);
    }

    /**
     * 是否有更新的用户信息，读取后重置为0。
     *
     * @return 更新标记，0 无更新
     */
    public static int updateUserInfo() {
        // The application and the activity share the same named preferences file, so this reads
        // the same "game" store as the other methods.
        SharedPreferences sp = GameApplication.getInstance().getSharedPreferences("game", MODE_PRIVATE);
        int updateInfo = sp.getInt("updateInfo", 0);

        //更新完重置为0
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("updateInfo", 0);
        editor.commit();
        return updateInfo;
    }

    /**
     * 返回客户端版本号。
     * @return 客户端版本号
     */
    public static String getVersion() {
        return GameApplication.sGameVersion;
    }

    /**
     * 设备的唯一标识。
     * @return 唯一标识。
     */
    public static String getIDFA() {
        // Also serves as the guest account fallback in loginGuest2.
        return DeviceIdUtil.getDeviceId(GameApplication.getInstance());
    }

    public static String getWXUnionID() {
        // The unionid is returned only for WeChat logins; otherwise the result is "" even if a
        // unionid is stored.
        if ("1".equals(loginType())) {
            SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
            return sp.getString("wx_unionid", "");
        }
        return "";
    }

    public static String getWXOpenID() {
        // Like getWXUnionID, the openid is returned only when the login type is "1".
        if ("1".equals(loginType())) {
            SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
            return sp.getString("wx_openid", "");
        }
        return "";
    }

    /**
     * The title, tip and url are kept from the last screenshot share. The screenshot fields
     * default to 0, 0, 1, 1 and 0, and saveScreen resets them to these values with album saving
     * on.
     */
    public static String sShareTitle;
    public static String sShareTip;
    public static String sShareUrl;
    public static float sScreenshotX = 0.0f;
    public static float sScreenshotY = 0.0f;
    public static float sScreenshotWidth = 1.0f;
    public static float sScreenshotHeight = 1.0f;
    public static int sIsSaveToAlbum = 0;
    private static final String TAG = JSBridge.class.getSimpleName();

    /**
     * 调用原生分享
     *
     * @param title  分享标题
     * @param tips   分享提示语
     * @param url    分享跳转地址
     * @param image  图片链接
     * @param params 截图参数：x,y,宽,高,是否保存到相册
     */
    public static void appShare(final String title, final String tips, final String url, final String image, final String params) {
        Log.e(TAG, "appShare: title = " + title + ", tips = " + tips + ", url = " + url + ", image = " + image + ", params = " + params);

        // The installed check runs on the calling thread before anything is posted. Without
        // WeChat, only a toast is shown and JS gets no callback.
        if (haveWeChat() == 0) {
            Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.wx_not_install_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // When an image URL is given, Glide downloads it and an image share is sent. The
                // method then returns, so params and the static share fields are left untouched.
                if (!TextUtils.isEmpty(image)) {
                    Glide.with(mMainActivity).asBitmap().load(image)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The bitmap is scaled only when both sides exceed 100, and
                                    // the aspect ratio is not kept. For example, 640x480 becomes
                                    // 100x100, while 120x80 stays as it is.
                                    if (resource.getHeight() > 100 && resource.getWidth() > 100) {
                                        resource = Bitmap.createScaledBitmap(resource, 100, 100, true);
                                    }
                                    if (resource != null)
                                        ShareUtil.shareImage(title, tips, url, resource);
                                    else {
                                        Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.wx_share_download_image_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.wx_share_download_image_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                    return;
                }

                sShareTitle = title;
                sShareTip = tips;
                sShareUrl = url;

                // Fields are read in order: x, y, width, height, album flag. Missing trailing
                // fields keep their previous values rather than the defaults, so "0,0.2,1,0.6"
                // leaves sIsSaveToAlbum as it was. A non-numeric field throws on the main thread.
                String[] params_arr = params.split(",");
                if (params_arr.length > 0) {
                    sScreenshotX = Float.parseFloat(params_arr[0]);
                }
                if (params_arr.length > 1) {
                    sScreenshotY = Float.parseFloat(params_arr[1]);
                }
                if (params_arr.length > 2) {
                    sScreenshotWidth = Float.parseFloat(params_arr[2]);
                }
                if (params_arr.length > 3) {
                    sScreenshotHeight = Float.parseFloat(params_arr[3]);
                }
                if (params_arr.length > 4) {
                    sIsSaveToAlbum = Integer.parseInt(params_arr[4]);
                }

                Log.e(TAG, "appShare: sScreenshotY = " + sScreenshotY + ", sScreenshotHeight = " + sScreenshotHeight + ", sIsSaveToAlbum = " + sIsSaveToAlbum);

                // 0 opens the screenshot screen directly. Any other value first asks the activity
                // for storage permission.
                if (sIsSaveToAlbum == 0) {
                    mMainActivity.startActivity(new Intent(mMainActivity, ScreenShotActivity.class));
                } else {
                    mMainActivity.requestSDPermission();
                }
                // Set only on this screenshot path, not on the image-URL path above.
                sIsWechatShare = true;

            }
        });

    }

    public static void saveScreen(String param1) {
        // The parameter is only logged; the capture always covers the defaults below.
        Log.e(TAG, "saveScreen: param = " + param1);

        // These are the same statics appShare uses, so a later appShare with short params inherits
        // these values.
        sScreenshotX = 0.0f;
        sScreenshotY = 0.0f;
        sScreenshotWidth = 1.0f;
        sScreenshotHeight = 1.0f;
        sIsSaveToAlbum = 1;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.requestSDPermission();
            }
        });
    }

    /**
     * 初始化广告
     */
    public static void initAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replies at once on the 'video' channel without initialising anything itself.
                ConchJNI.RunJS("natvieCallJs('video','" + sGson.toJson(AppCallbackData.createData("0","1")) + "')");
            }
        });
    }

    public static boolean sIsFristAD = false;

    public static void initVideoAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void initBannerAD(String params) {
    }

    public static String VIDEO_PARAM = "";

    public static void showVideoAD(String param) {
        CommonUtil.showLog("showVideoAD params=" + param);
        // Both fields receive the raw param before the video is posted, so they are already set
        // when showRewardVideo runs.
        VIDEO_PARAM = param;
        sShowVideoADType = param;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getIAd().showRewardVideo();
            }
        });

    }


    public static String sShowVideoADType;

    /**
     * 调用原生支付，输入为CommonPayPrepareData的JSON，payType 0为微信支付，1为支付宝支付
     *
     * @param param 支付参数JSON
     */
    public static void dealPay(final String param) {
        CommonUtil.showLog("param=" + param);
        // An empty param returns silently, and JS gets no callback.
        if (TextUtils.isEmpty(param)) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // payType 0 goes to WeChat and 1 goes to Alipay; any other value does nothing and
                // sends JS no reply.
                CommonPayPrepareData data = sGson.fromJson(param,CommonPayPrepareData.class);
                if (data.getPayType() == 0) {
                    //微信支付
                    if (haveWeChat() == 0) {
                        String content = GameApplication.getInstance().getString(R.string.wx_not_install_tip);
                        ConchJNI.RunJS("natvieCallJs('error','" + content + "')");
                        return;
                    }
                    // The order id and the payType pref are stored before launching. trace reads
                    // "wxpay" or "alipay" from this pref when it reports a PURCHASE.
                    sOrderId = data.getOrderid();
                    CommonUtil.setSPStringValue(mMainActivity, "game", "payType", "wxpay");
                    PayReq req = new PayReq();
                    req.appId = data.getAppid();
                    req.partnerId = data.getPartnerid();
                    req.prepayId = data.getPrepayid();
                    req.nonceStr = data.getNoncestr();
                    req.timeStamp = String.valueOf(data.getTimestamp());
                    req.packageValue = data.getPackageX();
                    req.sign = data.getSign();

                    // If login() never registered the API, the payment is only logged and JS gets
                    // no callback.
                    if (GameApplication.getInstance().getWXAPI() != null) {
                        GameApplication.getInstance().getWXAPI().sendReq(req);
                    }else{
                        Log.e("error","wxapi not init");
                    }



                }else if(data.getPayType()==1){
                    //支付宝支付
                    if (!CommonUtil.isAliPayInstalled(GameApplication.getInstance())) {
                        String content = GameApplication.getInstance().getString(R.string.ali_pay_not_install_tip);
                        ConchJNI.RunJS("natvieCallJs('error','" + content + "')");
                        return;
                    }

                    sOrderId = data.getOrderid();
                    CommonUtil.setSPStringValue(mMainActivity, "game", "payType", "alipay");

                    String orderInfo = data.getAliPayInfo();
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread. Its
                    // result map is sent back to mHandler, whose handleMessage replies to JS.
                    Runnable payRunnable = new Runnable() {
                        @Override

                        public void run() {
                            PayTask aliPay = new PayTask(mMainActivity);
                            Map<String, String> result = aliPay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }
            }
        });

    }

    public static void finishIOSPay() {

    }

    /**
     * 关闭充值结算页面的回调。
     *
     * @param orderId 订单id
     */
    public static void finishPay(String orderId) {
        CommonUtil.showLog("orderId=" + orderId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void starPayServer() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {


            }
        });

    }

    public static void trackingPay(String order, String pay_type) {

    }

    public static void tracePay(String order, String pid, String money, String name) {

        // Forwards the order details to the analytics helper unchanged.
        EventUtil.onFinishPay(order, pid, money, name);
    }

    /**
     * 读取js存储的内容，存储在sp中，键为"game_"+key。
     *
     * @param key 字段名
     * @return 字段名对应的存取值
     */
    public static String getItem(String key) {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
        // The "game_" prefix keeps JS keys apart from native keys in the same file. For example,
        // key "level" is stored as "game_level".
        return sp.getString("game_" + key, "");
    }

    public static void setItem(String key, String value) {
        SharedPreferences sp = mMainActivity.getSharedPreferences("game", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("game_" + key, value);
        // apply() writes to disk asynchronously, but getItem in this process still sees the new
        // value at once from the in-memory preferences.
        editor.apply();
    }

    /**
     * 获取平台版本
     *
     * @return 资源中配置的平台编号
     */
    public static int getPlatform() {
        // Throws NumberFormatException if the os_platform resource is not an integer.
        return Integer.valueOf(mMainActivity.getResources().getString(R.string.os_platform));
    }

    /**
     * 获取是否有微信
     *
     * @return 1有 0无
     */
    public static int haveWeChat() {
        // Dereferences the registered WeChat API, so it can only be called after login()'s posted
        // task has run.
        return GameApplication.getInstance().getWXAPI().isWXAppInstalled() ? 1 : 0;
    }

    public static int haveAliPay(){
        if (!CommonUtil.isAliPayInstalled(GameApplication.getInstance())) {
            return 0;
        }
        return 1;
    }

    public static void initWX(String AppId, String AppSecret) {
    }

    public static void showBannerAD(final String params, final String ad_id, final String x_y) {
    }


    /**
     * @param wav  String 对应的音效文件的名字（wav后缀）
     * @param warn 1 需要震动
     */
    public static void playSound(final String wav, final String warn) {
        Log.e(TAG, "playSound: wav = " + wav + ", warn = " + warn);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty sound name skips only the sound. A warn of "1" still vibrates, for 500
                // ms.
                if (!TextUtils.isEmpty(wav)) {
                    mMainActivity.getSoundUtil().playSound(wav);
                }

                if ("1".equals(warn)) {
                    mMainActivity.getVibrateUtil().doVibrate(500L);
                }
            }
        });
    }

    /**
     * @param music String 对应的背景音乐的文件名
     * @param loop  -1 循环播放；其他 不循环
     */
    public static void playMusic(final String music, final String loop) {
        Log.e(TAG, "playMusic: music = " + music + ", loop = " + loop);
        if (TextUtils.isEmpty(music)) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "-1" loops; any other value, such as "1" or "", plays
                // once.
                mMainActivity.getSoundUtil().playMusic(music, "-1".equals(loop));
            }
        });
    }

    public static void stopMusic() {
        Log.e(TAG, "stopMusic: ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getSoundUtil().relaseMusic();
            }
        });
    }

    public static int getScreenHeight() {
        // Converts the notch height to units of a 750-wide design by scaling it by 750 / window
        // width. For example, a 1080-wide window and a notch of 80 give 0.694 × 80 = 55.5, which
        // truncates to 55.
        double original_width = 750.0;//标准宽度

        float rate = (float) (original_width / DensityUtil.getWindowWidth());

        return (int) (rate * MainActivity.NOTCH_HEIGHT);
    }

    public static int getNotchHeight() {
        return MainActivity.NOTCH_HEIGHT;
    }

    /**
     * Set to true once JS traces a START_APP event; never reset in the shown code.
     */
    public static boolean sCanLogStartApp = false;

    /**
     * 打点
     */
    public static void trace(String data) {
        Log.e("trace", data);
        CommonEvent commonEvent = sGson.fromJson(data, CommonEvent.class);
        if (commonEvent != null) {
            JSONObject eventData = new JSONObject();
            try {
                if (commonEvent.getEventData() != null) {
                    for (String key : commonEvent.getEventData().keySet()) {
                        // For user_add, non-empty values are converted to Integer, so "5" becomes
                        // 5, and empty values are dropped. A non-numeric value throws, and the
                        // catch below leaves eventData partly filled.
                        if ("user_add".equals(commonEvent.getEventName())) {
                            // 累加类型的属性值转为数字
                            if (!TextUtils.isEmpty((String) commonEvent.getEventData().get(key))) {
                                eventData.put(key, Integer.valueOf((String) commonEvent.getEventData().get(key)));
                            }
                        } else {
                            eventData.put(key, commonEvent.getEventData().get(key));
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // User-property events build eventData but report nothing. START_APP only sets a flag,
            // and app_entry reports a registration only when newbie is "1".
            if ("public_set".equals(commonEvent.getEventName()) || "user_setOnce".equals(commonEvent.getEventName()) || "user_add".equals(commonEvent.getEventName()) || "user_set".equals(commonEvent.getEventName())) {
                // 用户属性类事件不上报
            } else if ("START_APP".equals(commonEvent.getEventName())) {
                sCanLogStartApp = true;
            }else if("app_entry".equals(commonEvent.getEventName())){
                String newbie = (String) commonEvent.getEventData().get("newbie");
                CommonUtil.showLog("newbie=" + newbie);
                if("1".equals(newbie)){
                    CommonUtil.showLog(">>>>>>>>>upload register");
                    GameReportHelper.onEventRegister("xwz",true);
                }
            } else if("PURCHASE".equals(commonEvent.getEventName())){
                String type = (String) commonEvent.getEventData().get("type");
                String name = (String) commonEvent.getEventData().get("name");
                String id = (String) commonEvent.getEventData().get("id");
                // These parses sit outside the try block, so a missing or non-numeric num or value
                // throws out of trace.
                int num = Integer.valueOf((String) commonEvent.getEventData().get("num"));
                String payType = CommonUtil.getSPStringValue(mMainActivity,"game","payType");

                // Integer division in units of 100: a value of "1999" reports 19 and "50" reports
                // 0.
                int realPrice = Integer.valueOf((String) commonEvent.getEventData().get("value"))/100;
                CommonUtil.showLog("type=" + type + ", name=" + name + ", id=" + id + ", num=" + num  + ", payType="  + payType + ", value=" + realPrice);

                GameReportHelper.onEventPurchase(type,name,id,num,payType,"¥",true,realPrice);

            } else {
                // Every other event name goes to AppLog with the eventData built above.
                AppLog.onEventV3(commonEvent.getEventName(), eventData);
            }

        }
    }

    public static void onBackPressed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The exit decision is left to the activity, which runs it on the main thread.
                mMainActivity.dealExitDialog();
            }
        });
    }


    /**
     * Set by appShare when a screenshot share starts.
     */
    public static boolean sIsWechatShare = false;

    public static void showQQ(final String qq) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // When QQ is missing, only a toast is shown. Otherwise, qq is inserted into the
                // chat URI without encoding.
                if (!CommonUtil.isQQInstalled(mMainActivity)) {
                    Toast.makeText(mMainActivity, mMainActivity.getResources().getString(R.string.qq_not_install_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mMainActivity.startActivity(intent);
            }
        });

    }

    public static void setUserInfo(String info) {
        CommonUtil.showLog("json=" + info);
    }


    public static void openPrivacyAgreement() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The agreement URL comes from string resources and is opened through openUrl.
                openUrl(mMainActivity.getResources().getString(R.string.privacy_agreement_url));
            }
        });
    }

    public static void openUserAgreement() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                openUrl(mMainActivity.getResources().getString(R.string.user_agreement_url));
            }
        });
    }

    public static void openUrl(String url) {
        // Called directly here as well as from posted tasks. startActivity throws
        // ActivityNotFoundException if no app can view the URI.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mMainActivity.startActivity(intent);
    }


    public static void startUpdate(String version, String url) {
        // The config is written synchronously before the download is posted, so it is already in
        // place when the main thread starts the download.
        UpdateHelper.UpdateConfig.APK_VERSION = version;
        UpdateHelper.UpdateConfig.APK_URL = url;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UpdateHelper.getInstance().startDownload();
            }
        });

    }

    /**
     * 打开微信客服
     *
     * @param corpid String	微信客服corpid
     * @param url    String	微信客服链接
     */
    public static void openWechatCustomerService(final String corpid, final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXAPI api = GameApplication.getInstance().getWXAPI();

                // A WeChat install that is older or missing reports a support level below the SDK
                // constant, and the user gets a toast instead of a request.
                int wxSdkVersion = api.getWXAppSupportAPI();
                // 微信版本需支持打开客服会话
                if (wxSdkVersion >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    // 企业ID
                    req.corpId = corpid;
                    // 客服URL
                    req.url = url;
                    api.sendReq(req);
                } else {
                    Toast.makeText(mMainActivity, "当前不支持该功能，请先安装或升级微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
