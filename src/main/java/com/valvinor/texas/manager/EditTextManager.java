/*
 * Places native Android EditText fields over the game view, each picked by an integer tag, and
 * sizes and positions them from a table of screen fractions. init must run first: it reads the
 * display size, picks one of two layout tables by aspect ratio, and builds a Handler. The public
 * notify methods only post Messages to that Handler, and its handleMessage calls the private
 * methods that create, remove, show, hide, fill or focus fields. All live fields are kept in
 * mManager keyed by tag, and getTextContentByTag reads them back directly on the calling thread.
 */
package com.valvinor.texas.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lua.AppActivity;

public class EditTextManager { 

	/**
	 * Tag values travel in Message.arg1 and are used directly as the middle index of
	 * textEditInfos, so each value must equal the position of its row (0 to 23); they are not
	 * declared in numeric order.
	 */
	private static final int TYPE_OLD_PASSWORD = 0;
	private static final int TYPE_NEW_PASSWORD = 1;
	private static final int TYPE_INIT_PASSWORD = 2;
	private static final int TYPE_SET_PHONE_NUMBER = 3;
	private static final int TYPE_SET_EMAIL = 4;
	private static final int TYPE_ACCOUNT = 12;
	private static final int TYPE_PASSWORD = 13;
	private static final int TYPE_SET_ACCOUNT = 5;
	private static final int TYPE_SET_PASSWORD = 6;
	private static final int TYPE_SET_NAME = 7;
	private static final int TYPE_SET_AGE = 8;
	private static final int TYPE_SET_ADDRESS = 9;
	private static final int TYPE_PHONE_CODE = 10;
	private static final int TYPE_FRIEND_ID = 11;
	private static final int TYPE_SET_SIGNATURE = 14; 
	private static final int TYPE_SAFE_BOX_PASSWORD_1 = 15;
	private static final int TYPE_SAFE_BOX_PASSWORD_2 = 16;
	private static final int TYPE_SAFE_BOX_PASSWORD_3 = 17;
	private static final int TYPE_SAFE_BOX_PASSWORD_4 = 18;
	private static final int TYPE_SAFE_BOX_PASSWORD_5 = 19;
	private static final int TYPE_SAFE_BOX_PASSWORD_6 = 20;
	private static final int TYPE_SAFE_BOX_DRAW_MONEY = 21;
	private static final int TYPE_SAFE_BOX_DEPOSIT_MONEY = 22;//存入金额
	private static final int TYPE_SAFE_BOX_EMAIL = 23;//邮箱
	
	/**
	 * Message.what codes, dispatched by the switch in the Handler built in init.
	 */
	private static final int MSG_TYPE_ADD = 0;
	private static final int MSG_TYPE_REMOVE = 1;
	private static final int MSG_TYPE_REMOVE_ALL = 2;
	private static final int MSG_TYPE_CLEAR = 3;
	private static final int MSG_TYPE_VISIBLE = 4;
	private static final int MSG_TYPE_INVISIBLE = 5;
	private static final int MSG_TYPE_SET_CONTENT = 6;
	private static final int MSG_TYPE_SET_HINT_CONTENT = 7;
	private static final int MSG_TYPE_REQUEST_FOCUS = 8; 
	
	private static final int totalEditTextNum = 10;
	private static final int totalEditTextInfos = 5;
	
	/**
	 * Maps each tag to the most recently shown EditText; it is created in init, so every method
	 * that uses it directly needs init to have run.
	 */
	private HashMap<Integer, EditText> mManager;
	private Activity mActivity;
	private Activity mContext;
	private boolean m_is_init;
	/**
	 * Text of the signature field just before the latest edit, saved by its TextWatcher so an edit
	 * can be undone by writing it back.
	 */
	private String old_text_content = null;
	
	// screen type definition according to (screen width : screen height)
	// ratio below 1:1.6  ---> index = 0
	// otherwise          ---> index = 1
	private int currScreenType;
	
	/************************************************************************************
	 * 屏幕文本框类型  --- 编号：0~14     
	 ************************************************************************************/
	// Type ==  0:输入旧密码
	// Type ==  1:输入新密码
	// Type ==  2:二级密码初始化
	// Type ==  3:手机绑定（输入手机号）
	// Type ==  4:邮箱绑定
	// Type ==  5:修改帐号
	// Type ==  6:输入密码 
	// Type ==  7:设置姓名 
	// Type ==  8:设置年龄 
	// Type ==  9:设置地址
	// Type == 10:手机验证码
	// Type == 11:编辑推广用户 ID
	// Type == 12:现有账号
	// Type == 13:现有密码
	
	// Type == 14:签名
	
	/************************************************************************************
	 * 道具保险箱
	 *  编号15~23
	 ************************************************************************************/
	// Type == 15:保险箱开锁密码输入框6个
	// Type == 16
	// Type == 17
	// Type == 18
	// Type == 19
	// Type == 20
	// Type == 21:提款金额输入框
	// Type == 22:存款金额输入框
	// Type == 23:邮箱输入框
	
	// each row: {tag, width / screen width, height / game view height,
	//            left / screen width, vertical center / game view height, font size}
	private float textEditInfos[][][] = { {
			{0, 0.7082f, 0.073f, 0.1446f, 0.289f, 10},
			{1, 0.7082f, 0.073f, 0.1446f, 0.395f, 10},
			{2, 0.7082f, 0.073f, 0.1446f, 0.301f, 10},
			{3, 0.7082f, 0.073f, 0.1446f, 0.333f, 10},
			{4, 0.7082f, 0.073f, 0.1446f, 0.245f, 10},
			{5, 0.7582f, 0.073f, 0.1826f, 0.168f, 13},
			{6, 0.7582f, 0.073f, 0.1826f, 0.272f, 13},
			{7, 0.7422f, 0.073f, 0.1210f, 0.603f, 10},
			{8, 0.3982f, 0.073f, 0.4826f, 0.690f, 11.5f},
			{9, 0.7422f, 0.072f, 0.1210f, 0.775f, 10},
			{10, 0.7082f, 0.073f, 0.1446f, 0.38f, 10},
			{11, 0.8000f, 0.073f, 0.1100f, 0.474f, 10},
			{12, 0.9082f, 0.073f, 0.0480f, 0.168f, 13},
			{13, 0.9082f, 0.073f, 0.0480f, 0.272f, 13},
			{14, 0.7622f, 0.146f, 0.1226f, 0.5055f, 10},
			{15, 0.200f, 0.140f, 0.1250f, 0.452f, 40},
			{16, 0.200f, 0.140f, 0.2520f, 0.452f, 40},
			{17, 0.200f, 0.140f, 0.3790f, 0.452f, 40},
			{18, 0.200f, 0.140f, 0.50600004f, 0.452f, 40},
			{19, 0.200f, 0.140f, 0.6330f, 0.452f, 40},
			{20, 0.200f, 0.140f, 0.7600f, 0.452f, 40},
			{21, 0.7622f, 0.0730f, 0.1226f, 0.495f, 14},
			{22, 0.7622f, 0.0730f, 0.1226f, 0.495f, 14},
			{23, 0.7622f, 0.0730f, 0.1226f, 0.375f, 14},
		}, {
			{0, 0.8082f, 0.073f, 0.1446f, 0.3235f, 10},
			{1, 0.8082f, 0.073f, 0.1446f, 0.4155f, 10},
			{2, 0.8082f, 0.073f, 0.1446f, 0.3235f, 10},
			{3, 0.7082f, 0.073f, 0.1446f, 0.3565f, 10},
			{4, 0.7082f, 0.073f, 0.1446f, 0.2845f, 10},
			{5, 0.7582f, 0.073f, 0.1826f, 0.2205f, 13},
			{6, 0.7582f, 0.073f, 0.1826f, 0.3065f, 13},
			{7, 0.7422f, 0.073f, 0.1226f, 0.5835f, 10},
			{8, 0.3982f, 0.073f, 0.4826f, 0.6575f, 11.5f},
			{9, 0.7422f, 0.073f, 0.1226f, 0.7305f, 10},
			{10, 0.7082f, 0.073f, 0.1446f, 0.3665f, 10},
			{11, 0.8000f, 0.073f, 0.1100f, 0.473f, 10},
			{12, 0.9082f, 0.073f, 0.0480f, 0.2185f, 13},
			{13, 0.9082f, 0.073f, 0.0480f, 0.3065f, 13},
			{14, 0.7622f, 0.146f, 0.1226f, 0.5000f, 10},
			{15, 0.200f, 0.140f, 0.1250f, 0.452f, 40},
			{16, 0.200f, 0.140f, 0.2520f, 0.452f, 40},
			{17, 0.200f, 0.140f, 0.3790f, 0.452f, 40},
			{18, 0.200f, 0.140f, 0.50600004f, 0.452f, 40},
			{19, 0.200f, 0.140f, 0.6330f, 0.452f, 40},
			{20, 0.200f, 0.140f, 0.7600f, 0.452f, 40},
			{21, 0.7622f, 0.0730f, 0.1226f, 0.500f, 14},
			{22, 0.7622f, 0.0730f, 0.1226f, 0.500f, 14},
			{23, 0.7622f, 0.0730f, 0.1226f, 0.3925f, 14},	
		} 
	};

	/**
	 * Horizontal table fractions scale by screenWidth, vertical ones by gameGLHeight, while font
	 * sizes scale by screenHeight through fontSizeScaleFactor.
	 */
	private int screenWidth;
	private int screenHeight;
	private int gameGLHeight;   
	private float m_density;
	private float fontSizeScaleFactor;
	
	/**
	 * Only stores the activity; no display values are read until init.
	 */
	public EditTextManager(Activity context)
	{
		this.mContext = context;
		m_is_init = false;
	}
	
	/* MUST called before using EditBox */
	public void init(){ 
		
		// The flag makes repeated init calls no-ops, so the metrics and Handler are computed once.
		if( !m_is_init )
		{
			mActivity = this.mContext;
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			// The cast requires the activity passed to the constructor to be an AppActivity.
			gameGLHeight = ((AppActivity)mContext).getActivityViewHeight();
			
			Log.i("Screen params","screen width = " + screenWidth + "screen height = " + screenHeight);
			Log.i("Screen params","real game view height = " + gameGLHeight);
		
			m_density = dm.density;
			// Font scale is the screen height in density-independent units divided by 480; a
			// 1920-pixel-high screen at density 3 gives 1920 / 1440 = 1.333, so a table size of 10
			// becomes about 13.3.
			fontSizeScaleFactor = ((float)screenHeight / (m_density * 480));
			
			// Compares height over width: 1024x768 gives 1.333 and picks table 0, while 1920x1080
			// gives 1.778 and 1280x800 gives exactly 1.6, both picking table 1.
			if( (float)screenHeight / (float)screenWidth < 1.6f )
			{
				currScreenType = 0;
			}
			else
			{
				currScreenType = 1;
			}
		
			mManager = new HashMap<Integer, EditText>();

			// The handler is bound to the thread that calls init, so every view change below runs
			// on that thread.
			mEditTextHandler = new Handler() {
				@Override 
				public void handleMessage(Message msg) {
					
					// what selects the action and arg1 carries the tag; only the two set-content
					// codes also read a String from obj.
					int msg_what = msg.what;
					int msg_type = msg.arg1;
					
					switch (msg_what) {
					case MSG_TYPE_ADD:
						showEditText(msg_type);
						break;
					case MSG_TYPE_REMOVE:
						removeEditText(msg_type);
						break;
					case MSG_TYPE_REMOVE_ALL:
						removeAllEditText();
						break;
					case MSG_TYPE_CLEAR:
						clearTextContentByTag(msg_type);
						break;
					case MSG_TYPE_VISIBLE:
						setVisibleByTag(msg_type);
						break;
					case MSG_TYPE_INVISIBLE:
						setInvisibleByTag(msg_type);
						break;
					case MSG_TYPE_SET_CONTENT:
						final String content = (String)msg.obj;
						setTextContentByTag(msg_type, content);
						break;
					case MSG_TYPE_SET_HINT_CONTENT:
						final String hint_content = (String)msg.obj;
						setHintContentByTag(msg_type, hint_content);
						break;
					case MSG_TYPE_REQUEST_FOCUS: 
						requestFocusByTag(msg_type);
						break;
					}
				}
			};
			
			m_is_init = true;
		}
	}
	
	/**
	 * Each notify method only queues a Message; before init the Handler is null and the request is
	 * dropped without any error.
	 */
	public void notifyShowEditText( int tag )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_ADD;
		msg.arg1 = tag;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}
	}
	
	public void notifyRemoveEditText( int tag )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_REMOVE;
		msg.arg1 = tag;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}		
	}
	
	public void notifyRemoveAll( )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_REMOVE_ALL;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}
	}
 
	public void notifyClearTextContent( int tag )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_CLEAR;
		msg.arg1 = tag;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}
	}
	
	public void notifyRequestFocus( int tag )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_REQUEST_FOCUS;
		msg.arg1 = tag;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}		
	}
	
	public void notifySetVisible( int tag )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_VISIBLE;
		msg.arg1 = tag;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}
	}
	
	public void notifySetInvisible( int tag )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_INVISIBLE;
		msg.arg1 = tag;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}
	}
	
	/**
	 * The String rides in msg.obj; setTextContentByTag calls toString on it, so a null content
	 * fails when the message is handled.
	 */
	public void notifySetContentByTag( int edit_tag, String content )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_SET_CONTENT;
		msg.arg1 = edit_tag;
		msg.obj = content;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}
	}
	
	public void notifySetHintContentByTag( int edit_tag, String content )
	{
		Message msg = new Message();
		msg.what = MSG_TYPE_SET_HINT_CONTENT;
		msg.arg1 = edit_tag;
		msg.obj = content;
		if (mEditTextHandler != null) {
			mEditTextHandler.sendMessage(msg);
		}
	}
	
	private Handler mEditTextHandler;
	
	
	/**
	 * Focus is cleared before the change, so showing a field never leaves it focused by itself.
	 */
	private void setVisibleByTag( int tag )
	{
		if (mManager.containsKey(tag)) {
			final EditText et = mManager.get(tag);
			if (et != null) {
				et.clearFocus();
				et.setVisibility(View.VISIBLE);
			}
		}
	} 
	
	/**
	 * Makes the field focusable in both modes before asking for focus, then asks the input method
	 * service to show the soft keyboard for it.
	 */
	private void requestFocusByTag( int tag )
	{
		if (mManager.containsKey(tag)) {
			final EditText et = mManager.get(tag);
			if (et != null) 
			{
				et.setFocusable(true);
				et.setFocusableInTouchMode(true);
				et.requestFocus();
				InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, 0);
			}
		}
	}
 
	private void setInvisibleByTag( int tag )
	{
		if (mManager.containsKey(tag)) {
			final EditText et = mManager.get(tag);
			if (et != null) {
				et.clearFocus();
				et.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Tags that were never shown are ignored; content must not be null.
	 */
	private void setTextContentByTag( int tag, String content )
	{
		if (mManager.containsKey(tag)) {
			final EditText et = mManager.get(tag);
			if (et != null) {
				et.setText(content.toString());
			}
		}		
	}
	
	private void setHintContentByTag( int tag, String content )
	{
		if (mManager.containsKey(tag)) {
			final EditText et = mManager.get(tag);
			if (et != null) {
				et.setHint(content.toString());
			}
		}				
	}
	
	/**
	 * Builds a new EditText for the tag, styles it, positions it inside its own new layout and
	 * records it in mManager; the tag must be 0 to 23 because getTextInfo indexes the table with
	 * it.
	 */
	private void showEditText( final int tag ) 
	{ 
		final EditTextInfo info = getTextInfo(tag);
		
		// Every field gets its own full-width vertical LinearLayout added to the activity's
		// content, so its leftMargin and topMargin place it relative to the top-left of that
		// content.
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		mActivity.addContentView(layout, new  
				ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  
						ViewGroup.LayoutParams.WRAP_CONTENT));
		
		final EditText et = new EditText(mContext);
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setSingleLine();
		et.setTextSize(info.textSize);
		// 回车键显示为完成键
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Tags 15 to 20 are the six one-digit safe box boxes; they store their tag on the view and
		// get delete-key and text-change listeners that log events.
		if (tag >= TYPE_SAFE_BOX_PASSWORD_1 && tag <= TYPE_SAFE_BOX_PASSWORD_6)
		{
			et.setTag(tag);//给编辑框设置对应的tag
			et.setOnKeyListener(new View.OnKeyListener()
			{
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					boolean keyDel = false;
					// 如果点击了软键盘上的 删除 键
					if (KeyEvent.KEYCODE_DEL == keyCode
							&& event.getAction() == KeyEvent.ACTION_UP )
					{
						Log.e("TexasPoker", "KEYCODE_DEL");
						keyDel = true;
						Integer.parseInt(et.getTag().toString());
					}
					return keyDel;
				}
			});
			
			et.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					Log.e("TexasPoker", "onTextChanged");
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					Log.e("TexasPoker", "beforeTextChanged");
				}

				@Override
				public void afterTextChanged(Editable s) {
					Log.e("TexasPoker", "afterTextChanged");
					int index = Integer.parseInt(et.getTag().toString());

					if( s.length() > 0 )
					{
						Log.e("TexasPoker", "index = " + index);
					}
				}

			});			
		}
		else
		{		
			// For all other tags, releasing Enter clears focus and hides the keyboard, and the
			// event is consumed so Enter adds nothing to the text.
			et.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {			
					boolean ret = false;
					// 如果整个回车键被按下
					if (KeyEvent.KEYCODE_ENTER == keyCode
							&& event.getAction() == KeyEvent.ACTION_UP) {			
						//收缩软键盘
						et.clearFocus();
						InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
						ret = true;
					} 
					return ret;
				}
			}); 
		}
		/** 为签名输入框设置限制只能输入两行文本，超出后不显示*/
		if (tag == TYPE_SET_SIGNATURE) {
			// The signature watcher keeps the text within two measured lines and rejects line
			// breaks by writing back the text saved before the edit.
			et.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int count, 
						int before, int start) {
					old_text_content = s.toString();
				}
				public void onTextChanged(CharSequence s, int count, 
						int before, int start) {
				}
				public void afterTextChanged(Editable s) { 
					// Because the signature field is made multi-line further down, Enter inserts a
					// newline; this branch drops it and closes the keyboard instead.
					if(s.subSequence(0, s.length()).toString().contains("\n")) {
						Log.e("DEBUG", "enter was pressed ..");
						et.clearFocus();
						InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0);//强制隐藏键盘  
						et.setText(old_text_content.toString());
					} else {
						// The limit is two lines of 85 percent of the layout width; at a width of
						// 823 pixels each line counts as 699.6 pixels, so text measuring over
						// 1399.2 pixels is reverted.
						double line_width = et.getLayoutParams().width * 0.85;
						TextPaint mTextPaint = et.getPaint();
						String currText = et.getText().toString();
						float textWidth = mTextPaint.measureText(currText);
						if ( textWidth > 2 * line_width ) {
							et.setText(old_text_content.toString());
						}
					} 
				}
			});  
		}
		
		// 新建布局
		LinearLayout.LayoutParams params;
		// The account field sits right of the text already shown in the TYPE_ACCOUNT field, so
		// that field must have been shown first or mManager.get returns null here.
		if( tag == TYPE_SET_ACCOUNT ) {
			float interval = (float) (0.02 * screenWidth);
			String account_label = mManager.get(TYPE_ACCOUNT).getText().toString();
			Paint mPaint = mManager.get(TYPE_ACCOUNT).getPaint();
			float text_width = mPaint.measureText(account_label.toString());
			//新建布局宽度等于除去frame长度的剩余宽度（实际值是0.9028）
			params = new LinearLayout.LayoutParams((int) (screenWidth * 0.9028 - text_width - interval),
					(int) info.textHeight);
			params.leftMargin = (int) ((0.048f * screenWidth) + text_width + interval);
			params.topMargin = (int) (info.textPosMarginTop - info.textHeight / 2.0f);
		} else if (tag == TYPE_SET_PASSWORD) {
			float interval = (float) (0.02 * screenWidth);
			String password_label = mManager.get(TYPE_PASSWORD).getText().toString();
			Paint mPaint = mManager.get(TYPE_ACCOUNT).getPaint();
			float text_width = mPaint.measureText(password_label.toString());
			//新建布局宽度等于除去frame长度的剩余宽度（实际值是0.9028）
			params = new LinearLayout.LayoutParams((int) (screenWidth * 0.9028 - text_width - interval),
					(int) info.textHeight);
			params.leftMargin = (int) ((0.048f * screenWidth) + text_width + interval);
			params.topMargin = (int) (info.textPosMarginTop - info.textHeight / 2.0f);
		} else {
			// The table's vertical value is a center, so half the height is subtracted: tag 8 in
			// table 0 with gameGLHeight 1920 gives height 140.16 and topMargin 1324.8 - 70.08 =
			// 1254.
			params = new LinearLayout.LayoutParams((int) info.textWidth,
				(int) info.textHeight);
			params.leftMargin = (int) info.textPosMarginLeft;
			params.topMargin = (int) (info.textPosMarginTop - info.textHeight / 2.0f);
		}
			
		layout.addView(et, params);
		
		// Sets input type, length limit and colour per tag; setFilters replaces any earlier filter
		// list, so each field has at most the one limit set here.
		switch (tag) {
		// setSingleLine(false) after the earlier setSingleLine() allows up to two lines, which the
		// signature watcher relies on.
		case TYPE_SET_SIGNATURE:
			et.setInputType(InputType.TYPE_CLASS_TEXT);
			et.setTextColor(Color.WHITE);	
			et.setMaxLines(2);
			et.setSingleLine(false);
			break;
		case TYPE_OLD_PASSWORD:
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
			break;
		case TYPE_NEW_PASSWORD:
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
			break;
			
		case TYPE_INIT_PASSWORD:
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) }); 			
			break;
			
		case TYPE_SET_PHONE_NUMBER:
			et.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL | InputType.TYPE_CLASS_PHONE);
			break;
			
		case TYPE_SET_EMAIL:
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//仅输入邮箱
			break;
		
		case TYPE_SET_ACCOUNT:
			et.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
			
		case TYPE_SET_PASSWORD:
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			/**
			 * 输入密码的位数限制
			 */
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
			break;
		case TYPE_SET_NAME:
			et.setInputType(InputType.TYPE_CLASS_TEXT);	
			et.setTextColor(Color.WHITE);		
			break;
			
		case TYPE_SET_AGE:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });	
			et.setTextColor(Color.WHITE);
			break;
			
		case TYPE_SET_ADDRESS:
			et.setInputType(InputType.TYPE_CLASS_TEXT);	
			et.setTextColor(Color.WHITE);
			break;
			
		case TYPE_PHONE_CODE: 
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			break;
			
		case TYPE_FRIEND_ID:
			et.setInputType(InputType.TYPE_CLASS_NUMBER); 
			et.setTextColor(Color.WHITE);
			break;

		// Account and password fields are disabled and shown in black, used as read-only labels
		// whose text the account and password field layouts measure.
		case TYPE_ACCOUNT: 
			et.setEnabled(false); 
			et.setTextColor(Color.BLACK);
			break;
			
		case TYPE_PASSWORD:
			et.setEnabled(false); 
			et.setTextColor(Color.BLACK); 
			break;
		
		/**
		 * 道具保险箱
		 */
		case TYPE_SAFE_BOX_PASSWORD_1:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setKeyListener(new DigitsKeyListener(false,true));
			et.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			et.setTextColor(Color.BLACK); 
			et.setCursorVisible(false);
			et.setClickable(false);
			et.getPaint().setFakeBoldText(true);//fake bold text 
			et.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		case TYPE_SAFE_BOX_PASSWORD_2:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setKeyListener(new DigitsKeyListener(false,true));
			et.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			et.setTextColor(Color.BLACK); 
			et.setCursorVisible(false);
			et.setClickable(false);
			et.getPaint().setFakeBoldText(true);//fake bold text 
			et.setTypeface(Typeface.DEFAULT_BOLD);
			break;

		case TYPE_SAFE_BOX_PASSWORD_3:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setKeyListener(new DigitsKeyListener(false,true));
			et.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			et.setTextColor(Color.BLACK); 
			et.setCursorVisible(false);
			et.setClickable(false);
			et.getPaint().setFakeBoldText(true);//fake bold text 
			et.setTypeface(Typeface.DEFAULT_BOLD);
			break;

		case TYPE_SAFE_BOX_PASSWORD_4:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setKeyListener(new DigitsKeyListener(false,true));
			et.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			et.setTextColor(Color.BLACK); 
			et.setCursorVisible(false);
			et.setClickable(false);
			et.getPaint().setFakeBoldText(true);//fake bold text 
			et.setTypeface(Typeface.DEFAULT_BOLD);
			break;

		case TYPE_SAFE_BOX_PASSWORD_5:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setKeyListener(new DigitsKeyListener(false,true));
			et.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			et.setTextColor(Color.BLACK); 
			et.setCursorVisible(false);
			et.setClickable(false);
			et.getPaint().setFakeBoldText(true);//fake bold text 
			et.setTypeface(Typeface.DEFAULT_BOLD);
			break;

		case TYPE_SAFE_BOX_PASSWORD_6:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setKeyListener(new DigitsKeyListener(false,true));
			et.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
			et.setTextColor(Color.BLACK); 
			et.setCursorVisible(false);
			et.setClickable(false);
			et.getPaint().setFakeBoldText(true);//fake bold text 
			et.setTypeface(Typeface.DEFAULT_BOLD);
			break;

		// Money fields take digits through an unsigned key listener that also accepts a decimal
		// point.
		case TYPE_SAFE_BOX_DRAW_MONEY: 
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setKeyListener(new DigitsKeyListener(false,true));
			et.setSingleLine(true);
			et.setTextColor(Color.BLACK);
			break;
			
		case TYPE_SAFE_BOX_DEPOSIT_MONEY:
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setKeyListener(new DigitsKeyListener(false,true));
			et.setSingleLine(true);
			et.setTextColor(Color.BLACK);
			break;
		case TYPE_SAFE_BOX_EMAIL:
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//仅输入邮箱
			et.setSingleLine(true);
			et.setTextColor(Color.BLACK);
			break;
		}
		
		// A previous field with the same tag is removed, with its layout, before the new one
		// replaces it in the map.
		if(mManager.containsKey(tag)){
			removeEditText(tag);
		} 
		mManager.put(tag, et);
		Log.e("DEBUG", "add type = " + tag);
	}
	
	/**
	 * Detaches the field and its layout from the view tree; a second call for the same tag finds
	 * no parent and does nothing.
	 */
	private void removeEditText( int tag )
	{
		if( mManager != null && mManager.containsKey(tag))
		{
			final EditText et = mManager.get(tag);
			final LinearLayout layout = (LinearLayout) et.getParent();			
			if( et != null && layout != null)
	        {
	            Log.e("DEBUG", "remove type = " + tag);
	            et.clearFocus();
	            // The EditText and its layout are detached; the field stays in mManager, so
	            // getTextContentByTag still returns its last text.
	            layout.removeView(et);
			layout.clearFocus();
			((ViewGroup) layout.getParent()).removeView(layout);
	        }
		}
	}
	
	/**
	 * Runs directly rather than through the Handler; an unknown tag, or a call before init, yields
	 * an empty string.
	 */
	public String getTextContentByTag( int tag ) {

		String textValue = null;
		
		if( mManager != null && mManager.containsKey(tag) )
		{
			final EditText et = mManager.get(tag);
			if( et != null ) {
				textValue = et.getText().toString();
			}
		}
		else
		{
			textValue = "";
		}
		return textValue;
	}
	
	/**
	 * Public and also reached through MSG_TYPE_CLEAR; calling it before init fails because
	 * mManager is still null.
	 */
	public void clearTextContentByTag( int edit_tag )
	{
		if (mManager.containsKey(edit_tag)) {
			final EditText et = mManager.get(edit_tag);
			if (et != null) {
				et.clearFocus();
				et.setText(""); 
			}
		}
	}
	
	/**************************************************************************
	 删除当前所有输入框
	**************************************************************************/
	public void removeAllEditText( )
	{
		// Iterating is unaffected by removeEditText because it never changes mManager; every entry
		// stays in the map with its last text.
		Set<Map.Entry<Integer, EditText>> set = mManager.entrySet();
		Iterator<Map.Entry<Integer, EditText>> iter = set.iterator();
		while(iter.hasNext())
		{
	        Map.Entry<Integer, EditText> entry = iter.next();
	        int key = entry.getKey();
	        EditText value = entry.getValue();
	        
	        if(value != null)
	        {
	            removeEditText(key);
	        }
		}
	}
	
	/**
	 * Converts one table row into pixels for the current screen type; with screenWidth 1080, tag 8
	 * in table 0 gets left 521.2 and width 430.1 pixels.
	 */
	private EditTextInfo getTextInfo( int tag )
	{
		float posLeft = screenWidth * textEditInfos[currScreenType][tag][3];
		float posTop = gameGLHeight * textEditInfos[currScreenType][tag][4];
		float textSize = fontSizeScaleFactor * textEditInfos[currScreenType][tag][5];
		float textWidth = screenWidth * textEditInfos[currScreenType][tag][1];
		float textHeight = gameGLHeight * textEditInfos[currScreenType][tag][2];
		
		return new EditTextInfo(tag, textWidth, textHeight, posLeft, posTop, textSize);
	}
	
	/**
	 * Holds one field's computed size and position in pixels plus its scaled font size; the tag is
	 * kept as a float.
	 */
	private class EditTextInfo{
		
		private float textEditType;
		private float textWidth;
		private float textHeight;
		private float textPosMarginLeft;
		private float textPosMarginTop;
		private float textSize;
		
		public EditTextInfo( float type, float width, float height, float marginLeft, float marginTop, float size )
		{
			textEditType = type;
			textPosMarginLeft = marginLeft;
			textPosMarginTop = marginTop;
			textWidth = width;
			textHeight = height;
			textSize = size;
		}
	}
}
