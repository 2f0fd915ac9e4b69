/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxMusic: the engine is not rebuilt here.
 * It plays no sound; it keeps what background music plays and whether it plays.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxMusic {
	private String mCurrentPath;
	private boolean mIsPlaying;

	public Cocos2dxMusic(Context context) {
	}

	public void preloadBackgroundMusic(String path) {
	}

	public void playBackgroundMusic(String path, boolean isLoop) {
		mCurrentPath = path;
		mIsPlaying = true;
	}

	public void stopBackgroundMusic() {
		mIsPlaying = false;
	}

	public boolean isBackgroundMusicPlaying() {
		return mIsPlaying;
	}
}
