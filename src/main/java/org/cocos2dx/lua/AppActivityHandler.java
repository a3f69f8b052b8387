/*
 * Bridges game-side calls to Android UI work: most public static senders pack their arguments into
 * a Message and post it to one shared Handler, whose handleMessage dispatches by message code to
 * the web view, image picker, chat edit text, vibrator or APK download code on the Handler's
 * thread. createHandler must run first, because it stores the Activity and builds the Handler that
 * the senders dereference; destoryHandler clears both. The edit-text methods skip the Handler and
 * call EditTextManager or ChatEditTextHelper on the caller's thread. The update path downloads an
 * APK on a worker thread and checks its package name and signatures against the running app. Only
 * after that check passes does it open the installer.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valvinor.texas.R;
import com.valvinor.texas.component.webview.WebViewActivity;
import com.valvinor.texas.manager.EditTextManager;
import com.valvinor.texas.manager.PushReceiver;
import com.valvinor.texas.manager.WebViewManager;
import com.valvinor.texas.utils.BeanUtils;
import com.valvinor.texas.utils.ChatEditTextHelper;
import com.valvinor.texas.utils.ImagePickerHelper;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lua.vo.ShowChatDataObject;
import org.cocos2dx.lua.vo.WebViewHandlerObject;

public class AppActivityHandler {
	
	/**
	 * Message codes for handleMessage. Each negative code undoes its positive partner: -1 removes
	 * the web view opened by 1, and -2 removes the banner opened by 2.
	 */
	private final static int HANDLER_SHOW_HTML = 1;
	private final static int HANDLER_SHOW_BANNER_WEB_VIEW = 2;
	private final static int HANDLER_PICK_IMG = 3;
	private final static int HANDLER_CAPTURE = 4;
	private final static int HANDLER_PLAY_VIBRATE = 5;
	private final static int HANDLER_HIDE_HTML = -1;
	private final static int HANDLER_CLOSE_BANNER_WEB_VIEW = -2;
	private final static int HANDLER_SHOW_EDIT_TEXT = 30;
	private final static int HANDLER_HIDE_EDIT_TEXT = 31;
	private final static int HANDLER_REHEIGHT_EDIT_TEXT = 32;
	private final static int HANDLER_SET_ONLINE_NAME = 33;
	
	private final static int HANDLER_INIT_EXTMANAGER = 43;
	private final static int HANDLER_NORMAL_WEB_VIEW_VISIBLE = 44;
	
	private final static int HANDLER_DOWNLOAD_FILE = 45;
	private final static int HANDLER_OPEN_WEB_PAGE = 112;
	/**
	 * Created in createHandler and used in two ways: from the Handler (code 43), and directly by
	 * the edit-text methods below on the caller's thread. It is null after destoryHandler.
	 */
	private static EditTextManager editTextManager;
	/**
	 * Bound to the Looper of the thread that calls createHandler, because the no-argument Handler
	 * constructor uses the current thread's Looper. That thread must therefore have one, such as
	 * the main thread.
	 */
	public static Handler handler = null;
	
	/**
	 * The Activity passed to createHandler; used to start activities, show dialogs, and read
	 * system services and preferences.
	 */
	private static Activity context = null;
	
	private static LinearLayout layout = null;
	private static EditText edit = null;
	
	/**
	 * Cache of the last value read by get_push_client_id; stays empty until that method runs.
	 */
	public static String push_client_id = "";
	
	/**
	 * Shared by showDownloadDialog, the download thread (which updates progressBar), and
	 * down/downFailed (which cancel the dialog).
	 */
	private static Dialog download_dialog = null;
	private static ProgressBar progressBar = null;
	
	/**
	 * Initialises analytics with a channel tag built from DeviceInfo.get_app_id, e.g. "Android_9"
	 * when the manifest has no CHANNEL_ID. Then it creates the edit-text manager, initialises the
	 * image picker and builds the dispatching Handler.
	 */
	public static void createHandler(Activity activity) {
		
		context = activity;

		TalkingDataGA.sPlatformType=1;
		TalkingDataGA.init(context.getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "Android_" + DeviceInfo.get_app_id());
		
		editTextManager = new EditTextManager(activity);
		ImagePickerHelper.init();
		// handleMessage runs on the Looper thread whichever thread sent the message, which is why
		// the view and dialog work sits here rather than in the senders.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_SHOW_HTML:
					WebViewHandlerObject webViewHandlerObject = (WebViewHandlerObject)msg.obj;
					WebViewManager.showNormalWebView(context, webViewHandlerObject);
					break;
				// Opens a separate WebViewActivity with the URL under the extra key "URL". Only
				// url is read from the object, and the result comes back to the Activity's
				// onActivityResult with request code 1010.
				case HANDLER_OPEN_WEB_PAGE:{
					Log.e("HANDLER_OPEN_WEB_PAGE","HANDLER_OPEN_WEB_PAGE");
					WebViewHandlerObject openWebPageHandlerobj = (WebViewHandlerObject)msg.obj;
					String file_path = openWebPageHandlerobj.url;
					Intent intent2WebPage = new Intent(context, WebViewActivity.class);
					Bundle bundle = new Bundle();  
					bundle.putString("URL",file_path);
					intent2WebPage.putExtras(bundle); 
					context.startActivityForResult(intent2WebPage,1010);
					break;
				}
				// arg1 carries the visibility value already truncated to int by setWebViewVisible.
				case HANDLER_NORMAL_WEB_VIEW_VISIBLE:
					WebViewManager.setNormalWebViewVisible(msg.arg1);
					break;
				case HANDLER_SHOW_BANNER_WEB_VIEW:
					WebViewHandlerObject bannerWebViewHandlerObject = (WebViewHandlerObject)msg.obj;
					WebViewManager.showBannerWebView(context, bannerWebViewHandlerObject);
					break;
				case HANDLER_HIDE_HTML:
					WebViewManager.removeNormalWebView();
					break;
				case HANDLER_CLOSE_BANNER_WEB_VIEW:
					WebViewManager.removeBannerWebView();
					break;
				// pickImg and capture receive null; the upload parameters were stored earlier in
				// ImagePickerHelper's static fields by pick_img or capture_img.
				case HANDLER_PICK_IMG:
					ImagePickerHelper.pickImg(null);
					break;
				case HANDLER_CAPTURE:
					ImagePickerHelper.capture(null);
					break;
				case HANDLER_PLAY_VIBRATE:
					Vibrator vibrator =(Vibrator)context.getSystemService(Service.VIBRATOR_SERVICE);
					//设置震动时间，ms为单位
					vibrator.vibrate(500);
					break;
				case HANDLER_SHOW_EDIT_TEXT:
					ChatEditTextHelper.showEditText(msg);
					break;
				case HANDLER_HIDE_EDIT_TEXT:
					ChatEditTextHelper.hideEditText(msg);
					break;
				case HANDLER_REHEIGHT_EDIT_TEXT:
					ChatEditTextHelper.reheightEditText();
					break;
				case HANDLER_INIT_EXTMANAGER:
					editTextManager.init();
					break;
				case HANDLER_SET_ONLINE_NAME:
					ChatEditTextHelper.setOnlineUserName(msg);
					break;
				// Runs on the Handler thread, so downFile shows its dialog there before starting
				// its worker thread.
				case HANDLER_DOWNLOAD_FILE:
					String downloadurl = (String)msg.obj;
					AppActivityHandler.downFile(downloadurl);
					break;
				}
			}
		};

	}
	
	/**
	 * Fixed name, independent of the channel id.
	 */
	public static String get_app_goods_file() {
		return "channel_9_goods";
	}
	
	/**
	 * After this, senders that dereference handler and the edit-text methods throw
	 * NullPointerException until createHandler is called again.
	 */
	public static void destoryHandler() {
		handler = null;
		context = null;
		editTextManager = null;
	}
	
	/**
	 * Packs the request into a WebViewHandlerObject for the HANDLER_OPEN_WEB_PAGE case; that case
	 * reads only url from it.
	 */
	public static void open_web_page(int type, String url, int showLuaFunc, int closeLuaFunc){
		Message msg = new Message();
		msg.what = HANDLER_OPEN_WEB_PAGE;
		WebViewHandlerObject obj = new WebViewHandlerObject();
		obj.webViewType = type;
		obj.url = url;
		obj.handleShowLuaFunc = showLuaFunc;
		obj.handleCloseLuaFunc = closeLuaFunc;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * Same packing as open_web_page, but the Handler passes the whole object, callback ids
	 * included, to WebViewManager.showNormalWebView.
	 */
	public static void showNormalWebView(int type, String url, int showLuaFunc, int closeLuaFunc){
		Message msg = new Message();
		msg.what = HANDLER_SHOW_HTML;
		WebViewHandlerObject obj = new WebViewHandlerObject();
		obj.webViewType = type;
		obj.url = url;
		obj.handleShowLuaFunc = showLuaFunc;
		obj.handleCloseLuaFunc = closeLuaFunc;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	public static void closeNormalWebView(){
		handler.sendEmptyMessage(HANDLER_HIDE_HTML);
	}
	
	/**
	 * The float is truncated to int for arg1, so 1.0 becomes 1 and 0.9 becomes 0.
	 */
	public static void setWebViewVisible(float visible){
		Message msg = new Message();
		msg.what = HANDLER_NORMAL_WEB_VIEW_VISIBLE;
		msg.arg1 = (int)visible;
		handler.sendMessage(msg);
	}
	
	/**
	 * Unlike showNormalWebView, the type argument is not copied: the object always carries
	 * webViewType 6.
	 */
	public static void showBannerWebView(int type, String url, int showLuaFunc, int closeLuaFunc){
		Message msg = new Message();
		msg.what = HANDLER_SHOW_BANNER_WEB_VIEW;
		WebViewHandlerObject obj = new WebViewHandlerObject();
		obj.webViewType = 6;
		obj.url = url;
		obj.handleShowLuaFunc = showLuaFunc;
		obj.handleCloseLuaFunc = closeLuaFunc;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	public static void closeBannerWebView(){
		handler.sendEmptyMessage(HANDLER_CLOSE_BANNER_WEB_VIEW);
	}
	
	/**
	 * Stores the upload parameters in ImagePickerHelper's static fields before posting, since the
	 * capture case passes null and the helper keeps them there. Floats are truncated, e.g.
	 * photoIndex 2.7 becomes 2. Without a context nothing is posted, but the fields stay set.
	 */
	public static void capture_img(float user_id, String file_path, String big_file_path, String upload_url, float photoIndex, int func) {
		ImagePickerHelper._file_name = file_path;
		ImagePickerHelper._big_file_name = big_file_path;
		ImagePickerHelper._user_id = (int)user_id;
		ImagePickerHelper._upload_url = upload_url;
		ImagePickerHelper._photo_index = (int)photoIndex;
		ImagePickerHelper.upload_callback_func = func;
		
		Log.v("logdemo", "capture image " + user_id + ", file_path=" + file_path);
		if (context != null) {
			Message msg = new Message();
			msg.what = HANDLER_CAPTURE;
			handler.sendMessage(msg);	
		}
	}
	
	
	/**
	 * Same as capture_img but posts HANDLER_PICK_IMG. Because the fields are static, the last call
	 * made before the message is handled decides which parameters the picker sees.
	 */
	public static void pick_img(float user_id, String file_path, String big_file_path, String upload_url, float photoIndex, int func) {
		
		ImagePickerHelper._file_name = file_path;		
		ImagePickerHelper._big_file_name = big_file_path;
		ImagePickerHelper._user_id = (int)user_id;
		ImagePickerHelper._upload_url = upload_url;
		ImagePickerHelper._photo_index = (int)photoIndex;
		ImagePickerHelper.upload_callback_func = func;
		Log.v("logdemo", "pick image " + user_id + ", file_path=" + file_path);
		
		if (context != null) {
			Message msg = new Message();
			msg.what = HANDLER_PICK_IMG;
			handler.sendMessage(msg);	
		}
		
	}
	
	/**
	 * The truncated height travels twice, as arg1 and as chatData.type, together with the three
	 * Lua callback ids; ChatEditTextHelper.showEditText receives the whole message.
	 */
	public static void show_edit_text(float height, int show_func, int send_func, int close_func) {
		Log.e("DEBUG", "show_edit_text .......");
		Message msg = new Message();
		msg.arg1 = (int)height;
		msg.what = HANDLER_SHOW_EDIT_TEXT;
		ShowChatDataObject chatData = new ShowChatDataObject();
		chatData.type = (int)height;
		chatData.showFunc = show_func;
		chatData.sendMessage = send_func;
		chatData.closeFunc = close_func;
		msg.obj = chatData;
		handler.sendMessage(msg);
	}
	
	/**
	 * Runs on the caller's thread rather than through the Handler so the text can be returned
	 * synchronously. It passes null where the Handler case passes its message.
	 */
	public static String hide_edit_text() {
		Log.e("DEBUG", "hide_edit_text .......");
		// send text content
		return ChatEditTextHelper.hideEditText(null);
	}
	
	public static void reHeightEditText(float height){
		Log.e("DEBUG", "reHeight_edit_text .......");
		Message msg = new Message();
		msg.what = HANDLER_REHEIGHT_EDIT_TEXT;
		msg.arg1 = (int)height;
		handler.sendMessage(msg);
	}
	
	public static void set_online_name(String name) {
		Message msg = new Message();
		msg.what = HANDLER_SET_ONLINE_NAME;
		msg.obj = name;
		handler.sendMessage(msg);
	}
	
	public static void play_vibrate() {
		Message msg = new Message();
		msg.what = HANDLER_PLAY_VIBRATE;
		handler.sendMessage(msg);
	}
	
	public static void init_editTextManager() {
		Message msg = new Message();
		msg.what = HANDLER_INIT_EXTMANAGER;
		handler.sendMessage(msg);
	}
	
	/**
	 * This and the following edit-text methods up to setHintContentByTag call EditTextManager
	 * directly on the caller's thread. Each truncates the float tag to int, e.g. 3.0 becomes tag
	 * 3, and needs createHandler to have run.
	 */
	public static void addEditText(float edit_type) {

		editTextManager.notifyShowEditText((int) edit_type);
	}
	
	public static void removeEditText(float edit_type) {
		editTextManager.notifyRemoveEditText((int)edit_type);
	}
	
	public static String getTextContentByTag(float edit_type) {
		return editTextManager.getTextContentByTag((int) edit_type);
	}
	
	public static void clearTextContentByTag(float edit_tag) {
		editTextManager.notifyClearTextContent((int) edit_tag);
	}

	public static void requestFocus(float edit_tag) {
		editTextManager.notifyRequestFocus((int) edit_tag);
	}
	
	public static void removeAllEditText() {
		editTextManager.notifyRemoveAll();
	}
	
	public static void setEditTextVisible(float edit_tag) {
		editTextManager.notifySetVisible((int) edit_tag);
	}
	
	public static void setEditTextInvisible(float edit_tag) {
		editTextManager.notifySetInvisible((int) edit_tag);
	}
	
	public static void setTextContentByTag(float edit_tag, String content) {
		editTextManager.notifySetContentByTag((int) edit_tag, content);
	}
	
	public static void setHintContentByTag(float edit_tag, String content) {
		
		editTextManager.notifySetHintContentByTag((int) edit_tag, content);
	}
	
	 /**
	  * Posts the URL so that downFile, and therefore its dialog, starts on the Handler thread.
	  */
	 public static void download_new_version(String url) {
		 Message msg = new Message();
		 msg.what = HANDLER_DOWNLOAD_FILE;
		 msg.obj = url;
		 handler.sendMessage(msg);
	 }
	 
	 /**
	  * Reads the id saved in PushReceiver's preference file under its key, returns "0" when
	  * nothing is stored, and caches the result in push_client_id.
	  */
	 public static String get_push_client_id() {
		 SharedPreferences storage = context.getSharedPreferences(PushReceiver.POKER_LOCAL_DATA, Context.MODE_PRIVATE);
			
		push_client_id = storage.getString(PushReceiver.PUSH_CLIENT_ID, "0");
		 return push_client_id;
	 }
	 
	 /**
	  * Builds and shows a dialog holding a 0 to 100 progress bar that downFile updates. The dialog
	  * is shown at once, so this must run on a thread with a Looper.
	  */
	 private static void showDownloadDialog() {
		 
		 // 创建对话框  
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 String downloading = context.getResources().getString(R.string.downloading);
		 builder.setTitle(downloading.toString());
		 
		 progressBar = new ProgressBar(context);  
		 // A ProgressBar created with the default style is indeterminate-only and ignores
		 // setIndeterminate(false). Clearing mOnlyIndeterminate first lets the determinate mode
		 // and setProgress take effect.
		 BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false)); 
		 progressBar.setMax(100);  
		 progressBar.setIndeterminate(false);  
		 progressBar.setMinimumHeight(5);  
		 progressBar.setDrawingCacheBackgroundColor(0xD2);  
		 Drawable drawable = context.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal);  
		 progressBar.setProgressDrawable(context.getResources().getDrawable(android.R.drawable.progress_horizontal));  
		 progressBar.setIndeterminateDrawable(drawable);  
		 LinearLayout layout = new LinearLayout(context);  
		 WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  
		    // Fixed bar height of 40 pixels inside a full-width row.
		    lp.height = 40;  
		     layout.addView(progressBar, lp);  
		     layout.setMinimumHeight(5);  
		     builder.setView(layout);  
		 
		 download_dialog = builder.create();
		 download_dialog.show();
	 }
	 

	/**
	 * Shows the dialog on the current thread, then downloads on a new thread so the network work
	 * stays off the Handler thread. The outcome returns through down or downFailed, which post
	 * back to the Handler.
	 */
	public static void downFile(final String url) {  
		
		showDownloadDialog();
		
		new Thread() {  
			public void run() {  
				HttpClient client = new DefaultHttpClient();  
				HttpGet get = new HttpGet(url);//this is the downloadurl  
				InputStream is = null;
				FileOutputStream fileOutputStream = null;  
				try {  
					HttpResponse response = client.execute(get);  
					// Any status other than 200 becomes an IOException, so it takes the same
					// downFailed path as network errors.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException(response.getStatusLine().toString());
					}
					HttpEntity entity = response.getEntity();  
					long length = entity.getContentLength();  
					is = entity.getContent();  
					if (is != null) {  
						// Always writes to the same name in the external storage root, overwriting
						// any earlier download; the signature check and update read that same
						// path.
						File file = new File(  
								Environment.getExternalStorageDirectory(),  
								"texas_lastest.apk");  

						fileOutputStream = new FileOutputStream(file);  

						byte[] buf = new byte[1024];  
						int ch = -1;  
						int count = 0;  
						while ((ch = is.read(buf)) != -1) {  
							fileOutputStream.write(buf, 0, ch);  
							count += ch;  

							// Percent done is bytes so far over the content length, e.g. 512 of
							// 2048 bytes gives 25. The float cast keeps count / length from being
							// integer division, which would stay 0 until the end.
							int progress = (int) (((float)count / length) * 100);
							progressBar.setProgress(progress);
						}  

					}  

					fileOutputStream.flush();  
					if (fileOutputStream != null) {  
						fileOutputStream.close();  
					}  
					// The install step runs only if the archive has this app's package name and
					// signing certificates; otherwise the failure path just cancels the dialog.
					if (!isOwnPackage(new File(Environment.getExternalStorageDirectory(), "texas_lastest.apk"))) {
						throw new IOException("not this app's signed package");
					}
					down();  
				} catch (ClientProtocolException e) {  
					e.printStackTrace();  
					downFailed();
				} catch (IOException e) {  
					e.printStackTrace();  
					downFailed();
				} finally {
					// Closes both streams on every path, including errors thrown before or during
					// the copy.
					try {
						if (fileOutputStream != null) fileOutputStream.close();
						if (is != null) is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}  

			}  

		}.start();  

	}  

	/**
	 * Called from the worker thread; posts to the Handler so that the dialog is cancelled and the
	 * installer started on the Looper thread.
	 */
	static void down() {  
		handler.post(new Runnable() {  
			public void run() {  
				download_dialog.cancel();  
				update();  
			}  
		});  

	}  

	/**
	 * Only cancels the dialog; a partial or rejected file stays on storage.
	 */
	static void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				download_dialog.cancel();
			}
		});
	}

	// 只安装本应用自己签名的安装包
	private static boolean isOwnPackage(File file) {
		// Reads the archive's package info with signatures and compares it with the installed app:
		// the package name must match, and the signature arrays must be equal element by element,
		// in order. An archive that cannot be parsed gives null and so returns false.
		PackageManager pm = context.getPackageManager();
		PackageInfo apk = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		try {
			return apk != null && context.getPackageName().equals(apk.packageName) && Arrays.equals(apk.signatures,
					pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the running app's own package rejects the archive.
			return false;
		}
	}

	/**
	 * Opens the downloaded file with the APK MIME type so that the system's package installer
	 * handles it.
	 */
	private static void update() {  
		Intent intent = new Intent(Intent.ACTION_VIEW);  

		intent.setDataAndType(  
				Uri.fromFile(new File(Environment  
						.getExternalStorageDirectory(), "texas_lastest.apk")),  
						"application/vnd.android.package-archive");  
		context.startActivity(intent);  

	}
}
