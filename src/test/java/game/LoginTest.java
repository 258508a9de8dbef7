/*
 * Tests guest login, WeChat login and WeChat binding through JSBridge, reading the game's answers
 * from the natvieCallJs lines that js() collects. playWeChat installs WeChat and serves the token
 * and user-info answers from a local HTTP server. A URL stream handler factory reroutes https
 * requests for api.weixin.qq.com to that server, whose port it reads from the wx.port property on
 * every request. answer feeds a SendAuth response to WXEntryActivity as WeChat would, and
 * tokenAnswer is static so a test can change the token reply midway.
 */
package game;

import static com.dalraria.football.R.string.*;
import static game.JSBridge.*;
import static game.TestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import com.dalraria.mcjm.xwz.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.io.IOException;
import java.net.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static String tokenAnswer;
    HttpServer server;

    static String checkAnswer(int code) {
        return "natvieCallJs('check','" + code + "')";
    }

    void playWeChat() throws Exception {
        installWeChat();
        tokenAnswer = "{\"access_token\":\"T\",\"openid\":\"O\"}";
        // Paths ending in "token" get tokenAnswer, read per request; any other path gets the user
        // info.
        server = serve(path -> (path.endsWith("token") ? tokenAnswer : "{\"openid\":\"O\",\"nickname\":\"N\",\"sex\":1,\"headimgurl\":\"h\",\"unionid\":\"U\"}").getBytes());
        // setProperty returns the old value, so only the first call in the JVM installs the
        // factory, which may be set just once; later calls only update the port.
        if (System.setProperty("wx.port", "" + server.getAddress().getPort()) == null) {
            // Built before the factory exists, so it keeps the default https handler; resolving
            // other https URLs against it reuses that handler instead of recursing into the
            // factory.
            URL standard = new URL("https://a/");
            URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL url) throws IOException {
                    return (url.getHost().equals("api.weixin.qq.com") ? new URL("http://127.0.0.1:" + System.getProperty("wx.port") + url.getFile()) : new URL(standard, url.toString())).openConnection();
                }
            });
        }
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    void answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        answerFromWeChat(WXEntryActivity.class, resp);
    }

    void sent() {
        // Consumes the auth request WeChat would receive and checks it asks for the
        // snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", shadowOf(app()).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void guestLogin() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "d");
        start();
        loginGuest();
        login();
        idle();
        // The answers follow the calls in order: check 2 from start's login, 0 from loginGuest, 3
        // from the second login; uid and IDFA are both the ANDROID_ID "d".
        assertEquals(asList(checkAnswer(2), checkAnswer(0), checkAnswer(3)), js());
        assertEquals(asList("d", "2", "", "", "0", "d"), asList(getUid(), loginType(), loginName(), getAvatar(), getGender(), getIDFA()));
        assertTrue(logs("AppLog").toString().contains("register {\"uid\":\"d\"}, onEventV3 login {\"uid\":\"d\"}"));
    }

    @Test
    public void weChatLogin() throws Exception {
        playWeChat();
        start();
        loginWeChat();
        idle();
        sent();
        answer(0);
        waitFor(() -> js().size() > 1);
        assertEquals(asList("O", "1", "N", "h", "1", "O", "U"), asList(getUid(), loginType(), loginName(), getAvatar(), getGender(), getWXOpenID(), getWXUnionID()));
        assertTrue(logs("AppLog").toString().contains("login {\"uid\":\"O\"}"));
        // Once logged in, loginWeChat starts no WeChat activity and answers check 0 at once.
        loginWeChat();
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(asList(checkAnswer(2), checkAnswer(0), checkAnswer(0)), js());
    }

    @Test
    public void weChatBind() throws Exception {
        start();
        // Before WeChat is installed, bindWeChat answers the wx_not_install_tip error.
        bindWeChat();
        idle();
        playWeChat();
        bindWeChat();
        idle();
        sent();
        answer(0);
        // updateUserInfo gives 1 once the bound info has arrived and 0 on the next call. The bound
        // name shows, but loginType stays 0 and no open id is kept.
        waitFor(() -> updateUserInfo() == 1);
        assertEquals(0, updateUserInfo());
        assertEquals(asList(checkAnswer(2), errorAnswer(wx_not_install_tip)), js());
        assertEquals(asList("N", "0", ""), asList(loginName(), loginType(), getWXOpenID()));
    }

    @Test
    public void errors() throws Exception {
        playWeChat();
        start();
        // Error codes -4, -2 and -5 answer the denied, cancel and fail errors, in that order.
        for (int errCode : new int[]{-4, -2, -5}) answer(errCode);
        tokenAnswer = "{\"errcode\":40029}";
        answer(0);
        // The token request runs off the main thread, so this waits for the fifth line; with the
        // server stopped, the next request fails and gives the sixth.
        waitFor(() -> js().size() > 4);
        server.stop(0);
        answer(0);
        waitFor(() -> js().size() > 5);
        assertEquals(asList(checkAnswer(2), errorAnswer(wx_login_auth_denied), errorAnswer(wx_login_cancel_tip), errorAnswer(wx_login_fail_tip), errorAnswer(wx_login_fail_tip), errorAnswer(wx_login_fail_tip)), js());
    }
}
