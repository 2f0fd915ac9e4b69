/*
 * Shows the help screen and returns to the previous screen by finishing, through either the
 * animated back button or the Back key, while keeping the shared background music playing.
 */
package com.game.bubble.blast.free.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.game.bubble.blast.free.animbtn.AnimButton;
import com.game.bubble.blast.free.business.SoundManager;
import com.game.bubble.blast2.free.R;

public class HelpActivity extends Activity implements View.OnClickListener {

	private AnimButton btn_Back;

	/**
	 * Set true on each resume so that onPause stops the music. Both exit paths clear it first, so
	 * the music carries on into the screen below.
	 */
	private boolean isStopMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		btn_Back = findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_back == id) {
			btn_Back.setBtnBg(R.drawable.selector_btn_back, R.drawable.btn_back_normal, R.drawable.btn_back_pressed);
			btn_Back.setAnimStopListener(mBackAnimStopListener);
			btn_Back.startAnim();
			// The click sound plays after the animation has started, and finishing waits for the
			// animation's stop callback.
			SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
		}
	}

	private AnimButton.OnAnimStopListener mBackAnimStopListener = new AnimButton.OnAnimStopListener() {

		@Override
		public boolean onStop() {
			isStopMusic = false;
			HelpActivity.this.finish();
			return false;
		}
	};

	@Override
	protected void onResume() {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isStopMusic = false;
			SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
