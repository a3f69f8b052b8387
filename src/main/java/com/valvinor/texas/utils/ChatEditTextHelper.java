/*
 * Overlays a single-line Android text field on the Cocos2d-x view for chat input and forwards its
 * events to Lua. showEditText builds the field, stores three Lua function handles in static fields
 * and wires listeners that call them on the GL thread; hideEditText returns the text, detaches the
 * field and releases the handles. reheightEditText and setOnlineUserName act on the field last
 * created, so they belong after showEditText.
 */
package com.valvinor.texas.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Const;
import org.cocos2dx.lua.vo.ShowChatDataObject;

public class ChatEditTextHelper {
	/**
	 * Created on the first show and reused; each show adds a new EditText into it.
	 */
	private static LinearLayout layout = null;
	static EditText edit = null;
	static int showFunc = 0;
	static int sendFunc = 0;
	/**
	 * Lua function handles from the show request; zero means none is held.
	 */
	static int closeFunc = 0;
	
	/**
	 * msg.obj must be a ShowChatDataObject; msg.arg1 of 0 also focuses the field and forces the
	 * keyboard open.
	 */
	public static void showEditText(Message msg){
		if(layout == null){
			layout = new LinearLayout(AppActivity.context);
			layout.setOrientation(LinearLayout.VERTICAL);
			AppActivity.context.addContentView(layout, new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		}
		ShowChatDataObject data = (ShowChatDataObject) msg.obj;
		showFunc = data.showFunc;
		sendFunc = data.sendMessage;
		closeFunc = data.closeFunc;
		
		edit = new EditText(AppActivity.context);
		edit.setSingleLine();
		edit.setBackgroundColor(Color.TRANSPARENT);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Acts only on ACTION_UP so a press fires once; Back and Enter are consumed, other keys
		// get default handling.
		edit.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.e(Const.LOGTAG, "keycode = " + keyCode  +", event.getAction() = " + event.getAction());
				if(KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP){
					Log.e("DEBUG", "keyBack clicked");
					((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(closeFunc, edit.getText().toString());
						}
					});
					return true;
				}
				if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP){
					Log.e(Const.LOGTAG, "enter press:" +keyCode);
					// Captured before posting because the field is cleared just below; reading it
					// inside the runnable could see the emptied text.
					final String text = edit.getText().toString();
					((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Log.v(Const.LOGTAG, text);
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sendFunc,text);
						}
					});
					edit.setText("");
					return true;
				}
				return false;
			}
		});
		
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("DEBUG", "on OnClickListener");
				((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(showFunc, "");
					}
				});
			}
		});

		// Gaining focus, like a tap, tells Lua through showFunc with an empty string.
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Log.e("DEBUG", "on onFocusChange");
					((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(showFunc, "");
						}
					});
				}else {
					Log.v(Const.LOGTAG, "lose focus change");
				}
			}
		});
		
		int glheight = ((AppActivity) AppActivity.context).getActivityViewHeight();
		// Sizes are fractions of screen width and view height; a 1080-wide screen gives width
		// (int)(0.5312*1080) = 573 and left margin 149.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (0.5312 * AppActivity.screenWidth),
															  		 (int) (0.082 * glheight));
		Log.e("DEBUG", "currHeight = " + msg.arg1);
		lp.leftMargin = (int)(AppActivity.screenWidth * 0.1381);
		int rightEdge = (int)(AppActivity.screenWidth * 0.1381)
							+ (int)(AppActivity.screenWidth*0.6481) - 210;
		int bottomEdge = 0;
		
		// With glheight 1000, a 1920x1080 screen (ratio 1.78) gets topMargin 523 - 41 = 482, and a
		// 1.5 ratio gets 440 - 41 = 399; subtracting half the field height centres it on that
		// line.
		if(((float)AppActivity.screenHeight / (float)AppActivity.screenWidth) < 1.6f)
		{	
			lp.topMargin = (int) (0.44 * glheight) - (int) (0.082 * glheight) / 2;
			bottomEdge = (int)(0.447 * glheight);
		}else
		{
			lp.topMargin = (int) (0.523 * glheight - (int)(0.082*glheight)/2);
			bottomEdge = (int)(0.523*glheight);
		}

		
		layout.addView(edit, lp);
		if(msg.arg1 == 0){
			edit.requestFocus();
			InputMethodManager imm = (InputMethodManager) AppActivity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Returns the text at call time, or an empty string if nothing was shown. View removal runs
	 * later on the UI thread, while the handles are released at once; zeroing each keeps a repeat
	 * call from releasing it twice.
	 */
	public static String hideEditText(Message msg){
	    String text = "";
	    if(edit != null && layout != null){
	        text = edit.getText().toString();
	        Log.v(Const.LOGTAG, "text = " + text);
	        //在UI线程中移除EditText和监听器
	        AppActivity.context.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                layout.removeView(edit);
	                layout.clearFocus();
	                layout.setOnTouchListener(null);
	            }
	        });
	        //释放Lua函数内存资源
	        if(showFunc != 0){
	        	Cocos2dxLuaJavaBridge.releaseLuaFunction(showFunc);
	        	showFunc = 0;
	        }
	        if(sendFunc != 0){
	        	Cocos2dxLuaJavaBridge.releaseLuaFunction(sendFunc);
	        	sendFunc = 0;
	        }
	        if(closeFunc != 0){
	        	Cocos2dxLuaJavaBridge.releaseLuaFunction(closeFunc);
	        	closeFunc = 0;
	        }
	    }
	    return text;
	}
	

	/**
	 * Needs a field already shown, since it edits that field's layout params; it positions by
	 * screenHeight, and a ratio of exactly 1.6 takes the first branch here but the second in
	 * showEditText.
	 */
	public static void reheightEditText()
	{
		if(((float)AppActivity.screenHeight / (float)AppActivity.screenWidth) <= 1.6f)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edit.getLayoutParams();
			//聊天输入框y坐标
			lp.topMargin = (int) (AppActivity.screenHeight * 0.44)  - (int)(AppActivity.screenHeight*0.082)/2;
			edit.setLayoutParams(lp);
			
		}else
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edit.getLayoutParams();
			lp.topMargin = (int) (AppActivity.screenHeight * 0.523 - (int)(AppActivity.screenHeight*0.082)/2);
			edit.setLayoutParams(lp);	
		}
	}
	
	/**
	 * msg.obj must be a String; does nothing with no field. The cursor goes to the end of the new
	 * text before focus and the forced keyboard.
	 */
	public static void setOnlineUserName(Message msg){
		String name = (String) msg.obj;
		if(edit != null){
			edit.setText(name.toString());
			CharSequence etext = edit.getText();
			if(etext instanceof Spannable){//此处强制转换，否则无法使用下面的setSelection方法
				Spannable text = (Spannable)etext;
				Selection.setSelection(text, etext.length());
			}
			edit.requestFocus();
			InputMethodManager imm = (InputMethodManager) AppActivity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
