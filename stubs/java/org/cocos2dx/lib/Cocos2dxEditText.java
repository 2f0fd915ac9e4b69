/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxEditText: the engine is not rebuilt here.
 * A plain EditText that the GL view is handed for the game's text input.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {

	public Cocos2dxEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
