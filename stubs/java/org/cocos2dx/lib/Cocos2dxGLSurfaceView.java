/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: the engine is not rebuilt here.
 * A GLSurfaceView that keeps the text field and the renderer it is handed.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxEditText mTextField;
	private Cocos2dxRenderer mRenderer;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextField(Cocos2dxEditText textField) {
		mTextField = textField;
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		mRenderer = renderer;
		setRenderer(mRenderer);
	}
}
