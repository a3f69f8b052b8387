/*
 * Tests the edit-text manager through AppActivityHandler's static calls on a 640×360 landscape
 * screen, unless a test sets its own qualifiers. Each field is added by tag as the first child of
 * a LinearLayout row appended to the content view. Its size and margins are fractions of the
 * screen width and the activity height, taken from one of two tables chosen by aspect ratio. Other
 * tests cover per-tag input limits, password and email keyboards, safe-box digits kept out of the
 * log, and a signature that refuses new lines. Calls that change fields run on the main looper, so
 * the tests idle it before checking.
 */
package com.valvinor.texas.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppActivityHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class EditTextManagerTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
		// Creates the manager for the running activity; the tests add fields only after this.
		AppActivityHandler.init_editTextManager();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Adds the field through the game's call and returns the EditText it put on screen last. */
	private EditText add(int tag) {
		AppActivityHandler.addEditText(tag);
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The newest row is the last child of the content view, and the field is that row's first
		// child.
		LinearLayout row = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		return (EditText) row.getChildAt(0);
	}

	private static LinearLayout.LayoutParams params(EditText et) {
		return (LinearLayout.LayoutParams) et.getLayoutParams();
	}

	@Test
	public void fieldIsPlacedTakesContentHintVisibilityFocusAndIsRemoved() {
		int w = AppActivity.screenWidth, h = activity.getActivityViewHeight();
		assertTrue(h > 0);
		EditText et = add(7);
		// row 7 of the first table (height / width under 1.6)
		assertEquals((int) (w * 0.7422f), params(et).width);
		assertEquals((int) (h * 0.073f), params(et).height);
		assertEquals((int) (w * 0.1210f), params(et).leftMargin);
		// The top margin centres the field on 0.603 of the height, so it is that point minus half
		// the field's height.
		assertEquals((int) (h * 0.603f - h * 0.073f / 2), params(et).topMargin);
		// 360 px high at density 1: font 10 * 360 / 480
		assertEquals(7.5f, et.getTextSize(), 0.01f);

		AppActivityHandler.setTextContentByTag(7, "Bob");
		AppActivityHandler.setHintContentByTag(7, "your name");
		AppActivityHandler.setEditTextInvisible(7);
		idle();
		assertEquals("Bob", AppActivityHandler.getTextContentByTag(7));
		assertEquals("your name", et.getHint().toString());
		assertEquals(View.INVISIBLE, et.getVisibility());
		AppActivityHandler.setEditTextVisible(7);
		AppActivityHandler.requestFocus(7);
		idle();
		assertEquals(View.VISIBLE, et.getVisibility());
		assertTrue(et.hasFocus());
		AppActivityHandler.clearTextContentByTag(7);
		idle();
		assertEquals("", AppActivityHandler.getTextContentByTag(7));

		// A second field shows that removeEditText takes only the tagged row, and
		// removeAllEditText then takes the rest.
		EditText other = add(9);
		AppActivityHandler.removeEditText(7);
		idle();
		assertNull(et.getParent());
		assertNotNull(other.getParent());
		AppActivityHandler.removeAllEditText();
		idle();
		assertNull(other.getParent());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port")
	public void tallScreenUsesSecondTable() {
		// Portrait 360×640 gives height / width = 640 / 360 ≈ 1.78, which is not under 1.6, so the
		// second table's left and top fractions apply.
		int w = AppActivity.screenWidth, h = activity.getActivityViewHeight();
		EditText et = add(7);
		assertEquals((int) (w * 0.1226f), params(et).leftMargin);
		assertEquals((int) (h * 0.5835f - h * 0.073f / 2), params(et).topMargin);
	}

	@Test
	public void passwordAgePhoneCodeAndSafeBoxFieldsLimitTheirInput() {
		// Each case is tag, text set, text kept: tag 0 keeps 18 of 21 letters, tag 8 keeps 3
		// digits, tag 10 keeps 4 and tag 15 keeps 1.
		String[][] cases = { { "0", "abcdefghijklmnopqrstu", "abcdefghijklmnopqr" },
				{ "8", "12345", "123" }, { "10", "123456", "1234" }, { "15", "98", "9" } };
		for (String[] c : cases) {
			int tag = Integer.parseInt(c[0]);
			add(tag);
			AppActivityHandler.setTextContentByTag(tag, c[1]);
			idle();
			// The tag is the failure message, naming the case that broke.
			assertEquals(c[0], c[2], AppActivityHandler.getTextContentByTag(tag));
		}
	}

	@Test
	public void passwordsAreHiddenSafeBoxDigitsUnloggedAndEmailFieldsTakeTheEmailKeyboard() {
		for (int tag : new int[] { 0, 1, 2 }) {
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, add(tag).getInputType());
		}
		for (int tag : new int[] { 4, 23 }) {
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, add(tag).getInputType());
		}
		add(16);
		// Cleared after the field is added, so only what setting the tag-16 text logs is searched
		// for the digit.
		ShadowLog.clear();
		AppActivityHandler.setTextContentByTag(16, "8");
		idle();
		assertEquals("8", AppActivityHandler.getTextContentByTag(16));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TexasPoker")) {
			assertFalse(item.msg, item.msg.contains("8"));
		}
	}

	@Test
	public void signatureRefusesNewLine() {
		add(14);
		AppActivityHandler.setTextContentByTag(14, "good luck");
		// The text with a newline is refused as a whole, leaving the earlier value rather than a
		// cut one.
		AppActivityHandler.setTextContentByTag(14, "good luck\nto all");
		idle();
		assertEquals("good luck", AppActivityHandler.getTextContentByTag(14));
	}

	@Test
	public void setAccountSitsRightOfAccountLabel() {
		int w = AppActivity.screenWidth;
		// The label's text is set before tag 5 is added, so its measured width is in place when
		// the account field is laid out.
		EditText label = add(12);
		AppActivityHandler.setTextContentByTag(12, "Account:");
		EditText et = add(5);
		float labelWidth = label.getPaint().measureText("Account:");
		float interval = (float) (0.02 * w);
		// Width is 0.9028 of the screen minus the label and a 2 % gap; at w = 640 that is 577.8 −
		// label − 12.8, and the left margin is 30.72 + label + 12.8.
		assertEquals((int) (w * 0.9028 - labelWidth - interval), params(et).width);
		assertEquals((int) (0.048f * w + labelWidth + interval), params(et).leftMargin);
	}
}
