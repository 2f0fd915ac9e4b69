/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxSound: the engine is not rebuilt here.
 * It plays no sound; it keeps which effects play.
 */
package org.cocos2dx.lib;

import android.content.Context;

import java.util.ArrayList;

public class Cocos2dxSound {
	private final ArrayList<String> mPlayingEffects = new ArrayList<String>();

	public Cocos2dxSound(Context context) {
	}

	public void preloadEffect(String path) {
	}

	public void playEffect(String path, boolean isLoop) {
		mPlayingEffects.add(path);
	}

	public void stopAllEffects() {
		mPlayingEffects.clear();
	}
}
