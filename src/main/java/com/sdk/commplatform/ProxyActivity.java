package com.sdk.commplatform;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.sdk.commplatform.framework.util.GAUtilsInterface;
import com.sdk.commplatform.framework.util.PluginContextWrapper;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.lang.reflect.Method;

/**
 * The Activity the SDK's pages run in. The page class named in the "extra.class" extra is loaded
 * through the shared class loader that Commplatform.startContext hands out, is given this activity
 * and the SDK's resources, and gets the lifecycle calls. Without a page the activity closes.
 */
public class ProxyActivity extends Activity
{
	public static final String EXTRA_CLASS = "extra.class";
	private static final String TAG = "ProxyActivity";

	/**
	 * Static and shared by every page. It is null until the SDK has been started, and onCreate
	 * starts the SDK on first use.
	 */
	public static ClassLoader mClassLoader;
	public static Resources mResource;
	public static GAUtilsInterface gaUtils;

	private Object mRemoteActivity;

	/**
	 * gaUtils may still be null; the stack trace is printed either way.
	 */
	private static void reportException(Context context, Exception e) {
		if (gaUtils != null) {
			gaUtils.SubmitCaughtException(context, e, true);
		}
		e.printStackTrace();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String className = getIntent().getStringExtra(EXTRA_CLASS);
		Log.d(TAG, "onCreate mClass=" + className);
		// If starting the SDK fails, the failure is only reported. loadClass below then throws on
		// the null loader and takes the no-page path.
		if (mClassLoader == null) {
			try {
				Commplatform.getInstance().startContext(getApplicationContext());
			} catch (Exception e) {
				reportException(getApplicationContext(), e);
			}
		}
		try {
			Class<?> remoteClass = mClassLoader.loadClass(className);
			mRemoteActivity = remoteClass.getConstructor().newInstance();
			// The page gets its host activity, the SDK file path and its resource context before
			// its own onCreate runs.
			invoke("setActivity", new Class[] { Activity.class, String.class }, this, SdkUtils.getSDKFilePath());
			invoke("setDynamicContext", new Class[] { Context.class },
					PluginContextWrapper.constructContextWrapper(this, mResource, mClassLoader, ""));
		} catch (Exception e) {
			reportException(getApplicationContext(), e);
			// Cleared so that invoke skips every later lifecycle call on a half-made page.
			mRemoteActivity = null;
			Log.d(TAG, "no page to show");
			finish();
			return;
		}
		// This call is outside the try: if the page's onCreate fails, invoke reports it and the
		// activity stays open.
		invoke("onCreate", new Class[] { Bundle.class }, savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		invoke("onResume", new Class[0]);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		invoke("onPause", new Class[0]);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		invoke("onDestroy", new Class[0]);
	}

	/**
	 * Calls the page's method of that name; it is skipped when there is no page, and a failure is
	 * reported, not thrown.
	 */
	private void invoke(String name, Class<?>[] types, Object... args)
	{
		if (mRemoteActivity == null) {
			return;
		}
		try {
			// getDeclaredMethod sees only methods declared on the page class itself, not inherited
			// ones. A page without the method is reported and skipped.
			Method m = mRemoteActivity.getClass().getDeclaredMethod(name, types);
			m.setAccessible(true);
			m.invoke(mRemoteActivity, args);
		} catch (Exception e) {
			reportException(getApplicationContext(), e);
		}
	}
}
