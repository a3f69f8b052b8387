package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs AppActivity in Robolectric (its host here), prints what the engine stand-in
 * received and saves a screenshot to target/appactivity.png. Run with: mvn test -Dtest=AppActivityLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port")
public class AppActivityLauncher {

	@Test
	public void launch() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// what the game's Lua scripts would call first: the sign-in, answered by the Facebook stand-in
		com.facebook.utils.FacebookRequests.loginFB(1);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("AppActivity started: " + AppActivity.screenWidth + "x" + AppActivity.screenHeight
				+ ", app id " + DeviceInfo.get_app_id() + ", version " + DeviceInfo.get_app_version_name()
				+ ", push client id " + AppActivityHandler.get_push_client_id());
		System.out.println("Engine stand-in received:");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			System.out.println("  " + item.msg);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("process")) {
			System.out.println("  [process] " + item.msg);
		}

		View root = activity.getWindow().getDecorView();
		// Setup has laid out the decor view, so it has a size to draw at.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory, which Maven sets to the module, so it lands in its
		// target folder.
		File png = new File("target/appactivity.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
