// Stand-in for the GroMore ad SDK (can't be had here): an ad error's code and message.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
