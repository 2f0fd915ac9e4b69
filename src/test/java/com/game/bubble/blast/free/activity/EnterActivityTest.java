/*
 * Drives the entry screen, which the UI extra opens either on its first menu or on the mode
 * buttons, and checks how clicks and the back key switch between the two groups and which screens
 * or outside intents they start. Each test builds a fresh activity through open; started takes
 * intents in the order they were started, so each check reads the next one. assertExitDialogWorks
 * is public and static so the game screen's test can run the same share, rate and quit checks on
 * its own exit dialog. installMarket adds a package to the shadowed package manager so that a
 * later rate press starts a view intent instead of showing a toast.
 */
package com.game.bubble.blast.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;

import com.game.bubble.blast.free.BubbleBlastCocos2dx;
import com.game.bubble.blast.free.GameTestCase;
import com.game.bubble.blast.free.business.ConfigManager;
import com.game.bubble.blast2.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class EnterActivityTest extends GameTestCase {
	/**
	 * The two groups swap: whenever one is visible, every button of the other must be GONE.
	 */
	private static final int[] FIRST_BUTTONS = { R.id.PlayButton, R.id.HelpButton, R.id.MoreButton };
	private static final int[] MODE_BUTTONS = { R.id.btn_puzzle, R.id.btn_arcade, R.id.btn_back };

	private EnterActivity open(int ui) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class);
		intent.putExtra(EnterActivity.KEY_UI, ui);
		return Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
	}

	/**
	 * Hidden buttons must be GONE, not INVISIBLE, so a button that only turned invisible fails
	 * here.
	 */
	private static void assertShown(Activity activity, int[] shown, int[] hidden) {
		for (int id : shown) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		for (int id : hidden) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void playShowsModesAndBackOrBackKeyReturns() {
		EnterActivity activity = open(EnterActivity.UI_PLAY);
		assertShown(activity, FIRST_BUTTONS, MODE_BUTTONS);
		click(activity.findViewById(R.id.PlayButton));
		assertShown(activity, MODE_BUTTONS, FIRST_BUTTONS);
		click(activity.findViewById(R.id.btn_back));
		assertShown(activity, FIRST_BUTTONS, MODE_BUTTONS);
		click(activity.findViewById(R.id.PlayButton));
		// Back with the modes showing returns to the first group without any dialog; back on the
		// first group opens the exit dialog instead.
		activity.dispatchKeyEvent(backKey());
		assertShown(activity, FIRST_BUTTONS, MODE_BUTTONS);
		assertNull(ShadowDialog.getLatestDialog());

		// UI_MODE opens straight on the mode buttons, the value the game and level list send when
		// they return here.
		assertShown(open(EnterActivity.UI_MODE), MODE_BUTTONS, FIRST_BUTTONS);
	}

	@Test
	public void helpOpensHelpWhoseBackButtonAndBackKeyCloseIt() {
		EnterActivity activity = open(EnterActivity.UI_PLAY);
		click(activity.findViewById(R.id.HelpButton));
		assertEquals(HelpActivity.class.getName(), started(activity).getComponent().getClassName());

		// Built on its own, since Robolectric records the started intent but does not launch it.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The back button and the back key each finish the help screen.
		click(help.findViewById(R.id.btn_back));
		assertTrue(help.isFinishing());
		help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.dispatchKeyEvent(backKey());
		assertTrue(help.isFinishing());
	}

	@Test
	public void moreOpensTheMoreGamesPage() {
		EnterActivity activity = open(EnterActivity.UI_PLAY);
		click(activity.findViewById(R.id.MoreButton));
		Intent intent = started(activity);
		// The page is opened as a view intent with the address as its data.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.moregames.example/list.aspx?theme=black", intent.getDataString());
	}

	@Test
	public void soundAndMusicBoxesAreSavedAndSwitchTheSound() throws Exception {
		ConfigManager config = ConfigManager.getInstance();
		// Music is switched off before open, so its box starts unchecked and nothing plays, while
		// sound keeps its default on.
		config.setEnableMusic(false);
		EnterActivity activity = open(EnterActivity.UI_PLAY);
		CheckBox music = (CheckBox) activity.findViewById(R.id.MusicCheckBox);
		CheckBox sound = (CheckBox) activity.findViewById(R.id.SoundCheckBox);
		assertFalse(music.isChecked());
		assertTrue(sound.isChecked());
		assertNull(playingMusic());

		// Each toggle saves the setting and starts or stops the menu music.
		music.performClick();
		assertTrue(config.isEnableMusic());
		assertEquals(MAIN_MUSIC, playingMusic());
		music.performClick();
		assertFalse(config.isEnableMusic());
		assertNull(playingMusic());

		// Clearing the list drops any effects recorded during setup, so the click below becomes
		// its first entry.
		playingEffects().clear();
		click(activity.findViewById(R.id.PlayButton));
		assertEquals(CLICK_EFFECT, playingEffects().get(0));
		// Once sound is off, the click on back records no effect at all.
		sound.performClick();
		assertFalse(config.isEnableSound());
		click(activity.findViewById(R.id.btn_back));
		assertTrue(playingEffects().isEmpty());
	}

	@Test
	public void exitDialogQuitsSharesAndRates() {
		EnterActivity activity = open(EnterActivity.UI_PLAY);
		activity.dispatchKeyEvent(backKey());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertExitDialogWorks(activity, dialog);
	}

	/** Share, Rate (without and with the market app) and Quit of an exit dialog. */
	public static void assertExitDialogWorks(Activity activity, Dialog dialog) {
		// Share starts a chooser whose EXTRA_INTENT is the send intent checked in assertShared.
		click(dialog.findViewById(R.id.btn_share));
		assertShared(started(activity));
		// With no store package installed the rate button only shows a toast and starts nothing.
		click(dialog.findViewById(R.id.btn_rate));
		assertEquals("Can't find Google Market Client.", ShadowToast.getTextOfLatestToast());
		installMarket();
		// After installMarket the same button starts the view intent checked in assertRated.
		click(dialog.findViewById(R.id.btn_rate));
		assertRated(started(activity));
		// Quit closes the dialog and kills the process.
		click(dialog.findViewById(R.id.btn_quit));
		assertFalse(dialog.isShowing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void menuShareAndRateButtons() {
		EnterActivity activity = open(EnterActivity.UI_PLAY);
		// These menu buttons start their intents within performClick, since no looper idle runs
		// before the check.
		activity.findViewById(R.id.btn_share).performClick();
		assertShared(started(activity));
		installMarket();
		activity.findViewById(R.id.btn_rate).performClick();
		assertRated(started(activity));
	}

	private static void installMarket() {
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
	}

	private static void assertShared(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Hey,playing #Bubble BlastII# at ", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static void assertRated(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.game.bubble.blast2.free", intent.getDataString());
	}

	@Test
	public void puzzleOpensTheLevelListAndArcadeTheGame() {
		EnterActivity activity = open(EnterActivity.UI_MODE);
		// Puzzle opens the level list and finishes the entry screen.
		click(activity.findViewById(R.id.btn_puzzle));
		assertEquals(LevelListActivity.class.getName(), started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// The high score is saved before the second open so getArcadeHighScore can be checked
		// against 420.
		ConfigManager.getInstance().setArcadeModeHighScore(420);
		activity = open(EnterActivity.UI_MODE);
		click(activity.findViewById(R.id.btn_arcade));
		Intent game = started(activity);
		assertEquals(BubbleBlastCocos2dx.class.getName(), game.getComponent().getClassName());
		assertEquals(EnterActivity.MODE_ARCADE, game.getIntExtra(EnterActivity.KEY_MODE, -1));
		assertTrue(activity.isFinishing());
		// The static getters keep the chosen mode and the saved arcade high score after the
		// activity has finished.
		assertEquals(2, EnterActivity.getGameMode());
		assertEquals(420, EnterActivity.getArcadeHighScore());
	}
}
