/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity: the engine is not rebuilt here.
 * A plain Activity; the game it would host is the native stand-in in stubs/jni.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	/** The engine hands the package's apk to its native side; the stand-in game reads no assets. */
	protected void setPackageName(String packageName) {
	}
}
