/*
 * Hosts the Cocos2d-x game scene inside an Android activity and turns game events into Android
 * dialogs. onCreate sets up an OpenGL ES 2 surface and records the launch mode. The public methods
 * gameWon, gameLost and gamePause save progress through ConfigManager and post messages to
 * mGameHandler, which then shows the matching dialog on the main thread. The four inner dialogs
 * share the outer fields mLevel, mScore, mHighScore and gameMode. Their buttons play an AnimButton
 * animation whose stop listener calls the native retry, next-level, resume or exit functions with
 * the handle from getGameScenePoint.
 */
package com.game.bubble.blast.free;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.bubble.blast.free.activity.EnterActivity;
import com.game.bubble.blast.free.activity.HelpActivity;
import com.game.bubble.blast.free.activity.LevelListActivity;
import com.game.bubble.blast.free.animbtn.AnimButton;
import com.game.bubble.blast.free.animbtn.AnimButton.OnAnimStopListener;
import com.game.bubble.blast.free.application.ApplicationCore;
import com.game.bubble.blast.free.business.ConfigManager;
import com.game.bubble.blast.free.business.SoundManager;
import com.game.bubble.blast.free.util.RatingUtil;
import com.game.bubble.blast.free.util.ShareUtil;
import com.game.bubble.blast2.free.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class BubbleBlastCocos2dx extends Cocos2dxActivity {
	/**
	 * Static so that the static isLableNeedScale can read display metrics; it is assigned only on
	 * the OpenGL ES 2 branch of onCreate.
	 */
	private static WindowManager mWindowManager;
	/**
	 * Read from the launch intent; the Menu buttons of the won, lost and pause dialogs switch on
	 * it to pick the screen to open.
	 */
	private int gameMode;
	private final static String TAG=BubbleBlastCocos2dx.class.getSimpleName();
	/**
	 * MSG_EXIT is 0, the same value as MSG_GAME_WIN, but the two go to different handlers, so they
	 * never meet in one switch.
	 */
	private final static int MSG_MENU = 1;
	private final static int MSG_EXIT = 0;

	private GameWonDialog mGameWonDialog;
	private GameLostDialog mGameLostDialog;
	private ExitGameDialog mExitGameDialog;
	private GamePauseDialog mGamePauseDialog;

	/**
	 * Set only by gameWon, so it keeps the last won level, or 0 before any win; every retry and
	 * next-level listener reads its level's high score from it.
	 */
	private int mLevel;
	private long mScore;
	private long mHighScore;
	/**
	 * Set to this activity in onCreate and passed to ShareUtil and RatingUtil by the exit dialog.
	 */
	public Context m_Context;
	/**
	 * Set in onCreate and handed out by returnActivity; it keeps the latest instance.
	 */
	private static BubbleBlastCocos2dx sInstance;
	

	/**
	 * The native methods below are bound from the library loaded in the static block. Each caller
	 * passes getGameScenePoint(0, 0) as the first argument, so the handle is fetched fresh on
	 * every call and never cached.
	 */
	public native static long exitGame(long scenePoint);

	public native static long pauseGame(long scenePoint);

	public native static long resumeGame(long scenePoint);
	
	public native static long getGameScenePoint(int x, int y);

	/**
	 * Restarts the current level in the scene; the high score comes from ConfigManager for mLevel.
	 */
	public native static void retryThisLevel(long scenePoint, long highScore);

	public native static void playNextLevel(long scenePoint, long highScore);

	static {
		try {
			// Loading happens once, when the class is first used, so the native methods above are
			// linked before any of them can be called.
			System.loadLibrary("helloworld");
		} catch (UnsatisfiedLinkError e) {
			throw e;
		}
	}

	private Cocos2dxGLSurfaceView mGLView;

	/**
	 * Decides whether onPause stops the background music; onResume sets it to true and the pause
	 * dialog's Help button sets it to false, so opening Help keeps the music playing across the
	 * switch.
	 */
	private boolean isStopMusic;

	protected void onCreate(Bundle savedInstanceState) {
		
		// The Cocos2dxActivity setup must run first; the rest of onCreate relies on it.
		super.onCreate(savedInstanceState);

		// get cocos2d package name
		if (detectOpenGLES20()) {
			String packageName = getApplication().getPackageName();
			super.setPackageName(packageName);
			setContentView(R.layout.game_view);
			mGLView = findViewById(R.id.helloworld_gl_surfaceview);
			// The surface takes the layout's text field, which lets it route text entry through
			// that widget.
			mGLView.setTextField(findViewById(R.id.textField));
			// Requests an OpenGL ES 2 context, which is the version detectOpenGLES20 checked for.
			mGLView.setEGLContextClientVersion(2);
			mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
			mWindowManager=getWindowManager();
		} else {
			finish();
		}
		sInstance=this;
		
		// The launch intent must carry extras holding EnterActivity.KEY_MODE; getExtras() is
		// dereferenced with no check.
		gameMode = getIntent().getExtras().getInt(EnterActivity.KEY_MODE);
		m_Context=this;
	}

	/**
	 * Stops the music only when isStopMusic is still true. It is false only after Help was opened
	 * from the pause dialog, so the music carries on into HelpActivity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		if (isStopMusic)
			SoundManager.getInstance().stopBackgroundMusic();
		
	}

	/**
	 * Each resume re-arms isStopMusic and starts the background track again, which also restarts
	 * the music after returning from Help.
	 */
	@Override
	protected void onResume() {
		isStopMusic = true;
		SoundManager.getInstance().playBackgroundMusic(SoundManager.INDEX_PLAY_BACKGROUND);
		super.onResume();
		mGLView.onResume();
	}

	
	public void onKeyBackClick() {
		gamePause();
	}

	public void onKeyMenuClick() {
		
	}


	/**
	 * Reports whether the screen is smaller than 320 by 480 pixels on either side; for example
	 * 240x400 gives true because 240 < 320. It relies on mWindowManager, so it must run after
	 * onCreate has taken the OpenGL ES 2 branch.
	 */
	private static boolean isLableNeedScale() {
		DisplayMetrics dm=new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels < 320 || dm.heightPixels < 480)
			return true;
		return false;

	}


	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 is version 2.0
		// and any later version passes.
		return (info.reqGlEsVersion >= 0x20000);
	}

	/**
	 * Returned as Object; callers get the instance last stored by onCreate, or null before one
	 * exists.
	 */
	public static Object returnActivity() {
		return sInstance;
	}

	/**
	 * Handles only MSG_EXIT, which opens the pause dialog; every other code is ignored.
	 */
	private Handler mDialogHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_EXIT:
				showPauseDialog();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * The handler is built when the activity is constructed, so it posts to the main thread. That
	 * lets gameWon, gameLost and gamePause be called from any thread while the dialogs are still
	 * shown on the UI thread.
	 */
	private Handler mGameHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GAME_WIN:
				showWonDialog();
				break;
			case MSG_GAME_LOST:
				showLostDialog();
				break;
			case MSG_GAME_PAUSE:
				showPauseDialog();
				break;
			// Continue needs no UI; the pause dialog's Resume button resumes the scene itself.
			case MSG_GAME_CONTINUE:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public static final int MSG_GAME_WIN = 0;
	public static final int MSG_GAME_LOST = 1;
	public static final int MSG_GAME_PAUSE = 2;
	public static final int MSG_GAME_CONTINUE = 3;

	/**
	 * Reads the stored score for a level index from ConfigManager without changing anything.
	 */
	public long getScoreByLevelIndex(int index) {
		return ConfigManager.getInstance().getLevelScore(index);
	}

	public long getHighScoreByLevelIndex(int index) {
		return ConfigManager.getInstance().getLevelHighScore(index);
	}

	/**
	 * The three fields are written before the message is posted, so showWonDialog reads this win's
	 * values. Progress is saved at once, and the dialog appears only when the main thread handles
	 * MSG_GAME_WIN.
	 */
	public void gameWon(int level, long score, long highScore) {

		mLevel = level;
		mScore = score;
		mHighScore = highScore;
		handleGameWon(level, score);
		mGameHandler.sendEmptyMessage(MSG_GAME_WIN);
	}

	public void gameLost(int mode, long score, long highScore) {
		// mode 2 is the arcade mode, which keeps its own high score
		if(mode==2){
			if (score>highScore) {
				ConfigManager.getInstance().setArcadeModeHighScore(score);
			} else {
				ConfigManager.getInstance().setArcadeModeHighScore(highScore);
			}
		}
		mGameHandler.sendEmptyMessage(MSG_GAME_LOST);

	}

	/**
	 * Posts MSG_GAME_PAUSE rather than showing the dialog directly, so callers off the UI thread
	 * work; onKeyBackClick goes the same way.
	 */
	public void gamePause() {

		mGameHandler.sendEmptyMessage(MSG_GAME_PAUSE);
	}

	public void gameContinue() {
		mGameHandler.sendEmptyMessage(MSG_GAME_CONTINUE);
	}
	
	/**
	 * Despite its name, this reads the sound-effects setting that the pause dialog's Sound
	 * checkbox writes.
	 */
	public boolean isEnableEffect() {
		return ConfigManager.getInstance().isEnableSound();
	}

	/**
	 * A new won dialog is built on every call, unlike the lost, pause and exit dialogs, which are
	 * created once and reused.
	 */
	private void showWonDialog() {
		mGameWonDialog = new GameWonDialog(this);
		mGameWonDialog.setScore(mScore);

		// A seal needs a strictly higher score: 500 against 400 shows 500 and the seal, while 400
		// against 400 shows 400 and no seal.
		if (mScore > mHighScore) {
			mGameWonDialog.setHighScore(mScore);
			mGameWonDialog.setSealVisiable(View.VISIBLE);
		} else {
			mGameWonDialog.setHighScore(mHighScore);
			mGameWonDialog.setSealVisiable(View.GONE);
		}
		
		// With cancelable off, the Back key cannot close the dialog, so the player must pick one
		// of its buttons.
		mGameWonDialog.setCancelable(false);
		mGameWonDialog.show();
	}

	private void showLostDialog() {
		// Created on first use and kept in the field, so later losses show the same dialog again.
		if (null == mGameLostDialog) {
			mGameLostDialog = new GameLostDialog(this);
		}
		mGameLostDialog.setCancelable(false);
		mGameLostDialog.show();
	}

	private void showPauseDialog() {
		if (null == mGamePauseDialog) {
			mGamePauseDialog = new GamePauseDialog(this);
		}
		mGamePauseDialog.setCancelable(false);
		mGamePauseDialog.show();
	}

	private void showExitGameDialog() {

		if (null == mExitGameDialog) {
			mExitGameDialog = new ExitGameDialog(this);
		}
		mExitGameDialog.setCancelable(false);
		mExitGameDialog.show();
	}

	// Handle game events

	private void handleGameWon(int level, long score) {
		// Order matters little here, but all three steps go through ConfigManager before the win
		// message is posted, so the next level is already unlocked when the dialog's Next button
		// runs.
		refreshScore(level, score);
		unlockNextLevel(level);
	}

	@SuppressWarnings("unused")
	private void handleGameLost() {

	}

	private void refreshScore(int level, long score) {
		refreshHighScore(level, score);
		saveScore(level, score);
	}

	private void refreshHighScore(int level, long score) {

		// ConfigManager decides how the stored high score compares with the new score.
		ConfigManager.getInstance().refreshLevelHighScore(level, score);

	}

	private void saveScore(int level, long score) {
		ConfigManager.getInstance().setLevelScore(level, score);
	}

	private void unlockNextLevel(int level) {
		// Unlocks level + 1 with no upper bound; a win on the last level passes an index one past
		// it.
		ConfigManager.getInstance().setLevelLocked(level + 1, false);
	}

	// Dialog to show when user win the game
	private class GameWonDialog extends Dialog implements View.OnClickListener {

		/**
		 * Shown after a win with Next, Retry and Menu buttons. score and highScore mirror what the
		 * text views display, and the seal appears after DELAY when the score beats the old high
		 * score.
		 */
		private TextView mScoreLabelTextView, mScoreTextView;
		private TextView mHighScoreLabelTextView, mHighScoreTextView;

		private ImageView mSealImageView;
		private AnimButton mNextButton, mRetryButton, mMenuButton;
		
		private long score, highScore;
		private TranslateAnimation tAnimation;
		private AlphaAnimation sAnimShow;
		private ScaleAnimation sAnimation;
		private Animation mAnimation;

		/**
		 * The message code is local to mHandler below, so its value can overlap the outer message
		 * codes.
		 */
		private final int MSG_SHOW_SEAL = 1;
		/**
		 * Wait in milliseconds between the dialog appearing and the seal animation starting.
		 */
		private final long DELAY = 1500;

		private OnAnimStopListener mNextAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				// Fetched before playNextLevel so the scene receives the next level's stored high
				// score, 1 past mLevel.
				long nextLevelHighScore = ConfigManager.getInstance().getLevelHighScore(
						mLevel + 1);
				playNextLevel(getGameScenePoint(0, 0), nextLevelHighScore);
				// The scene is resumed after being set up for the next level; showBtn then
				// restores the button before the dialog closes.
				resumeGame(getGameScenePoint(0, 0));
				mNextButton.showBtn();
				dismiss();
				return false;
			}

		};

		private OnAnimStopListener mRetryAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				long levelHighScore = ConfigManager.getInstance().getLevelHighScore(
						mLevel);
				retryThisLevel(getGameScenePoint(0, 0), levelHighScore);
				resumeGame(getGameScenePoint(0, 0));
				mRetryButton.showBtn();
				dismiss();
				return false;
			}
			
		};
		
		// Leave the game and return to the menu screen of the current mode

		private OnAnimStopListener mMenuAnimStopListener = new OnAnimStopListener() {

			// Closes the dialog and exits the scene, then opens the level list in puzzle mode or
			// EnterActivity on its mode screen in arcade mode; any other mode opens nothing. Last
			// of all it kills this process, so nothing after that call runs.
			@Override
			public boolean onStop() {
				dismiss();
				exitGame(getGameScenePoint(0, 0));
				switch (gameMode) {
				case EnterActivity.MODE_PUZZLE:
					Intent levelListIntent=new Intent();
					levelListIntent.setClass(BubbleBlastCocos2dx.this, LevelListActivity.class);
					startActivity(levelListIntent);
					mMenuButton.showBtn();
					break;
				case EnterActivity.MODE_ARCADE:
					Intent arcadeModeIntent=new Intent();
					arcadeModeIntent.setClass(BubbleBlastCocos2dx.this, EnterActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt(EnterActivity.KEY_UI, EnterActivity.UI_MODE);
					arcadeModeIntent.putExtras(bundle);
					startActivity(arcadeModeIntent);
					break;
				default:
					break;
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				return false;
			}

		};
		
		/**
		 * The field initialisers, mHandler among them, run before this body, so setSealVisiable
		 * can post to mHandler as soon as the dialog exists.
		 */
		public GameWonDialog(Context context) {
			super(context,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			setContentView(R.layout.dialog_game_won);

			mNextButton = findViewById(R.id.WonPageNextButton);
			mNextButton.setOnClickListener(this);
			mRetryButton = findViewById(R.id.WonPageRetryButton);
			mRetryButton.setOnClickListener(this);
			mMenuButton = findViewById(R.id.WonPageMenuButton);
			mMenuButton.setOnClickListener(this);

			mScoreLabelTextView = findViewById(R.id.WonScoreLabelTextView);
			mScoreTextView = findViewById(R.id.WonScoreTextView);
			mHighScoreLabelTextView = findViewById(R.id.WonHighScoreLabelTextView);
			mHighScoreTextView = findViewById(R.id.WonHighScoreTextView);

			// set text font family
			Typeface typeface = ApplicationCore.sInstance.getTypeface();
			mScoreLabelTextView.setTypeface(typeface);
			mScoreTextView.setTypeface(typeface);
			mHighScoreLabelTextView.setTypeface(typeface);
			mHighScoreTextView.setTypeface(typeface);

			mSealImageView=findViewById(R.id.seal);
			// The seal starts hidden and is made visible only by MSG_SHOW_SEAL, so a score that
			// sets no new high score leaves it hidden.
			mSealImageView.setVisibility(View.INVISIBLE);
            mAnimation = AnimationUtils.loadAnimation(BubbleBlastCocos2dx.this, R.anim.seal_anim);
            mAnimation.setAnimationListener(
                  new Animation.AnimationListener() {
                      @Override
                      public void onAnimationStart(Animation animation) {
                      }
                      @Override
                      public void onAnimationRepeat(Animation animation) {
                      }
                      @Override
                      public void onAnimationEnd(Animation animation) {
                    	  // The seal sound plays only when the seal animation ends, not when it
                    	  // starts.
                    	  SoundManager.getInstance().playEffect(SoundManager.NEW_HIGH_SCORE_SEAL);
                      }
                  });
            
		}

		/**
		 * Only View.VISIBLE does anything, posting the delayed seal message; any other value
		 * leaves the seal in its hidden start state.
		 */
		public void setSealVisiable(int visiable){
			if (visiable == View.VISIBLE ) {
				mHandler.sendEmptyMessageDelayed(MSG_SHOW_SEAL,DELAY);
				
			}			
		}
		
		public void dismiss() {
			super.dismiss();
		}

		@Override
		public void onClick(View v) {
			// Every click plays the click sound first. The chosen action then waits for the
			// button's animation to finish, because the work runs in the stop listener passed to
			// setAnimStopListener.
			SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
			switch (v.getId()) {
			case R.id.WonPageNextButton:
				// The three drawables are passed again before each animation, presumably so the
				// button redraws with its normal look when shown again.
				mNextButton.setBtnBg(R.drawable.selector_btn_next,
						R.drawable.btn_next_normal,
						R.drawable.btn_next_pressed);
				mNextButton.setAnimStopListener(mNextAnimStopListener);
				mNextButton.startAnim();
				break;
			case R.id.WonPageRetryButton:
				mRetryButton.setBtnBg(R.drawable.selector_btn_retry,
						R.drawable.btn_retry_normal,
						R.drawable.btn_retry_pressed);
				mRetryButton.setAnimStopListener(mRetryAnimStopListener);
				mRetryButton.startAnim();
				break;
			case R.id.WonPageMenuButton:
				mMenuButton.setBtnBg(R.drawable.selector_btn_menu,
						R.drawable.btn_menu_normal,
						R.drawable.btn_menu_pressed);
				mMenuButton.setAnimStopListener(mMenuAnimStopListener);
				mMenuButton.startAnim();
				break;
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Back opens the exit dialog on top of this one; with cancelable set to false, the
			// super call does not dismiss the won dialog.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				showExitGameDialog();
			}

			return super.onKeyDown(keyCode, event);
		}
		
		public long getScore() {
			return score;
		}

		public void setScore(long score) {
			this.score = score;
			// The text view is updated together with the field so the two never disagree.
			mScoreTextView.setText(String.valueOf(score));
		}

		public long getHighScore() {
			return highScore;
		}

		public void setHighScore(long highScore) {
			this.highScore = highScore;
			mHighScoreTextView.setText(String.valueOf(highScore));
		}

		/**
		 * Runs on the thread that built the dialog, which is the main thread via showWonDialog, so
		 * it may touch the seal view directly.
		 */
		private Handler mHandler  = new Handler(){
			 public void handleMessage(Message msg) {
				
				 switch (msg.what) {
				case MSG_SHOW_SEAL:
					
					mSealImageView.setVisibility(View.VISIBLE);
					mSealImageView.startAnimation(mAnimation);
					
					break;
				}
			 }
		};
	}

	// Dialog to show when user lost the game
	private class GameLostDialog extends Dialog implements View.OnClickListener {

		/**
		 * Shown after a loss, with Retry and Menu only; no Next button, because no level was won.
		 */
		private AnimButton mRetryButton, mMenuButton;

		private OnAnimStopListener mRetryAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				// Uses mLevel, which gameWon alone sets, so before any win in this activity it
				// reads level 0's high score.
				long levelHighScore = ConfigManager.getInstance().getLevelHighScore(
						mLevel);
				retryThisLevel(getGameScenePoint(0, 0), levelHighScore);
				resumeGame(getGameScenePoint(0, 0));
				mRetryButton.showBtn();
				dismiss();
				return false;
			}

		};

		private OnAnimStopListener mMenuAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				// Same flow as the won dialog's Menu button: dismiss, exit the scene, open the
				// screen for gameMode, then kill the process.
				dismiss();
				exitGame(getGameScenePoint(0, 0));
				switch (gameMode) {
				case EnterActivity.MODE_PUZZLE:
					Intent levelListIntent=new Intent();
					levelListIntent.setClass(BubbleBlastCocos2dx.this, LevelListActivity.class);
					startActivity(levelListIntent);
					mMenuButton.showBtn();
					break;
				case EnterActivity.MODE_ARCADE:
					Intent arcadeModeIntent=new Intent();
					arcadeModeIntent.setClass(BubbleBlastCocos2dx.this, EnterActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt(EnterActivity.KEY_UI, EnterActivity.UI_MODE);
					arcadeModeIntent.putExtras(bundle);
					startActivity(arcadeModeIntent);
					break;
				default:
					break;
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				return false;
			}

		};

		/**
		 * Built once by showLostDialog and reused for later losses.
		 */
		public GameLostDialog(Context context) {
			super(context,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			setContentView(R.layout.dialog_game_lost);

			mRetryButton = findViewById(R.id.LostPageRetryButton);
			mRetryButton.setOnClickListener(this);
			mMenuButton = findViewById(R.id.LostPageMenuButton);
			mMenuButton.setOnClickListener(this);
		}
		
		@Override
		public void dismiss() {
			super.dismiss();
		}

		@Override
		public void onClick(View v) {
			SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
			switch (v.getId()) {
			case R.id.LostPageRetryButton:
				mRetryButton.setBtnBg(R.drawable.selector_btn_retry,
						R.drawable.btn_retry_normal,
						R.drawable.btn_retry_pressed);
				mRetryButton.setAnimStopListener(mRetryAnimStopListener);
				mRetryButton.startAnim();
				break;
			case R.id.LostPageMenuButton:
				mMenuButton.setBtnBg(R.drawable.selector_btn_menu,
						R.drawable.btn_menu_normal,
						R.drawable.btn_menu_pressed);
				mMenuButton.setAnimStopListener(mMenuAnimStopListener);
				mMenuButton.startAnim();
				break;
			}
		}	
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// As in the won dialog, Back stacks the exit dialog and leaves this one open.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				showExitGameDialog();
			}

			return super.onKeyDown(keyCode, event);
		}


	}

	/**
	 * Offers quit, share and rate. Only Quit leaves the game: share and rate keep the dialog open
	 * after their action.
	 */
	private class ExitGameDialog extends Dialog implements View.OnClickListener {

		private AnimButton btnQuit, btnShare, btnRate;

		private OnAnimStopListener mQuitAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				// Exits the scene and then kills the process, with no menu screen started first,
				// unlike the Menu buttons.
				dismiss();
				exitGame(getGameScenePoint(0, 0));
				btnQuit.showBtn();
				android.os.Process.killProcess(android.os.Process.myPid());
				return false;
			}

		};

		private OnAnimStopListener mShareAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {

				// The button is restored before the share starts, so it looks normal when the
				// player comes back.
				btnShare.showBtn();
				ShareUtil.share(m_Context, "",
						"Hey,playing #Bubble BlastII# at ");
				return false;
			}

		};

		private OnAnimStopListener mRateAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				
				btnRate.showBtn();
				// A new RatingUtil is made on every tap, so no rating state is kept between taps.
				RatingUtil ratingUtil = new RatingUtil();
				ratingUtil.doRating(m_Context);
				return false;
			}

		};

		public ExitGameDialog(Context context) {
			super(context,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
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
				btnShare.setBtnBg(R.drawable.selector_btn_exit_share,
						R.drawable.share_normal, R.drawable.share_pressed);
				btnShare.setAnimStopListener(mShareAnimStopListener);
				btnShare.startAnim();
				break;
			case R.id.btn_rate:
				btnRate.setBtnBg(R.drawable.selector_btn_exit_rate,
						R.drawable.rate_normal, R.drawable.rate_pressed);
				btnRate.setAnimStopListener(mRateAnimStopListener);
				btnRate.startAnim();
				break;
			case R.id.btn_quit:
				btnQuit.setBtnBg(R.drawable.selector_btn_exit_quit,
						R.drawable.quit, R.drawable.quit_pressed);
				btnQuit.setAnimStopListener(mQuitAnimStopListener);
				btnQuit.startAnim();
				break;
			}

		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Back closes only this dialog, returning to whichever dialog opened it.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				dismiss();
			}

			return super.onKeyDown(keyCode, event);
		}
		
	}

	/**
	 * Pause menu with Resume, Retry, Menu and Help, plus checkboxes that switch sound effects and
	 * music on or off and save the choice through ConfigManager.
	 */
	private class GamePauseDialog extends Dialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

		private AnimButton mResumeButton, mRetryButton, mMenuButton;

		private CheckBox mSoundCheckBox, mMusicCheckBox;
		private Button mHelpButton;

		private OnAnimStopListener mResumAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				// Only resumes the scene; the level and score are left unchanged.
				resumeGame(getGameScenePoint(0, 0));
				mResumeButton.showBtn();
				dismiss();
				return false;
			}

		};

		private OnAnimStopListener mRetryAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				// Reads mLevel's high score, so the level restarts with the same target as the won
				// and lost dialogs' Retry.
				long levelHighScore = ConfigManager.getInstance().getLevelHighScore(
						mLevel);
				retryThisLevel(getGameScenePoint(0, 0), levelHighScore);
				resumeGame(getGameScenePoint(0, 0));
				mRetryButton.showBtn();
				dismiss();
				return false;
			}

		};

		private OnAnimStopListener mMenuAnimStopListener = new OnAnimStopListener() {

			@Override
			public boolean onStop() {
				// The same exit path as the other dialogs' Menu buttons; the process is killed
				// after the next screen is started.
				dismiss();
				exitGame(getGameScenePoint(0, 0));
				switch (gameMode) {
				case EnterActivity.MODE_PUZZLE:
					Intent levelListIntent=new Intent();
					levelListIntent.setClass(BubbleBlastCocos2dx.this, LevelListActivity.class);
					startActivity(levelListIntent);
					mMenuButton.showBtn();
					break;
				case EnterActivity.MODE_ARCADE:
					Intent arcadeModeIntent=new Intent();
					arcadeModeIntent.setClass(BubbleBlastCocos2dx.this, EnterActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt(EnterActivity.KEY_UI, EnterActivity.UI_MODE);
					arcadeModeIntent.putExtras(bundle);
					startActivity(arcadeModeIntent);
					break;
				default:
					break;
				}
				
				android.os.Process.killProcess(android.os.Process.myPid());
				return false;
			}

		};

		public GamePauseDialog(Context context) {
			super(context,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			setContentView(R.layout.dialog_game_pause);

			mResumeButton = findViewById(R.id.PausePageResumeButton);
			mResumeButton.setOnClickListener(this);
			mRetryButton = findViewById(R.id.PausePageRetryButton);
			mRetryButton.setOnClickListener(this);
			mMenuButton = findViewById(R.id.PausePageMenuButton);
			mMenuButton.setOnClickListener(this);
			
			mSoundCheckBox = findViewById(R.id.PausePageSoundCheckBox);
			mMusicCheckBox = findViewById(R.id.PausePageMusicCheckBox);

			// Both settings are read once, when the dialog is built. Since the dialog is reused,
			// the boxes keep whatever the player last toggled in it.
			boolean musicState = ConfigManager.getInstance().isEnableMusic();
			boolean soundState = ConfigManager.getInstance().isEnableSound();
			
			// The boxes are checked before their listeners are attached, so setting their start
			// state does not write ConfigManager or play or stop sound.
			setSoundChecked(soundState);
			setMusicChecked(musicState);
			
			mSoundCheckBox.setOnCheckedChangeListener(this);
			mMusicCheckBox.setOnCheckedChangeListener(this);
			
			mHelpButton = findViewById(R.id.PausePageHelpButton);
			mHelpButton.setOnClickListener(this);
		}

		public void setMusicChecked(boolean checked) {
			mMusicCheckBox.setChecked(checked);
		}

		public void setSoundChecked(boolean checked) {
			mSoundCheckBox.setChecked(checked);
		}

		@Override
		public void onClick(View v) {
			SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
			switch (v.getId()) {
			case R.id.PausePageResumeButton:
				mResumeButton.setBtnBg(R.drawable.selector_btn_resume,
						R.drawable.btn_resume_normal,
						R.drawable.btn_resume_pressed);
				mResumeButton.setAnimStopListener(mResumAnimStopListener);
				mResumeButton.startAnim();
				break;

			case R.id.PausePageRetryButton:
				mRetryButton.setBtnBg(R.drawable.selector_btn_retry,
						R.drawable.btn_retry_normal,
						R.drawable.btn_retry_pressed);
				mRetryButton.setAnimStopListener(mRetryAnimStopListener);
				mRetryButton.startAnim();
				break;
			case R.id.PausePageMenuButton:
				mMenuButton.setBtnBg(R.drawable.selector_btn_menu,
						R.drawable.btn_menu_normal,
						R.drawable.btn_menu_pressed);
				mMenuButton.setAnimStopListener(mMenuAnimStopListener);
				mMenuButton.startAnim();
				break;
			case R.id.PausePageHelpButton:
				// Cleared before startActivity so that the onPause this triggers does not stop the
				// background music.
				BubbleBlastCocos2dx.this.isStopMusic = false;
				Intent intent = new Intent();
				intent.setClass(BubbleBlastCocos2dx.this, HelpActivity.class);
				startActivity(intent);
				break;
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Back opens the exit dialog over the pause dialog, which stays open beneath it.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				showExitGameDialog();
			}

			return super.onKeyDown(keyCode, event);
		}

		/**
		 * The setting is saved first and the audio then follows it; turning sound off stops
		 * current effects, and music on or off starts or stops the background track at once.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
			switch (buttonView.getId()) {
			case R.id.PausePageSoundCheckBox:
				ConfigManager.getInstance().setEnableSound(isChecked);
				if (!isChecked) {
					SoundManager.getInstance().stopEffect();
				} 
				break;
			case R.id.PausePageMusicCheckBox:
				ConfigManager.getInstance().setEnableMusic(isChecked);
				if (isChecked) {
					SoundManager.getInstance().playBackgroundMusic(SoundManager.INDEX_PLAY_BACKGROUND);
				} else {
					SoundManager.getInstance().stopBackgroundMusic();
				}
				break;
			}
			// The click sound plays after the setting changes, whichever box was toggled.
			SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
		}

	}
}
