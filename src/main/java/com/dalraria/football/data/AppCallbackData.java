/*
 * Holds the code, type and optional param that go back to the JS side. Fields are set only through
 * the factories, and the two-argument form leaves param null.
 */
package com.dalraria.football.data;

/**
 * 回调给 JS 的数据
 */
public class AppCallbackData {
    private String code;
    private String type;
    private String param;

    public static AppCallbackData createData(String code, String type) {
        return createData(code, type, null);
    }

    public static AppCallbackData createData(String code, String type, String param) {
        AppCallbackData data = new AppCallbackData();
        data.code = code;
        data.type = type;
        data.param = param;
        return data;
    }
}
