// Stand-in for the LayaAir engine's APK update check (its update server can't be had): it answers
// sAnswer (1, carry on) on the main looper; only a test sets another answer.
package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public static int sAnswer = 1;

    public AutoUpdateAPK(Context context, final ValueCallback<Integer> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveValue(sAnswer);
            }
        });
    }
}
