/*
 * Under Robolectric, Commplatform cannot load its SDK, so this checks that each call returns a
 * failure value instead of throwing: -1 for results and ids, a null session id, and not logged in.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommplatformTest {

	@Test
	public void callsReturnFailureValuesWhileTheSdkCannotLoad() {
		Context context = RuntimeEnvironment.getApplication();
		Commplatform platform = Commplatform.getInstance();

		assertEquals(-1, platform.GuestRegist(context, "guest", null));
		// Checked after a call has already run, so a failed load attempt leaves isLoad false.
		assertFalse(Commplatform.isLoad);
		assertEquals(-1, platform.UniPay(new BuyInfo(), context, null));
		assertEquals(-1, platform.getBundleInfo(context, null));
		assertEquals(-1, platform.getAppId());
		assertNull(platform.getSessionId());
		assertFalse(platform.isLogined());
		assertEquals(LoginStatus.NotLogin, platform.getLoginStatus());
	}
}
