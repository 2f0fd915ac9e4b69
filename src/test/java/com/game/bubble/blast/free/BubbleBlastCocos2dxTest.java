/*
 * Drives the game activity under Robolectric and checks what its won, lost and pause dialogs do to
 * saved scores, level locks, sound settings and navigation. Each test opens the activity through
 * open, which sets the device's GL ES version and passes the play mode as an extra, then calls the
 * activity's public callbacks directly. shownDialog runs pending main-thread work before it takes
 * the latest dialog, so it must follow any call that shows one. The assertion helpers click a
 * dialog button and then check either that the dialog closed or that the expected screen was
 * started and the process was killed.
 */
package com.game.bubble.blast.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.game.bubble.blast.free.activity.EnterActivity;
import com.game.bubble.blast.free.activity.EnterActivityTest;
import com.game.bubble.blast.free.activity.HelpActivity;
import com.game.bubble.blast.free.activity.LevelListActivity;
import com.game.bubble.blast.free.business.ConfigManager;
import com.game.bubble.blast2.free.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

public class BubbleBlastCocos2dxTest extends GameTestCase {
	/**
	 * Kept in a field so a test can drive the lifecycle later, as the pause test does with pause
	 * and stop before the help screen is built.
	 */
	private ActivityController<BubbleBlastCocos2dx> controller;

	/** Opens the game screen on a device with OpenGL ES 2.0. */
	private BubbleBlastCocos2dx open(int mode) {
		Context application = RuntimeEnvironment.getApplication();
		ConfigurationInfo gles20 = new ConfigurationInfo();
		// The upper 16 bits of reqGlEsVersion hold the major version and the lower 16 the minor,
		// so 0x20000 reads as 2.0; it is registered on the shadowed activity manager before the
		// activity is built, so the activity sees it during setup.
		gles20.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles20);
		Intent intent = new Intent(application, BubbleBlastCocos2dx.class).putExtra(EnterActivity.KEY_MODE, mode);
		// setup runs create, start, postCreate, resume and visible, so the layout exists when open
		// returns.
		controller = Robolectric.buildActivity(BubbleBlastCocos2dx.class, intent).setup();
		return controller.get();
	}

	private static Dialog shownDialog() {
		// Idling first runs any work already posted to the main looper, so a dialog shown that way
		// exists before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		// The id must name a TextView inside this dialog; any other view gives a
		// ClassCastException and a missing id a NullPointerException.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** A button that resumes the game closes its dialog. */
	private static void assertResumes(Dialog dialog, int buttonId) {
		// click also idles the main looper, so the button's animation and its handler have run
		// before the dialog is checked.
		click(dialog.findViewById(buttonId));
		assertFalse(dialog.isShowing());
	}

	/** Menu leaves the game for the given screen and ends the process. */
	private static void assertMenuLeaves(BubbleBlastCocos2dx game, Dialog dialog, int buttonId, Class<?> screen) {
		click(dialog.findViewById(buttonId));
		// getNextStartedActivity hands back the oldest start not yet read, so an earlier unread
		// start would be compared here instead.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Only the entry screen takes the UI extra; returning to it must ask for the mode buttons
		// rather than the first menu.
		if (screen == EnterActivity.class) {
			assertEquals(EnterActivity.UI_MODE, intent.getIntExtra(EnterActivity.KEY_UI, -1));
		}
		assertFalse(dialog.isShowing());
		// wasKilled only records that this pid was killed; the test process keeps running.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void gameScreenSetsUpTheGlViewAndPlaysTheGameMusic() throws Exception {
		BubbleBlastCocos2dx game = open(EnterActivity.MODE_PUZZLE);
		assertTrue(game.findViewById(R.id.helloworld_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		// returnActivity is static, so assertSame shows the game stored itself there during setup.
		assertSame(game, BubbleBlastCocos2dx.returnActivity());
		assertEquals(PLAY_MUSIC, playingMusic());
	}

	@Test
	public void wonSavesTheScoreUnlocksTheNextLevelAndShowsTheSeal() throws Exception {
		BubbleBlastCocos2dx game = open(EnterActivity.MODE_PUZZLE);
		// With 500 points over a previous 300, both the score and the high score for level index 4
		// become 500 and index 5 unlocks.
		game.gameWon(4, 500, 300);
		Dialog dialog = shownDialog();
		ConfigManager config = ConfigManager.getInstance();
		assertEquals(500, game.getScoreByLevelIndex(4));
		assertEquals(500, game.getHighScoreByLevelIndex(4));
		assertFalse(config.isLevelLocked(5));
		assertEquals("500", text(dialog, R.id.WonScoreTextView));
		assertEquals("500", text(dialog, R.id.WonHighScoreTextView));
		View seal = dialog.findViewById(R.id.seal);
		// The seal must still be hidden 1.4 s after the dialog and shown by 1.5 s; idleMainLooper
		// advances the clock and runs only tasks due within that window.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, seal.getVisibility());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, seal.getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The seal sound is the first effect recorded, since no button has been clicked yet in
		// this fresh application.
		assertEquals(SEAL_EFFECT, playingEffects().get(0));
		assertResumes(dialog, R.id.WonPageNextButton);

		// Now 200 points against a saved 500: the score is overwritten with 200 while the high
		// score stays 500.
		game.gameWon(4, 200, 500);
		dialog = shownDialog();
		assertEquals(200, config.getLevelScore(4));
		assertEquals(500, config.getLevelHighScore(4));
		assertEquals("500", text(dialog, R.id.WonHighScoreTextView));
		// Three seconds covers the seal's delay seen above, so a seal still hidden here shows that
		// no new high score was set.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.seal).getVisibility());
		assertResumes(dialog, R.id.WonPageRetryButton);

		game.gameWon(5, 100, 0);
		// Menu in the won dialog goes back to the level list, not the entry screen.
		assertMenuLeaves(game, shownDialog(), R.id.WonPageMenuButton, LevelListActivity.class);
	}

	@Test
	public void lostKeepsTheArcadeHighScore() {
		BubbleBlastCocos2dx game = open(EnterActivity.MODE_ARCADE);
		ConfigManager config = ConfigManager.getInstance();
		// With first argument 1 the saved arcade high score stays 0 despite 900 points; in both
		// calls with 2 the larger later argument is saved, 700 over 300, then 800 over 100.
		game.gameLost(1, 900, 0);
		assertEquals(0, config.getArcadeModeHighScore());
		assertResumes(shownDialog(), R.id.LostPageRetryButton);
		game.gameLost(2, 700, 300);
		assertEquals(700, config.getArcadeModeHighScore());
		assertResumes(shownDialog(), R.id.LostPageRetryButton);
		game.gameLost(2, 100, 800);
		assertEquals(800, config.getArcadeModeHighScore());
		assertMenuLeaves(game, shownDialog(), R.id.LostPageMenuButton, EnterActivity.class);
	}

	@Test
	public void pauseResumesOpensHelpAndSavesSoundAndMusic() throws Exception {
		ConfigManager config = ConfigManager.getInstance();
		// Sound is switched off before open so the pause dialog's sound box starts unchecked,
		// while music keeps its default on.
		config.setEnableSound(false);
		BubbleBlastCocos2dx game = open(EnterActivity.MODE_PUZZLE);
		game.gamePause();
		assertResumes(shownDialog(), R.id.PausePageResumeButton);
		// The back key shows a pause dialog too; the instance taken here is reused after the next
		// gamePause, so that call shows this same dialog again.
		game.onKeyBackClick();
		Dialog dialog = shownDialog();
		assertResumes(dialog, R.id.PausePageRetryButton);

		game.gamePause();
		CheckBox sound = (CheckBox) dialog.findViewById(R.id.PausePageSoundCheckBox);
		CheckBox music = (CheckBox) dialog.findViewById(R.id.PausePageMusicCheckBox);
		assertFalse(sound.isChecked());
		assertTrue(music.isChecked());
		// Unchecking music saves false and stops the track; checking it again saves true and
		// restarts the play music, not the menu music.
		music.performClick();
		assertFalse(config.isEnableMusic());
		assertNull(playingMusic());
		music.performClick();
		assertTrue(config.isEnableMusic());
		assertEquals(PLAY_MUSIC, playingMusic());
		// Checking sound saves it and the game's own effect flag follows the setting.
		sound.performClick();
		assertTrue(config.isEnableSound());
		assertTrue(game.isEnableEffect());

		dialog.findViewById(R.id.PausePageHelpButton).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// The game is paused and stopped as when another screen covers it; after the help screen
		// is set up the play music is still the one playing.
		controller.pause().stop();
		Robolectric.buildActivity(HelpActivity.class).setup();
		assertEquals(PLAY_MUSIC, playingMusic());
		// The help button left the pause dialog showing, so its menu button can still be pressed.
		assertMenuLeaves(game, dialog, R.id.PausePageMenuButton, LevelListActivity.class);
	}

	@Test
	public void backKeyInTheGameDialogsOpensTheExitDialog() {
		BubbleBlastCocos2dx game = open(EnterActivity.MODE_PUZZLE);
		// Back on the won dialog opens the exit dialog instead of leaving.
		game.gameWon(0, 10, 0);
		shownDialog().dispatchKeyEvent(backKey());
		Dialog exit = shownDialog();
		assertNotNull(exit.findViewById(R.id.btn_quit));
		// Back on the exit dialog closes only that dialog.
		exit.dispatchKeyEvent(backKey());
		assertFalse(exit.isShowing());
		game.gameLost(1, 0, 0);
		shownDialog().dispatchKeyEvent(backKey());
		// assertSame shows the exit dialog is built once and shown again from the lost dialog.
		assertSame(exit, shownDialog());
		exit.dismiss();
		game.gamePause();
		shownDialog().dispatchKeyEvent(backKey());
		// The exit dialog reached from the pause dialog must pass the same share, rate and quit
		// checks as the entry screen's one.
		EnterActivityTest.assertExitDialogWorks(game, shownDialog());
	}
}
