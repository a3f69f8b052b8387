/*
 * Main game activity built on Cocos2dxActivity. On create it records itself and the screen size in
 * static fields, installs the crash agent's handler for uncaught exceptions, then starts the game
 * and the SDK. Page script reaches it only through callGoogleIAB, which forwards an order and item
 * name to the SDK interface. Activity results go to the image picker and then to the SDK
 * interface, and destruction tears down AppActivityHandler.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.SdkConfig;
import com.valvinor.texas.interfaces.ValvinorJSCallGooglePlayInterface;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;
import com.valvinor.texas.manager.GameStarter;
import com.valvinor.texas.manager.SDKInterfaceManager;
import com.valvinor.texas.manager.SDKStarter;
import com.valvinor.texas.utils.ImagePickerHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements ValvinorJSCallGooglePlayInterface {
	public static Activity context;
	public static int screenWidth;
	public static int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static fields let other code reach this activity and the screen size without holding a
		// reference. Each new instance overwrites them.
		context = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Set before the crash handler is installed, because DeviceInfo2's Wi-Fi check reads
		// SdkConfig.context.
		SdkConfig.context = getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(getApplicationContext()));

		GameStarter.init(this);
		SDKStarter.start(this);
	}

	/**
	 * height in px of the view the game draws in
	 */
	public int getActivityViewHeight() {
		// Height of the content view. It reads 0 until layout has run.
		return findViewById(android.R.id.content).getHeight();
	}

	/**
	 * Called by the in-game web pages' script as Client.callGoogleIAB: hands the order to the SDK. It is the
	 * one method of this activity that a page's script can call.
	 */
	@Override
	@JavascriptInterface
	public void callGoogleIAB(String order_id, String pf_itemname) {
		((WebViewJSCallInterface) SDKInterfaceManager.getInterfaceImpl()).callGoogleIAP(order_id, pf_itemname);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImagePickerHelper.onActivityResult(requestCode, resultCode, data);
		// Each result goes first to the image picker and then to the SDK interface.
		SDKInterfaceManager.getInterfaceImpl().activityResultHandler(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The handler is torn down before super.onDestroy runs.
		AppActivityHandler.destoryHandler();
		super.onDestroy();
	}
}
