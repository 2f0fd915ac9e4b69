/*
 * Shows the puzzle level list, loading level data off the UI thread on every resume and binding it
 * to the list when loading ends. Tapping an unlocked level records its id, opens the game in
 * puzzle mode and finishes this screen, while locked levels do nothing. Both the back button and
 * the Back key return to EnterActivity in its mode menu. The current instance, the chosen level id
 * and the scores are exposed through a static reference and public getters.
 */
package com.game.bubble.blast.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.game.bubble.blast.free.BubbleBlastCocos2dx;
import com.game.bubble.blast.free.adapter.LevelListAdapter;
import com.game.bubble.blast.free.animbtn.AnimButton;
import com.game.bubble.blast.free.business.ConfigManager;
import com.game.bubble.blast.free.business.RecordManager;
import com.game.bubble.blast.free.business.SoundManager;
import com.game.bubble.blast.free.model.LevelData;
import com.game.bubble.blast2.free.R;

import java.util.ArrayList;

public class LevelListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	public static final String LEVEL_DATA_FILE_NAME = "levels.txt";

	private ListView mListView;
	private LevelListAdapter mAdapter;
	private ArrayList<LevelData> mLevelDataList;
	private boolean isStopMusic;

	private AnimButton btn_Back;
	/**
	 * Set in onCreate and returned by returnActivity. It points at the last created instance.
	 */
	private static LevelListActivity sInstance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_list);

		initContentView();
		sInstance = this;
		btn_Back = findViewById(R.id.BackToEnterButton);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Every resume starts a new load, so returning here rebuilds the adapter with freshly
		// loaded data.
		loadData();
		isStopMusic = true;
		SoundManager.getInstance().playBackgroundMusic(SoundManager.INDEX_MAIN_BACKGROUND);
		super.onResume();
	}

	@Override
	protected void onPause() {

		// True unless a back path cleared it. The back paths clear it to keep the music playing
		// into EnterActivity.
		if (isStopMusic)
			SoundManager.getInstance().stopBackgroundMusic();
		super.onPause();
	}

	private void initContentView() {
		mListView = findViewById(R.id.LevelListView);
	}

	private LoadLevelAsyncTask mLoadLevelAsyncTask;

	private void loadData() {
		mLoadLevelAsyncTask = new LoadLevelAsyncTask();
		mLoadLevelAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BackToEnterButton:
			btn_Back.setBtnBg(R.drawable.selector_btn_back, R.drawable.btn_back_normal, R.drawable.btn_back_pressed);
			btn_Back.setAnimStopListener(mBackAnimStopListener);
			btn_Back.startAnim();
			break;

		default:
			break;
		}
	}

	private AnimButton.OnAnimStopListener mBackAnimStopListener = new AnimButton.OnAnimStopListener() {

		@Override
		public boolean onStop() {
			isStopMusic = false;

			Intent intent = new Intent();
			intent.setClass(LevelListActivity.this, EnterActivity.class);

			Bundle bundle = new Bundle();
			// UI_MODE makes EnterActivity open on the Puzzle/Arcade/Back menu instead of the main
			// menu.
			bundle.putInt(EnterActivity.KEY_UI, EnterActivity.UI_MODE);
			intent.putExtras(bundle);

			startActivity(intent);
			finish();
			return false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isStopMusic = false;

			Intent intent = new Intent();
			intent.setClass(LevelListActivity.this, EnterActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt(EnterActivity.KEY_UI, EnterActivity.UI_MODE);
			intent.putExtras(bundle);

			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class LoadLevelAsyncTask extends AsyncTask<Void, Void, Void> {

		public LoadLevelAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread and only writes mLevelDataList. The list view is touched
			// only in onPostExecute, on the UI thread.
			mLevelDataList = RecordManager.getInstance().loadLevelData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mAdapter = new LevelListAdapter(LevelListActivity.this, mLevelDataList);
			mListView.setAdapter(mAdapter);
			// The item listener is attached only after the first load, so rows cannot be tapped
			// before data exists.
			mListView.setOnItemClickListener(LevelListActivity.this);

			super.onPostExecute(result);
		}
	}

	private byte[] levels = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Null until the first load has finished.
		if (mLevelDataList != null) {
			SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
			LevelData levelData = mLevelDataList.get(position);

			if (levelData != null && !levelData.isLocked()) {
				SoundManager.getInstance().stopBackgroundMusic();
				// Set before the game starts so that getLevel returns the chosen id. For example,
				// tapping an unlocked level with id 5 makes getLevel return 5.
				LevelIndex = levelData.getId();
				startGame(levelData.getId());
			}
		}
	}

	private void startGame(int levelNumber) {
		Intent intent = new Intent();
		intent.setClass(this, BubbleBlastCocos2dx.class);
		Bundle bundle = new Bundle();
		// The intent carries only the puzzle mode, MODE_PUZZLE (0).
		bundle.putInt(EnterActivity.KEY_MODE, EnterActivity.MODE_PUZZLE);
		intent.putExtras(bundle);

		startActivity(intent);
		finish();
	}
	
	public static Object returnActivity()
	{
		return sInstance;
	}
	private   int LevelIndex=0;
	public int getLevel()
	{
		return LevelIndex;
	}
	/**
	 * Both score getters read straight from ConfigManager for the given index.
	 */
	public long getScoreByLevelIndex(int levelIndex)
	{
		return  ConfigManager.getInstance().getLevelScore(levelIndex);
	}
	
	public long getHighScoreByLevelIndex(int levelIndex)
	{
		return  ConfigManager.getInstance().getLevelHighScore(levelIndex);
	}

	private static native void setLevelIndex(int levelIndex);

	public void onMusicStateChange(boolean musicOn) {
	}
	
	private final int REQUEST_CODE_GAME_ACTIVITY = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request code 1 is passed up as RESULT_OK, and this screen
		// closes.
		if (REQUEST_CODE_GAME_ACTIVITY == requestCode && RESULT_OK == resultCode) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
