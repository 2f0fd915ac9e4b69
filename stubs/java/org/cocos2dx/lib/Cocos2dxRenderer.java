/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxRenderer: the engine's renderer is not rebuilt here.
 * It draws nothing.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {

	/**
	 * The engine's renderer starts its native side here, but this one does nothing.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
	}
}
