// Stand-in for the LayaAir engine's JNI bridge (the engine can't be had here): RunJS logs the
// script under the tag "ConchJNI" instead of running it in the game's JavaScript.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
