/*
 * Robolectric tests of JSBridge's device functions on a launched MainActivity: sound, music and
 * vibration, stored items and screen metrics, ID-card encryption, and event tracing. Private
 * fields of SoundUtil and of Robolectric shadows are read by reflection to see what was played and
 * what was released.
 */
package game;

import static game.JSBridge.*;
import static game.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.res.AssetFileDescriptor;
import android.graphics.*;
import android.media.*;
import android.os.Vibrator;
import android.util.Base64;
import android.view.*;
import com.dalraria.football.util.SoundUtil;
import java.security.*;
import java.util.*;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void soundMusicAndVibration() throws Exception {
        MainActivity activity = launch().get();
        SoundUtil sound = activity.getSoundUtil();
        playSound("tone.wav", "0");
        idle();
        SoundPool pool = getField(sound, "mSoundPool");
        List<?> played = getField(shadowOf(pool), "playedSounds");
        // Loading is asynchronous, so nothing has played yet; the test fires the load-complete
        // listener by hand with sample 0 and status 0.
        assertTrue(played.isEmpty()); // until loaded
        SoundPool.OnLoadCompleteListener loaded = getField(shadowOf(pool), "listener");
        loaded.onLoadComplete(pool, 0, 0);
        playSound("", "1");
        // A name that is already cached replays sample 0 directly. Together with the listener's
        // play, that gives the two identical entries expected below.
        playSound("tone.wav", "");
        idle();
        assertEquals("[[0, 1.0, 1.0, 1, 0, 1.0], [0, 1.0, 1.0, 1, 0, 1.0]]", played.toString());
        // The calls above are expected to have run the vibrator for 500 ms.
        assertEquals(500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());

        // The transform and the registered media info let the shadow MediaPlayer accept the
        // asset's data source, so prepare succeeds.
        DataSource.setFileDescriptorTransform((fd, o) -> "" + o);
        AssetFileDescriptor tone = app().getAssets().openFd("tone.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getFileDescriptor(), tone.getStartOffset(), 0), new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        playMusic("tone.wav", "-1");
        // The call with an empty name is expected to leave the first player started, and "-1" to
        // make it loop.
        playMusic("", "-1");
        idle();
        MediaPlayer music = players.get(0);
        assertEquals(STARTED, shadowOf(music).getState());
        assertTrue(music.isLooping());
        // After stopMusic the first player is expected to be released (END). The next playMusic
        // with "1" creates a second, non-looping player.
        stopMusic();
        playMusic("tone.wav", "1");
        idle();
        assertEquals(END, shadowOf(music).getState());
        assertEquals(2, players.size());
        assertFalse(players.get(1).isLooping());
        launch(); // stops and destroys the activity above
        assertEquals(END, shadowOf(players.get(1)).getState());
        // Destroying the activity is expected to release the music player and clear the sound
        // pool.
        assertNull(getField(sound, "mSoundPool"));
    }

    @Test
    public void itemsAndDevice() {
        MainActivity activity = launch().get();
        setItem("coins", "9");
        // Items are stored in the "game" preferences with a game_ prefix, so coins lands under
        // game_coins, and an unknown item reads as "".
        assertEquals("9", activity.getSharedPreferences("game", 0).getString("game_coins", null));
        assertEquals("9", getItem("coins"));
        assertEquals("", getItem("gems"));
        assertEquals(GameApplication.sGameVersion, getVersion());
        assertEquals(2, getPlatform());

        InsetsController insets = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(insets.getState(), true);
        // A display cutout with a 90-px top inset is pushed through the insets controller before
        // initNotchHeight reads it.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 90, 0, 0), null, new Rect(100, 0, 220, 90), null, null));
        insets.onStateChanged(state);
        idle();
        activity.initNotchHeight();
        idle();
        assertEquals(90, getNotchHeight());
        // Integer division drops the fraction: 67500 / 320 is 210.9, which becomes 210.
        assertEquals(210, getScreenHeight()); // 90 * 750 / 320 px
    }

    @Test
    public void checkIdCardRoundTrip() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // A fresh key pair lets the test decrypt checkIDCard's output with the matching private
        // key.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), 0), id = "11010519491231002X";
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // Decryption yields name, comma and ID, so the name precedes the ID in the ciphertext even
        // though checkIDCard takes the ID first.
        assertEquals("张三," + id, new String(rsa.doFinal(Base64.decode(checkIDCard(publicKey, id, "张三"), 0)), "UTF-8"));
        // A 10-digit ID and an unusable key both return an empty string instead of throwing.
        assertEquals("", checkIDCard(publicKey, "1101051949", "n"));
        assertEquals("", checkIDCard("bad", id, "n"));
    }

    @Test
    public void traceBranches() {
        // The stored payType "alipay" is expected to appear in the purchase report below.
        launch().get().getSharedPreferences("game", 0).edit().putString("payType", "alipay").commit();
        sCanLogStartApp = false;
        List<String> appLog = logs("AppLog");
        // None of these events, nor app_entry and PURCHASE, is expected to add an onEventV3 line
        // to AppLog; only level_up does.
        for (String eventName : "public_set user_set user_setOnce user_add START_APP".split(" ")) {
            trace("{eventName:'" + eventName + "',eventData:{gold:'5'}}");
        }
        trace("{eventName:'app_entry',eventData:{newbie:'1'}}");
        trace("{eventName:'PURCHASE',eventData:{type:'t',name:'n',id:'i',num:'2',value:'600'}}");
        trace("{eventName:'level_up',eventData:{lv:'3'}}");
        // Tracing START_APP is expected to set the flag that was cleared above.
        assertTrue(sCanLogStartApp);
        // newbie '1' leads to a register report. The purchase value 600 is reported as 6,
        // alongside the stored pay type and the currency sign.
        assertEquals(Arrays.asList("register xwz true", "purchase t n i 2 alipay ¥ true 6"), logs("GameReportHelper"));
        appLog.add("onEventV3 level_up {\"lv\":\"3\"}");
        assertEquals(appLog, logs("AppLog"));
    }
}
