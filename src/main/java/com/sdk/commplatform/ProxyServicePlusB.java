/*
 * Hosts a plugin service inside this Android service: a class named by an intent extra is loaded
 * through the static class loader, and every lifecycle callback received here is passed on to it
 * by reflection. initFromIntent runs from onBind, onRebind and onStartCommand and sets things up
 * only while no plugin instance exists. launchTargetService then creates the plugin and calls its
 * setService, setDynamicContext and onCreate in that order. Looked-up Method objects are stored by
 * callback name in methodCache and reused on later calls.
 */
package com.sdk.commplatform;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.sdk.commplatform.framework.util.GAUtilsInterface;
import com.sdk.commplatform.framework.util.PluginContextWrapper;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ProxyServicePlusB extends Service {
	/**
	 * Key for the plugin class name that initFromIntent reads from the first usable intent.
	 */
	public static final String EXTRA_CLASS = "extra.class";
	public static final String EXTRA_BUNDLE = "extra.bundle";
	public static final String EXTRA_DEX_PATH = "extra.dex.path";
	public static final String FROM = "extra.from";
	public static final int FROM_EXTERNAL = 1;
	public static final int FROM_INTERNAL = 0;

	private static final String TAG = ProxyServicePlusB.class.getSimpleName();

	private String targetClassName;

	private String dexPath;
	private Bundle pluginBundle;

	private Class<?> remoteClass;
	private Object remoteInstance;
	/**
	 * After a successful cast this refers to the same plugin object as remoteInstance; it is the
	 * target for cached method calls.
	 */
	private Service remoteService;
	private Context dynamicContext;
	
	/**
	 * A callback name maps to at most one Method, and the first one stored is kept.
	 */
	private HashMap<String, Method> methodCache = new HashMap<String, Method>();
	
	/**
	 * Shared by all instances of this class, so the same loader serves both class loading and the
	 * wrapper context.
	 */
	public static ClassLoader mClassLoader;
	public static Resources mResource;

	/**
	 * Reporting is skipped entirely while this is null.
	 */
	public static GAUtilsInterface  gaUtils = null;

	private static Context createPluginContext(Context hostContext) {
		return PluginContextWrapper.constructContextWrapper(hostContext,
				mResource, mClassLoader, "");
	}

	/**
	 * Prints the trace only on the reporting path; with no reporter set, the exception is dropped
	 * here.
	 */
	private static void reportException(Context context, Exception e) {
		if (gaUtils != null) {
		    gaUtils.SubmitCaughtException(context, e, true);
		    e.printStackTrace();
		}
	}

	/**
	 * Once a plugin class and instance are set, every later call returns at once, so later intents
	 * cannot switch the plugin. When the intent lacks EXTRA_CLASS, no launch happens and the next
	 * call repeats the setup.
	 */
	private void initFromIntent(Intent intent) {
		// Only initialize when the service class or its instance is missing
		if (remoteClass == null || remoteInstance == null) {
			dexPath = SdkUtils.getSDKFilePath();
			targetClassName = intent != null ? intent.getStringExtra(EXTRA_CLASS) : null;

			Log.d(TAG, "mClass=" + targetClassName + " mDexPath=" + dexPath);

			// The loader must be in place before the wrapper context below is built, since that
			// wrapper reads the static loader and resources.
			if (mClassLoader == null) {

				try {
					Commplatform.getInstance().startContext(getApplicationContext());
				} catch (Exception e) {
					reportException(getApplicationContext(), e);
					e.printStackTrace();
				}

			}

			// Context backed by the plugin's resources and class loader
			dynamicContext = PluginContextWrapper.constructContextWrapper(
					ProxyServicePlusB.this, mResource, mClassLoader, "");

			if (targetClassName != null) {
				launchTargetService(targetClassName);
			}
		}
	}

	/**
	 * Loads and constructs the class and sets remoteService, but does not inject the service, path
	 * or context; exceptions are only printed.
	 */
	private void loadRemoteClass(String className) {
		try {
			// Load the plugin service class
			remoteClass = mClassLoader.loadClass(className);
			// Construct an instance of the loaded service
			remoteInstance = remoteClass.getConstructor().newInstance();
			setRemoteService(remoteInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ignores null methods and names already stored, so the first successful lookup wins.
	 */
	private void cacheMethod(String methodName, Method method){
		if (methodCache != null && method != null && ! methodCache.containsKey(methodName)) {
			methodCache.put(methodName, method);
		}
	}
	
	/**
	 * A null result tells the caller to look the method up on remoteClass instead.
	 */
	private Method getCachedMethod(String methodName){
		if (methodCache != null && methodCache.containsKey(methodName)) {
			return methodCache.get(methodName);
		} else {
			return null;
		}
	}

	/**
	 * The plugin gets its service, path and context before onCreate is called on it.
	 * onStartCommand is looked up only here, so a plugin that does not declare it gets no
	 * start-command forwarding.
	 */
	protected void launchTargetService(String targetClassName) {
		Log.d(TAG,"launchTargetService");

		// Load plugin service class and create the instance of the plugin
		// service
		try {
			// Load the plugin service class
			remoteClass = mClassLoader.loadClass(targetClassName);
			// Construct an instance of the loaded service
			remoteInstance = remoteClass.getConstructor().newInstance();
			setRemoteService(remoteInstance);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ex) {
				reportException(getApplicationContext(), ex);
				ex.printStackTrace();
				return;
			}
		}

		try {
			Log.d(TAG,"instance = " + remoteInstance);
			// Hand this proxy service and the dex path to the plugin service
			// through reflection
			try {
				// Passes this proxy and the path read from SdkUtils; the plugin class must declare
				// this exact signature.
				Method method = remoteClass.getDeclaredMethod("setService", new Class[]{Service.class, String.class});
				method.setAccessible(true);
				method.invoke(remoteInstance, new Object[] { ProxyServicePlusB.this, dexPath });
			}catch(Exception e){
				reportException(getApplicationContext(), e);
				e.printStackTrace();
			}
			
			try {
				Method method = remoteClass.getDeclaredMethod("setDynamicContext", new Class[]{Context.class});
				method.setAccessible(true);
				method.invoke(remoteInstance, new Object[] { dynamicContext });
			}catch(Exception e){
				reportException(getApplicationContext(), e);
				e.printStackTrace();
			}

			// The proxy's own onCreate ran before the class was known, so the plugin's runs here
			try {
				Method method = remoteClass.getDeclaredMethod("onCreate");
				method.setAccessible(true);
				method.invoke(remoteInstance);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// Stays null when the lookup throws, and a null value is never cached.
			Method onStartCommand = null;
			try {
				onStartCommand = remoteClass.getDeclaredMethod("onStartCommand", new Class[]{Intent.class, int.class, int.class});
				onStartCommand.setAccessible(true);
			}catch(Exception e){
				e.printStackTrace();
			}
			cacheMethod("onStartCommand", onStartCommand);
			
		} catch (Exception e) {
			reportException(getApplicationContext(), e);
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");

		// May launch the plugin when binding is the first call this proxy receives.
		initFromIntent(intent);
		IBinder binder = null;

		// Use the cached method when available
		Method onBind = getCachedMethod("onBind");
		if (onBind != null) {
			try {
				binder = (IBinder) onBind.invoke(remoteService, intent);
				Log.d(TAG, "onBind != null");
			} catch (Exception e) {
				reportException(getApplicationContext(), e);
				e.printStackTrace();
			}
		} else {
			// Look up the method on the plugin class and cache it
			try {
				Method onBind_ = remoteClass.getDeclaredMethod("onBind", new Class[]{Intent.class});
				onBind_.setAccessible(true);
				binder = (IBinder) onBind_.invoke(remoteInstance, new Object[] { intent });
				cacheMethod("onBind", onBind_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Remains null if no binder was obtained or the plugin's call threw.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		// For a new instance nothing is cached yet, so this depends on remoteClass already being
		// known; failures on the lookup path are only printed.
		Method onCreate = getCachedMethod("onCreate");
		if (onCreate != null) {
			try {
				onCreate.invoke(remoteService);
			} catch (Exception e) {
				reportException(getApplicationContext(), e);
				e.printStackTrace();
			}
		} else {
			try {
				Method onCreate_ = remoteClass.getDeclaredMethod("onCreate");
				onCreate_.setAccessible(true);

				onCreate_.invoke(remoteInstance);
				cacheMethod("onCreate", onCreate_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Runs the framework's onDestroy first and then passes the call on to the plugin.
		Method onDestroy = getCachedMethod("onDestroy");
		if (onDestroy != null) {
			try {
				onDestroy.invoke(remoteService);
			} catch (Exception e) {
				reportException(getApplicationContext(), e);
				e.printStackTrace();
			}
		} else {
			try {
				Method onDestroy_ = remoteClass.getDeclaredMethod("onDestroy");
				onDestroy_.setAccessible(true);
				onDestroy_.invoke(remoteInstance);
				cacheMethod("onDestroy", onDestroy_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		initFromIntent(intent);

		Method onRebind = getCachedMethod("onRebind");
		if (onRebind != null) {
			try {
				onRebind.invoke(remoteService, intent);
			} catch (Exception e) {
				reportException(getApplicationContext(), e);
				e.printStackTrace();
			}
		} else {
			try {
				Method onRebind_ = remoteClass.getDeclaredMethod("onRebind", new Class[]{Intent.class});
				onRebind_.setAccessible(true);
				onRebind_.invoke(remoteInstance, intent);
				cacheMethod("onRebind", onRebind_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Ignores the value returned by super. It returns the plugin's Integer result, or
		// START_NOT_STICKY when no method was cached or the invocation failed.
		super.onStartCommand(intent, flags, startId);
		Log.d(TAG, "onStartCommand");
		initFromIntent(intent);
		Method onStartCommand = getCachedMethod("onStartCommand");
		if (onStartCommand != null) {
			try {
				Log.d(TAG,"mRemoteService:" + remoteService);
				return (Integer) onStartCommand.invoke(remoteService, intent,flags, startId);
			} catch (Exception e) {
				reportException(getApplicationContext(), e);
				e.printStackTrace();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// This default is returned unless the plugin's onUnbind runs and returns a Boolean.
		boolean superUnbind = super.onUnbind(intent);
		Log.d(TAG, "onUnbind");
		boolean result = superUnbind;

		Method onUnbind = getCachedMethod("onUnbind");
		if (onUnbind != null) {
			try {
				result = (Boolean) onUnbind .invoke(remoteService, intent);
			} catch (Exception e) {
				reportException(getApplicationContext(), e);
				e.printStackTrace();
			}
		} else {
			try {
				Method onUnbind_ = remoteClass.getDeclaredMethod("onUnbind", new Class[]{Intent.class});
				onUnbind_.setAccessible(true);
				result = (Boolean) onUnbind_.invoke(remoteInstance, intent);
				cacheMethod("onUnbind", onUnbind_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * When the cast fails, the exception is reported and remoteService keeps its earlier value.
	 */
	protected void setRemoteService(Object remoteService_) {
		Log.d(TAG, "setRemoteService");
		try {
			this.remoteService = (Service) remoteService_;
		} catch (ClassCastException e) {
			reportException(getApplicationContext(), e);
			e.printStackTrace();
		}
	}
}
