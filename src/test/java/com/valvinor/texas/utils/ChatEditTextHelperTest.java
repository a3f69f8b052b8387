/*
 * Drives the chat input box through AppActivityHandler in a 640x360 dp landscape configuration.
 * show_edit_text opens the box with three Lua function ids. set_online_name presets text. Enter
 * and Back are pressed. hide_edit_text removes the box. The test checks focus, the top margin, the
 * caret, and the exact order of Lua calls and releases logged under the bridge tag.
 */
package com.valvinor.texas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppActivityHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ChatEditTextHelperTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A down event followed by an up event, as a real key press delivers them.
	 */
	private static void press(AppActivity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void chatBoxSendsOnEnterClosesOnBackAndHideReleasesItsFunctions() throws Exception {
		// the box's layout is made once for the app's one activity: start from none
		Field layout = ChatEditTextHelper.class.getDeclaredField("layout");
		// The field is private and static, so reflection is used to set it to null.
		layout.setAccessible(true);
		layout.set(null, null);
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();

		// Function ids 11, 12 and 13. Judging by the expected log, Enter sends the text to 12,
		// Back sends it to 13, and hiding the box releases all three.
		AppActivityHandler.show_edit_text(0, 11, 12, 13);
		idle();
		EditText edit = ChatEditTextHelper.edit;
		assertSame(activity, edit.getContext());
		assertTrue(edit.hasFocus());
		int h = activity.getActivityViewHeight();
		// The box is centred on 0.44 of the view height. For example, with h = 360, (int) 158.4 =
		// 158 and (int) 29.52 / 2 = 14, giving a margin of 144.
		assertEquals((int) (0.44 * h) - (int) (0.082 * h) / 2, ((LinearLayout.LayoutParams) edit.getLayoutParams()).topMargin);

		AppActivityHandler.set_online_name("@Ann ");
		idle();
		// "@Ann " is five characters, and the caret sits after them.
		assertEquals(5, edit.getSelectionEnd());
		// The log is cleared here, so the list checked at the end only holds calls made from this
		// point on.
		ShadowLog.clear();
		press(activity, KeyEvent.KEYCODE_ENTER);
		// Enter passes the text to Lua and empties the box.
		assertEquals("", edit.getText().toString());
		edit.setText("bye");
		press(activity, KeyEvent.KEYCODE_BACK);
		// hide_edit_text returns the text that was in the box when it closed.
		assertEquals("bye", AppActivityHandler.hide_edit_text());
		idle();
		assertNull(edit.getParent());

		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			calls.add(item.msg);
		}
		assertEquals(Arrays.asList("callLuaFunctionWithString(12, @Ann )", "callLuaFunctionWithString(13, bye)",
				"releaseLuaFunction(11)", "releaseLuaFunction(12)", "releaseLuaFunction(13)"), calls);
	}
}
