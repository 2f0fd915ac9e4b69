/*
 * Runs the title screen, which has a main menu (Play, Help, More) and a mode menu (Puzzle, Arcade,
 * Back). Both menus share one layout and are swapped by initBtn, which also decides whether Back
 * exits or returns to the main menu. Each menu tap plays a click and starts an AnimButton
 * animation, and the real action runs in that button's stop listener, so navigation happens only
 * after the animation ends. The sound and music check boxes write through to ConfigManager and
 * drive SoundManager. The chosen mode is kept in static fields that getGameMode and
 * getArcadeHighScore expose, and Back in the main menu opens the exit dialog.
 */
package com.game.bubble.blast.free.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.game.bubble.blast.free.BubbleBlastCocos2dx;
import com.game.bubble.blast.free.animbtn.AnimButton;
import com.game.bubble.blast.free.business.ConfigManager;
import com.game.bubble.blast.free.business.SoundManager;
import com.game.bubble.blast.free.util.RatingUtil;
import com.game.bubble.blast.free.util.ShareUtil;
import com.game.bubble.blast.free.util.UrlUtil;
import com.game.bubble.blast2.free.R;

public class EnterActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = EnterActivity.class.getSimpleName();

	/**
	 * These values go to the game in the KEY_MODE extra. They differ from the PUZZLE_MODE and
	 * ARCADE_MODE values (1 and 2) that getGameMode returns, so the two numberings must not be
	 * mixed.
	 */
	public static final int MODE_PUZZLE = 0;
	public static final int MODE_ARCADE = 1;

	public static final String KEY_MODE = "KEY_MODE";

	private static final int PUZZLE_MODE = 1;

	private static final int ARCADE_MODE = 2;

	/**
	 * Process-wide selected mode, set by the Puzzle and Arcade stop listeners and read through
	 * getGameMode. It stays PUZZLE_MODE until Arcade is chosen.
	 */
	private static int GAME_MODE = PUZZLE_MODE;

	private static long arcadeHighScore = 0;

	public static final String KEY_UI = "KEY_UI";

	/**
	 * Values of the KEY_UI extra that choose which menu onCreate shows. LevelListActivity sends
	 * UI_MODE to come back to the mode menu.
	 */
	public static final int UI_PLAY = 0;

	public static final int UI_MODE = 1;

	/**
	 * True while the main menu is shown, where Back opens the exit dialog. False in the mode menu,
	 * where Back returns to the main menu.
	 */
	private boolean isEnableBack;
	/**
	 * These two flags are false until the first checked-change callback of each box, so that
	 * callback plays no click.
	 */
	private boolean isSoundChange;
	private boolean isMusicChange;
	/**
	 * Set true on every resume. Listeners that move to another screen of the game set it false, so
	 * onPause leaves the shared background music playing.
	 */
	private boolean isStopMusic;

	private AnimButton btn_Play;
	private AnimButton btn_Help;
	private AnimButton btn_More;
	private AnimButton btn_Puzzle;
	private AnimButton btn_Arcade;
	private AnimButton btn_Back;

	private CheckBox mSoundCheckBox;
	private CheckBox mMusicCheckBox;

	private ImageView mLampLightImageView;

	private String appURL = "http://www.moregames.example/list.aspx?theme=black";

	/**
	 * Built on first use by showExitGameDialog and reused afterwards.
	 */
	private ExitGameDialog mExitGameDialog;
	public Context m_Context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter);

		mLampLightImageView = findViewById(R.id.lamp_light);
		mLampLightImageView.setBackgroundResource(R.drawable.anim_lamp_light);
		AnimationDrawable animationDrawable = (AnimationDrawable) mLampLightImageView.getBackground();
		animationDrawable.start();

		initData();
		isEnableBack = true;

		// getExtras must not be null, so every launch has to carry a bundle. A bundle without
		// KEY_UI reads 0 and shows the main menu, and any other unknown value leaves the main menu
		// from initData with Back still exiting.
		int uiCase = getIntent().getExtras().getInt(KEY_UI);
		switch (uiCase) {
		case UI_PLAY:
			initBtn(false);
			break;
		case UI_MODE:
			initBtn(true);
			break;

		default:
			break;
		}

		m_Context = this;
	}

	/**
	 * Hides all six buttons and then shows one group, so only one menu is visible. When
	 * isClickPlay is true it shows Puzzle, Arcade and Back and makes Back return to the main menu.
	 */
	private void initBtn(boolean isClickPlay) {
		btn_Play = findViewById(R.id.PlayButton);
		btn_Help = findViewById(R.id.HelpButton);
		btn_More = findViewById(R.id.MoreButton);
		btn_Puzzle = findViewById(R.id.btn_puzzle);
		btn_Arcade = findViewById(R.id.btn_arcade);
		btn_Back = findViewById(R.id.btn_back);

		// 初始化，全部隐藏
		btn_Play.setVisibility(View.GONE);
		btn_Help.setVisibility(View.GONE);
		btn_More.setVisibility(View.GONE);
		btn_Puzzle.setVisibility(View.GONE);
		btn_Arcade.setVisibility(View.GONE);
		btn_Back.setVisibility(View.GONE);

		if (isClickPlay) {
			btn_Puzzle.setVisibility(View.VISIBLE);
			btn_Arcade.setVisibility(View.VISIBLE);
			btn_Back.setVisibility(View.VISIBLE);
		} else {
			btn_Play.setVisibility(View.VISIBLE);
			btn_Help.setVisibility(View.VISIBLE);
			btn_More.setVisibility(View.VISIBLE);
		}

		isEnableBack = !isClickPlay;
	}

	/**
	 * The flags are reset before the listeners are attached, and the listeners are attached before
	 * setChecked. So a state change made here already runs onCheckedChanged, which writes the
	 * value back and starts or stops music, but makes no click.
	 */
	private void initData() {
		isSoundChange = false;
		isMusicChange = false;

		initBtn(false);

		mSoundCheckBox = findViewById(R.id.SoundCheckBox);
		mSoundCheckBox.setOnCheckedChangeListener(this);
		mMusicCheckBox = findViewById(R.id.MusicCheckBox);
		mMusicCheckBox.setOnCheckedChangeListener(this);

		boolean isEnabelMusic = ConfigManager.getInstance().isEnableMusic();
		boolean isEnableEffect = ConfigManager.getInstance().isEnableSound();
		mSoundCheckBox.setChecked(isEnableEffect);
		mMusicCheckBox.setChecked(isEnabelMusic);
	}

	/**
	 * Returns PUZZLE_MODE (1) or ARCADE_MODE (2), not the 0/1 KEY_MODE values.
	 */
	public static int getGameMode() {
		return GAME_MODE;
	}

	/**
	 * Rereads the stored arcade high score on every call and caches it in the static field.
	 */
	public static long getArcadeHighScore() {
		arcadeHighScore = ConfigManager.getInstance().getArcadeModeHighScore();
		return arcadeHighScore;
	}

	private static native long nativeTest1(int gameMode, int missionIndex);

	@Override
	public void onClick(View v) {
		// The click sound plays for every view routed here, including ids that have no case.
		SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
		// For animated buttons this only sets up the artwork and the listener. The action itself
		// waits for the animation's stop callback.
		switch (v.getId()) {
		case R.id.PlayButton:
			btn_Play.setBtnBg(R.drawable.selector_btn_play_game, R.drawable.btn_play_normal, R.drawable.btn_play_pressed);
			btn_Play.setAnimStopListener(mPlayAnimStopListener);
			btn_Play.startAnim();
			break;
		case R.id.HelpButton:
			btn_Help.setBtnBg(R.drawable.selector_btn_help, R.drawable.btn_help_normal, R.drawable.btn_help_pressed);
			btn_Help.setAnimStopListener(mHelpAnimStopListener);
			btn_Help.startAnim();
			break;
		case R.id.MoreButton:
			btn_More.setBtnBg(R.drawable.selector_btn_more, R.drawable.btn_more_normal, R.drawable.btn_more_pressed);
			btn_More.setAnimStopListener(mMoreAnimStopListener);
			btn_More.startAnim();
			break;
		case R.id.btn_puzzle:
			btn_Puzzle.setBtnBg(R.drawable.selector_btn_puzzle, R.drawable.puzzle_nromal, R.drawable.puzzle_pressed);
			btn_Puzzle.setAnimStopListener(mPuzzleAnimStopListener);
			btn_Puzzle.startAnim();
			break;
		case R.id.btn_arcade:
			btn_Arcade.setBtnBg(R.drawable.selector_btn_arcade, R.drawable.arcade_normal, R.drawable.arcade_pressed);
			btn_Arcade.setAnimStopListener(mArcadeAnimStopListener);
			btn_Arcade.startAnim();

			break;
		case R.id.btn_back:
			btn_Back.setBtnBg(R.drawable.selector_btn_enter_back, R.drawable.back_normal, R.drawable.back_pressed);
			btn_Back.setAnimStopListener(mBackAnimStopListener);
			btn_Back.startAnim();
			break;
		// Share and rate act at once here without an animation, unlike the same ids in
		// ExitGameDialog.
		case R.id.btn_share:
			ShareUtil.share(this, "", "Hey,playing #Bubble BlastII# at ");
			break;
		case R.id.btn_rate:
			RatingUtil ratingUtil = new RatingUtil();
			ratingUtil.doRating(this);
			break;

		default:
			break;
		}
	}

	private AnimButton.OnAnimStopListener mPlayAnimStopListener = new AnimButton.OnAnimStopListener() {

		@Override
		public boolean onStop() {
			// Switches to the mode menu, which also makes Back leave that menu instead of exiting.
			initBtn(true);
			return false;
		}
	};

	private final int REQUEST_CODE_HELP_ACTIVITY = 1;

	private AnimButton.OnAnimStopListener mHelpAnimStopListener = new AnimButton.OnAnimStopListener() {

		@Override
		public boolean onStop() {
			// Help is another screen of the game, so the music keeps running through this
			// activity's onPause.
			isStopMusic = false;

			Intent intent = new Intent(EnterActivity.this, HelpActivity.class);
			startActivityForResult(intent, REQUEST_CODE_HELP_ACTIVITY);

			btn_Help.showBtn();
			return false;
		}
	};

	private AnimButton.OnAnimStopListener mMoreAnimStopListener = new AnimButton.OnAnimStopListener() {

		@Override
		public boolean onStop() {
			btn_More.showBtn();
			UrlUtil.openWebPage(m_Context, appURL);
			return false;
		}
	};

	private AnimButton.OnAnimStopListener mPuzzleAnimStopListener = new AnimButton.OnAnimStopListener() {

		@Override
		public boolean onStop() {
			// Puzzle keeps the music playing and goes to the level list, and this activity
			// finishes. The level list later reopens it with UI_MODE.
			GAME_MODE = PUZZLE_MODE;
			isStopMusic = false;

			Intent intent = new Intent();
			intent.setClass(EnterActivity.this, LevelListActivity.class);

			startActivity(intent);
			finish();
			return false;
		}
	};

	private AnimButton.OnAnimStopListener mArcadeAnimStopListener = new AnimButton.OnAnimStopListener() {

		@Override
		public boolean onStop() {
			// Unlike Puzzle, this listener leaves isStopMusic true, so onPause stops the menu
			// music as the game starts.
			GAME_MODE = ARCADE_MODE;

			// init arcade mode high score
			arcadeHighScore = ConfigManager.getInstance().getArcadeModeHighScore();

			Intent intent = new Intent();
			intent.setClass(EnterActivity.this, BubbleBlastCocos2dx.class);

			Bundle bundle = new Bundle();
			bundle.putInt(KEY_MODE, EnterActivity.MODE_ARCADE);
			intent.putExtras(bundle);

			startActivity(intent);
			finish();
			return false;
		}
	};

	private AnimButton.OnAnimStopListener mBackAnimStopListener = new AnimButton.OnAnimStopListener() {

		@Override
		public boolean onStop() {
			initBtn(false);
			return false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In the mode menu, Back is consumed and returns to the main menu. In the main menu, the
		// exit dialog is shown and the key then still goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isEnableBack) {
				initBtn(false);
				return true;
			} else {
				showExitGameDialog();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitGameDialog() {
		if (mExitGameDialog == null) {
			mExitGameDialog = new ExitGameDialog(EnterActivity.this);
		}

		// Not cancelable, so the dialog's own onKeyDown is what closes it on Back.
		mExitGameDialog.setCancelable(false);
		mExitGameDialog.show();
	}

	@Override
	protected void onResume() {
		// Every resume restarts the main background track and re-arms the stop in onPause.
		isStopMusic = true;
		SoundManager.getInstance().playBackgroundMusic(SoundManager.INDEX_MAIN_BACKGROUND);
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (isStopMusic)
			SoundManager.getInstance().stopBackgroundMusic();
		super.onPause();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.SoundCheckBox:
			ConfigManager.getInstance().setEnableSound(isChecked);
			if (!isChecked) {
				SoundManager.getInstance().stopEffect();
			}

			// The first callback of each box, which can be the programmatic one from initData,
			// plays no click. Later toggles do click.
			if (isSoundChange) {
				SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
			}

			isSoundChange = true;
			break;

		case R.id.MusicCheckBox:
			ConfigManager.getInstance().setEnableMusic(isChecked);
			if (isChecked) {
				SoundManager.getInstance().playBackgroundMusic(SoundManager.INDEX_MAIN_BACKGROUND);
			} else {
				SoundManager.getInstance().stopBackgroundMusic();
			}

			if (isMusicChange) {
				SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
			}

			isMusicChange = true;
			break;

		default:
			break;
		}
	}

	/**
	 * Full-screen translucent exit dialog with Quit, Share and Rate buttons. As in the menu, each
	 * button's action runs when its animation stops.
	 */
	private class ExitGameDialog extends Dialog implements View.OnClickListener {
		private AnimButton btnQuit;
		private AnimButton btnShare;
		private AnimButton btnRate;

		public ExitGameDialog(Context context) {
			super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			setContentView(R.layout.dialog_game_exit);

			btnQuit = findViewById(R.id.btn_quit);
			btnShare = findViewById(R.id.btn_share);
			btnRate = findViewById(R.id.btn_rate);

			btnQuit.setOnClickListener(this);
			btnShare.setOnClickListener(this);
			btnRate.setOnClickListener(this);
		}

		@Override
		public void dismiss() {
			super.dismiss();
		}

		@Override
		public void onClick(View v) {
			SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
			switch (v.getId()) {
			case R.id.btn_share:
				btnShare.setBtnBg(R.drawable.selector_btn_exit_share, R.drawable.share_normal, R.drawable.share_pressed);
				btnShare.setAnimStopListener(mShareAnimStopListener);
				btnShare.startAnim();
				break;

			case R.id.btn_rate:
				btnRate.setBtnBg(R.drawable.selector_btn_exit_rate, R.drawable.rate_normal, R.drawable.rate_pressed);
				btnRate.setAnimStopListener(mRateAnimStopListener);
				btnRate.startAnim();
				break;

			case R.id.btn_quit:
				btnQuit.setBtnBg(R.drawable.selector_btn_exit_quit, R.drawable.quit, R.drawable.quit_pressed);
				btnQuit.setAnimStopListener(mQuitAnimStopListener);
				btnQuit.startAnim();
				break;

			default:
				break;
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back dismisses the dialog directly, since setCancelable(false) turns off the default
			// cancel.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				dismiss();
			}
			return super.onKeyDown(keyCode, event);
		}

		private AnimButton.OnAnimStopListener mQuitAnimStopListener = new AnimButton.OnAnimStopListener() {

			@Override
			public boolean onStop() {
				// Dismisses first, then kills the app's own process, which ends the app at once
				// without the usual activity lifecycle callbacks.
				ExitGameDialog.this.dismiss();
				btnQuit.showBtn();

				android.os.Process.killProcess(android.os.Process.myPid());
				return false;
			}
		};

		private AnimButton.OnAnimStopListener mShareAnimStopListener = new AnimButton.OnAnimStopListener() {

			@Override
			public boolean onStop() {
				btnShare.showBtn();

				// m_Context is the enclosing activity, so sharing and rating start from it rather
				// than from the dialog.
				ShareUtil.share(m_Context, "", "Hey,playing #Bubble BlastII# at ");
				return false;
			}
		};

		private AnimButton.OnAnimStopListener mRateAnimStopListener = new AnimButton.OnAnimStopListener() {

			@Override
			public boolean onStop() {
				btnRate.showBtn();
				RatingUtil ratingUtil = new RatingUtil();
				ratingUtil.doRating(m_Context);
				return false;
			}
		};
	}
}
