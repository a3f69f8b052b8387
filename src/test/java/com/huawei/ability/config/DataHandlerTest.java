/*
 * Checks DataHandler's login test and its URL-parameter helpers by writing its public static
 * fields directly. loggedIn fills every field that isNeedLogin reads, so that it returns false.
 * Each case in the first test restores that full state before clearing one field, so each missing
 * value is tested on its own. The second test shows that addSid and addLang start with '?' for
 * argument 0 and with '&' for argument 1.
 */
package com.huawei.ability.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.ability.model.AuthenticateUserInfo;
import com.huawei.ability.model.UserInfo;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class DataHandlerTest {

	/**
	 * Runs before each test and again inside assertNeedsLoginWithout, because each earlier drop
	 * leaves a field cleared in the shared statics.
	 */
	@Before
	public void loggedIn() {
		DataHandler.loginMode = 1;
		DataHandler.userId = "u1";
		DataHandler.passWord = "p1";
		DataHandler.privateKey = "k1";
		DataHandler.authenticateUserInfo = new AuthenticateUserInfo();
		DataHandler.authenticateUserInfo.operResultCode = "0";
		DataHandler.authenticateUserInfo.userInfo = new UserInfo();
		DataHandler.authenticateUserInfo.userInfo.email = "a@example.com";
	}

	private void assertNeedsLoginWithout(Runnable drop) {
		loggedIn();
		drop.run();
		assertTrue(DataHandler.isNeedLogin());
	}

	@Test
	public void needsLoginUnlessAccountPasswordResultEmailAndKeyAreAllThere() {
		assertFalse(DataHandler.isNeedLogin());
		assertNeedsLoginWithout(() -> DataHandler.userId = "");
		assertNeedsLoginWithout(() -> DataHandler.passWord = null);
		assertNeedsLoginWithout(() -> DataHandler.authenticateUserInfo.operResultCode = "1");
		assertNeedsLoginWithout(() -> DataHandler.authenticateUserInfo.userInfo.email = "");
		assertNeedsLoginWithout(() -> DataHandler.privateKey = "");
	}

	@Test
	public void sidAndLangGoAfterOrBeforeTheQuestionMark() {
		DataHandler.dialogsid = "s9";
		assertEquals("?x-hw-sid=s9", DataHandler.addSid(0));
		assertEquals("&x-hw-sid=s9", DataHandler.addSid(1));
		// languageID indexes languageResourece, so ID 1 picks "fa" from [en, fa] and both helpers
		// emit lang=fa.
		DataHandler.languageResourece = new Vector(Arrays.asList("en", "fa"));
		DataHandler.languageID = 1;
		assertEquals("?lang=fa", DataHandler.addLang(0));
		assertEquals("&lang=fa", DataHandler.addLang(1));
	}
}
