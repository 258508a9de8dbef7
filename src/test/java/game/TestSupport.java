/*
 * Helpers the tests share: starting MainActivity, draining or waiting on the main looper, faking
 * installed apps, answering as WeChat, serving HTTP locally and reading logs. Tests read results
 * from Robolectric's log and intent shadows rather than from the game itself. So most checks are a
 * helper call, then idle or waitFor, then a look at logs or started intents. launch keeps one
 * MainActivity alive, and start builds on launch by setting consent and permissions first.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the engine's and the phone's part for the tests. */
public class TestSupport {
    /**
     * The only live MainActivity, held so the next launch can destroy it.
     */
    private static ActivityController<MainActivity> sLast;

    /** What a tag logged; "ConchJNI" holds what native code sent to the game's JavaScript. */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        // ShadowLog keeps every line since the test began, so the list only grows; tests compare
        // its size to spot new lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    public static List<String> js() {
        return logs("ConchJNI");
    }

    /** The game's error message for a string resource. */
    public static String errorAnswer(int id) {
        return "natvieCallJs('error','" + app().getString(id) + "')";
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates MainActivity as Android does, ending the one before so it leaves EventBus. */
    public static ActivityController<MainActivity> launch() {
        if (sLast != null) {
            sLast.pause().stop().destroy();
        }
        sLast = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return sLast;
    }

    /** A later start: privacy agreed and permissions granted, then the game's login() call. */
    public static MainActivity start() {
        // commit writes before the activity is built, so onCreate already sees consent given.
        app().getSharedPreferences("game", 0).edit().putString("isShowProtocol", "0").commit();
        // With both granted, start asks for no permission.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch().get();
        // The login answer, check 2, is the first js() line in tests that use start.
        JSBridge.login();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs only tasks already due on the main looper; work on other threads needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until work on other threads has posted its answer. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds; each round drains the looper, then sleeps 20 ms so
        // background threads can post.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    public static void install(String packageName, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = signatures;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Installs WeChat with the signature its SDK checks. */
    public static void installWeChat() throws Exception {
        // Reads the signature the SDK expects by reflection, so the faked WeChat passes the check
        // without the value being copied here.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        install("com.tencent.mm", new Signature((String) field.get(null)));
    }

    /** Delivers WeChat's answer to an entry activity the way WeChat does. */
    public static <T extends Activity> T answerFromWeChat(Class<T> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + app().getString(com.dalraria.football.R.string.wx_appid);
        // Sent as _mmessage_sdkVersion and folded into the checksum, so both must use the same
        // number.
        int sdkVersion = 638058496;
        Intent intent = new Intent(app(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // setup runs through resume, where the entry activity handles the answer; idle then runs
        // what it posted.
        T activity = Robolectric.buildActivity(entry, intent).setup().get();
        idle();
        return activity;
    }

    /** An HTTP server on 127.0.0.1 answering every GET with the body; stop it after the test. */
    public static HttpServer serve(final byte[] body) throws Exception {
        return serve(path -> body);
    }

    /** The same, answering each request path with its own body. */
    public static HttpServer serve(Function<String, byte[]> answer) throws Exception {
        // Port 0 takes a free port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.apply(exchange.getRequestURI().getPath());
            // For an empty body, length 0 makes HttpServer send chunked encoding, which still ends
            // with no bytes once the exchange closes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
