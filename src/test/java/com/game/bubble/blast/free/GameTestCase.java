package com.game.bubble.blast.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.game.bubble.blast.free.business.ConfigManager;
import com.game.bubble.blast.free.business.SoundManager;

import org.cocos2dx.lib.Cocos2dxMusic;
import org.cocos2dx.lib.Cocos2dxSound;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of the tests: every test starts a new application, whose onCreate sets up
 * the managers again, and reads what the engine's sound stand-ins play.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected static final String MAIN_MUSIC = "raw/music_main_bg.ogg";
	protected static final String PLAY_MUSIC = "raw/music_play_bg.ogg";
	protected static final String CLICK_EFFECT = "raw/button_clicked.ogg";
	protected static final String SEAL_EFFECT = "raw/new_high_score_seal.ogg";

	@After
	public void resetManagers() throws Exception {
		// The singletons are static and outlive a test. Clearing them makes the next test's
		// application build fresh managers on empty settings.
		field(ConfigManager.class, "sInstance").set(null, null);
		field(SoundManager.class, "sInstance").set(null, null);
	}

	/** Taps the view and runs its button animation to the end. */
	protected static void click(View view) {
		view.performClick();
		// Idling runs the button animation, so what it triggers at its end has already happened.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static KeyEvent backKey() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	/** The background music that plays, or null. */
	protected static String playingMusic() throws Exception {
		Cocos2dxMusic music = (Cocos2dxMusic) field(SoundManager.class, "backgroundMusicPlayer").get(null);
		// Gives null whenever nothing plays, even though the player keeps the last path.
		return music.isBackgroundMusicPlaying() ? (String) field(Cocos2dxMusic.class, "mCurrentPath").get(music) : null;
	}

	@SuppressWarnings("unchecked")
	protected static List<String> playingEffects() throws Exception {
		Cocos2dxSound sound = (Cocos2dxSound) field(SoundManager.class, "soundPlayer").get(null);
		return (List<String>) field(Cocos2dxSound.class, "mPlayingEffects").get(sound);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
