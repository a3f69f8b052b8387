/*
 * Starts AppActivity through its full lifecycle. It then checks that the static context and screen
 * size are set, the handler exists, ValvinorSdkMlhw is the SDK interface, and finishInitProcess=1
 * was logged under the process tag.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valvinor.texas.manager.SDKInterfaceManager;
import com.valvinor.texas.sdk.ValvinorSdkMlhw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startSetsTheGameAndTheSdksGoing() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		assertSame(activity, AppActivity.context);
		assertTrue(AppActivity.screenWidth > 0 && AppActivity.screenHeight > 0);
		assertNotNull(AppActivityHandler.handler);
		assertTrue(SDKInterfaceManager.getInterfaceImpl() instanceof ValvinorSdkMlhw);
		boolean platformReported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("process")) {
			// The |= keeps the flag true once any message matches exactly.
			platformReported |= item.msg.equals("finishInitProcess=1");
		}
		assertTrue(platformReported);
	}
}
