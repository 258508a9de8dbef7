/*
 * Reports register, login and payment events to AppLog as named events. Each event's string
 * parameters come from alternating key and value arguments.
 */
package com.dalraria.football.util;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;

import org.json.JSONObject;

/**
 * 登录、注册、支付打点（AppLog）
 */
public class EventUtil {

    public static void onRegister(String method, String uid) {
        GameReportHelper.onEventRegister(method, true);
        onEvent("register", "uid", uid);
    }

    public static void onLogin(String uid) {
        onEvent("login", "uid", uid);
    }

    public static void onFinishPay(String order, String pid, String money, String name) {
        onEvent("finish_pay", "order", order, "pid", pid, "money", money, "name", name);
    }

    /**
     * pairs must alternate key and value. With an odd count, pairs[i + 1] throws and is caught
     * here, so the pairs already added are kept and the event is still sent. For example,
     * onFinishPay("o","p","6","n") sends {"order":"o","pid":"p","money":"6","name":"n"}. A null
     * value removes its key instead of storing it.
     */
    private static void onEvent(String event, String... pairs) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                params.put(pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }
}
