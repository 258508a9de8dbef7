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
    static String tok;
    HttpServer s;

    static String c(int n) {
        return "natvieCallJs('check','" + n + "')";
    }

    static String e(int id) {
        return "natvieCallJs('error','" + app().getString(id) + "')";
    }

    void playWeChat() throws Exception {
        installWeChat();
        tok = "{\"access_token\":\"T\",\"openid\":\"O\"}";
        s = serve(path -> (path.endsWith("token") ? tok : "{\"openid\":\"O\",\"nickname\":\"N\",\"sex\":1,\"headimgurl\":\"h\",\"unionid\":\"U\"}").getBytes());
        if (System.setProperty("wx.port", "" + s.getAddress().getPort()) == null) {
            URL std = new URL("https://a/");
            URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    return (u.getHost().equals("api.weixin.qq.com") ? new URL("http://127.0.0.1:" + System.getProperty("wx.port") + u.getFile()) : new URL(std, u.toString())).openConnection();
                }
            });
        }
    }

    @After
    public void stop() {
        if (s != null) s.stop(0);
    }

    void answer(int err) {
        SendAuth.Resp r = new SendAuth.Resp();
        r.errCode = err;
        answerFromWeChat(WXEntryActivity.class, r);
    }

    void sent() {
        assertEquals("snsapi_userinfo", shadowOf(app()).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void guestLogin() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "d");
        start();
        loginGuest();
        login();
        idle();
        assertEquals(asList(c(2), c(0), c(3)), js());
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
        loginWeChat();
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(asList(c(2), c(0), c(0)), js());
    }

    @Test
    public void weChatBind() throws Exception {
        start();
        bindWeChat();
        idle();
        playWeChat();
        bindWeChat();
        idle();
        sent();
        answer(0);
        waitFor(() -> updateUserInfo() == 1);
        assertEquals(0, updateUserInfo());
        assertEquals(asList(c(2), e(wx_not_install_tip)), js());
        assertEquals(asList("N", "0", ""), asList(loginName(), loginType(), getWXOpenID()));
    }

    @Test
    public void errors() throws Exception {
        playWeChat();
        start();
        for (int err : new int[]{-4, -2, -5}) answer(err);
        tok = "{\"errcode\":40029}";
        answer(0);
        waitFor(() -> js().size() > 4);
        s.stop(0);
        answer(0);
        waitFor(() -> js().size() > 5);
        assertEquals(asList(c(2), e(wx_login_auth_denied), e(wx_login_cancel_tip), e(wx_login_fail_tip), e(wx_login_fail_tip), e(wx_login_fail_tip)), js());
    }
}
