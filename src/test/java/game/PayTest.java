/*
 * Tests the payment path from JSBridge.dealPay to the receipt or error the game gets back, for
 * WeChat Pay and Alipay. pay sends the JSON order dealPay reads, with payType 0 for WeChat and 1
 * for Alipay, and returns the newest natvieCallJs line. weChatSays feeds a PayResp to
 * WXPayEntryActivity as WeChat would. Alipay's answer comes from PayTask.sResultStatus, which
 * reset puts back after each test so a set value does not carry over.
 */
package game;

import static game.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.dalraria.football.R;
import com.dalraria.football.util.CommonUtil;
import com.dalraria.mcjm.xwz.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @After
    public void reset() {
        PayTask.sResultStatus = "6001";
    }

    /** dealPay as the game calls it; answers the game's last message (Alipay's thread awaited). */
    static String pay(int type) throws Exception {
        // Counted first so waitFor can spot the new line; for type 0 the returned line is only
        // meaningful when dealPay answers at once, as when WeChat is missing.
        int sent = js().size();
        JSBridge.dealPay("{\"payType\":" + type + ",\"orderid\":\"o1\",\"appid\":\"wxa\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"noncestr\":\"n\",\"timestamp\":123,\"package\":\"Sign=WXPay\",\"sign\":\"s\",\"aliPayInfo\":\"ai\"}");
        idle();
        // Alipay pays on another thread, so only type 1 waits; an installed WeChat answers later,
        // through weChatSays.
        if (type == 1) waitFor(() -> js().size() > sent);
        return last();
    }

    static String last() {
        return js().get(js().size() - 1);
    }

    static String receipt(String body) {
        return "natvieCallJs('receipt','{\"code\":" + body + ",\"type\":2}')";
    }

    static String weChatSays(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The entry activity must finish after handling the answer; the line it sent is returned.
        assertTrue(answerFromWeChat(WXPayEntryActivity.class, resp).isFinishing());
        return last();
    }

    @Test
    public void weChatPayGoesFromDealPayToReceipt() throws Exception {
        installWeChat(); // with the entry WeChat's SDK hands pay requests to
        Bundle meta = new Bundle();
        // WeChat's SDK reads this meta-data to name the activity it hands pay requests to, so the
        // intent's component becomes com.tencent.mm/com.tencent.mm.Pay.
        meta.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.tencent.mm").applicationInfo.metaData = meta;
        start();
        assertEquals(1, JSBridge.haveWeChat());
        pay(0);
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm/com.tencent.mm.Pay", sent.getComponent().flattenToString());
        PayReq req = new PayReq();
        // Rebuilds the PayReq from the extras to check every order field reached WeChat unchanged,
        // the timestamp 123 as text.
        req.fromBundle(sent.getExtras());
        assertEquals("wxa p pp n 123 Sign=WXPay s",
                String.join(" ", req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
        // dealPay records the chosen channel under payType in the game preferences, "wxpay" here
        // and "alipay" below.
        assertEquals("wxpay", CommonUtil.getSPStringValue(app(), "game", "payType"));
        assertEquals(receipt("0,\"orderId\":\"o1\""), weChatSays(0));
        JSBridge.tracePay("o1", "gem", "6", "Gems");
        assertTrue(logs("AppLog").contains("onEventV3 finish_pay {\"order\":\"o1\",\"pid\":\"gem\",\"money\":\"6\",\"name\":\"Gems\"}"));
    }

    @Test
    public void aliPayAnswersUnpaidThenPaid() throws Exception {
        start();
        install("com.eg.android.AlipayGphone");
        assertEquals(1, JSBridge.haveAliPay());
        // With the default status the game answers the cancel error; with "9000" it answers
        // receipt code 0 with order id o1.
        assertEquals(errorAnswer(R.string.ali_pay_cancel_tip), pay(1));
        assertEquals("alipay", CommonUtil.getSPStringValue(app(), "game", "payType"));
        PayTask.sResultStatus = "9000";
        assertEquals(receipt("0,\"orderId\":\"o1\""), pay(1));
    }

    @Test
    public void notInstalledCancelAndFailAnswers() throws Exception {
        start();
        int sent = js().size();
        // An empty order string sends nothing back.
        JSBridge.dealPay("");
        idle();
        assertEquals(sent, js().size());
        // Both report 0 until their apps are installed.
        assertEquals(0, JSBridge.haveWeChat() + JSBridge.haveAliPay());
        assertEquals(errorAnswer(R.string.wx_not_install_tip), pay(0));
        assertEquals(errorAnswer(R.string.ali_pay_not_install_tip), pay(1));

        installWeChat();
        // errCode -1 gives receipt code -1, while -2 gives the cancel error instead of a receipt.
        assertEquals(receipt("-1"), weChatSays(-1));
        assertEquals(errorAnswer(R.string.wx_pay_cancel_tip), weChatSays(-2));
        sent = js().size();
        // A SendAuth response at the pay entry sends nothing, yet the activity still finishes.
        assertTrue(answerFromWeChat(WXPayEntryActivity.class, new SendAuth.Resp()).isFinishing());
        assertEquals(sent, js().size());

        install("com.eg.android.AlipayGphone");
        // Status "4000" gives receipt code -1.
        PayTask.sResultStatus = "4000";
        assertEquals(receipt("-1"), pay(1));
    }
}
