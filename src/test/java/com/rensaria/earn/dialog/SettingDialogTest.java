/*
 * Toggles MainActivity's music and sound switches through SettingDialog and checks three effects.
 * These are the switch icon, the value saved under sp_switch_music or sp_switch_sound, and the
 * private music player of the AudioManager singleton. Robolectric's MediaPlayer shadow is given a
 * 60000 ms length so that the player can be prepared and looped. The dialog is reopened through
 * ivSetting to check that a rebuilt dialog reads the saved state back.
 */
package com.rensaria.earn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.rensaria.AppTestBase;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.R;
import com.rensaria.earn.activity.MainActivity;
import com.rensaria.earn.manager.AudioManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's setting dialog: the music and sound switches change, persist and drive the music. */
public class SettingDialogTest extends AppTestBase {

    @Test
    public void switchesChangeAndPersist() throws Exception {
        // MainActivity's bubbles float forever: let frames run only as the clock is advanced
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView music = openSettings(main).findViewById(R.id.ivMusic);
        // The music switch starts on, and the test relies on this so that the first click turns it
        // off.
        assertEquals(R.drawable.icon_switch_on, icon(music));

        music.performClick();
        assertEquals(R.drawable.icon_switch_off, icon(music));
        assertFalse(SPUtils.get("sp_switch_music", true));
        // With music off, AudioManager's player field is left null.
        assertNull(musicPlayer());

        music.performClick();
        // The idle lets the player prepare and start before isPlaying and isLooping are checked.
        idleFor(100);
        assertTrue(SPUtils.get("sp_switch_music", false));
        assertTrue(musicPlayer().isPlaying() && musicPlayer().isLooping());

        Dialog dialog = openSettings(main);
        dialog.findViewById(R.id.ivSound).performClick();
        assertFalse(SPUtils.get("sp_switch_sound", true));
        // A freshly opened dialog must take its sound icon from the saved flag.
        assertEquals(R.drawable.icon_switch_off, icon(openSettings(main).findViewById(R.id.ivSound)));
    }

    private static Dialog openSettings(Activity main) {
        main.findViewById(R.id.ivSetting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * Icons are compared by the resource id the shadow recorded when the drawable was created,
     * because the drawables themselves cannot be compared directly.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads AudioManager's private mMusicPlayer field by reflection, so renaming that field fails
     * here at runtime.
     */
    private static MediaPlayer musicPlayer() throws Exception {
        Field field = AudioManager.class.getDeclaredField("mMusicPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(AudioManager.getInstance());
    }
}
