/*
 * Stand-in for the cocos2d-x engine's Activity (the host that draws the game with OpenGL and runs its Lua
 * scripts). Not rebuilt: it shows one plain view where the game would draw, and runOnGLThread runs the
 * task at once, since there is no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.rgb(0x0b, 0x5d, 0x2e));
		setContentView(gameView);
	}

	/**
	 * Runs on the caller's thread, unlike cocos2d-x, which queues it for the GL thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
