/*
 * Launches MainActivity with default preferences, so the consent dialog is up, and prints the
 * agreement text and both buttons' labels, each in brackets so empty or padded text still shows.
 */
package game;

import android.app.Dialog;
import android.widget.TextView;

import com.dalraria.football.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does and prints its first screen (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class FirstScreen {
    @Test
    public void show() {
        TestSupport.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.protocol_content, R.id.disagree_btn, R.id.agree_btn}) {
            System.out.println("[" + ((TextView) dialog.findViewById(id)).getText() + "]");
        }
    }
}
