// Stand-in for the Klevin ad SDK's ad listener: where an ad's errors are told.
package com.tencent.klevin.listener;

public interface AdListener {
    void onAdError(int code, String message);
}
