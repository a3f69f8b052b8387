/*
 * Runs a Service class taken from the SDK's plugin class loader behind this proxy service and
 * passes each lifecycle callback on to it by reflection. The target class is named by the
 * extra.class extra of the first intent seen in onBind, onRebind or onStartCommand. Once
 * instantiated, the target receives this proxy, the SDK file path and a plugin context wrapper,
 * and its onCreate is run. Each forwarded callback resolves the target's same-named declared
 * method once and keeps it in a per-instance cache. Errors are printed and also submitted through
 * gaUtils when it is set.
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

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ProxyService extends Service
{
  /**
   * Static loader shared by every proxy; target classes are loaded through it, and while it is
   * null loadClass throws and the failure is only printed.
   */
  public static ClassLoader mClassLoader;
  private Class<?> remoteClass;
  /**
   * The target object as created; callbacks that have no cached method invoke on this.
   */
  private Object remoteInstance;
  /**
   * Holds the same object as a Service once setRemoteService's cast succeeds; cached methods are
   * invoked on this field.
   */
  private Service remoteService;
  /**
   * While null, reportException does nothing, so most failures are only printed by their callers.
   */
  public static GAUtilsInterface gaUtils = null;
  /**
   * Given to every plugin context wrapper together with mClassLoader.
   */
  public static Resources mResource;
  public static final String FROM = "extra.from";
  public static final int FROM_INTERNAL = 0;
  public static final int FROM_EXTERNAL = 1;

    private static Context wrapContext(Context context)
    {
      return PluginContextWrapper.constructContextWrapper(context, mResource, mClassLoader,"");
    }

    /**
     * Acts only when gaUtils is set: it submits the exception and prints it, so callers that print
     * too show the trace twice.
     */
    private static void reportException(Context context, Exception e) {
        if (ProxyService.gaUtils != null) {
            ProxyService.gaUtils.SubmitCaughtException(context, e, true);
            e.printStackTrace();
        }
    }

  private static final String TAG = "ProxyService";
  public static final String EXTRA_CLASS = "extra.class";
  public static final String EXTRA_BUNDLE = "extra.bundle";
  public static final String EXTRA_DEX_PATH = "extra.dex.path";
  private String className;
  private String dexPath;
  private Bundle extras;
  /**
   * Per-instance map from lifecycle method name to the target's declared Method, filled lazily as
   * callbacks arrive.
   */
  private HashMap<String, Method> methodCache;
  private Context dynamicContext;

  public ProxyService()
  {
    methodCache = new HashMap<String, Method>();
  }

    // Loads the plugin service named in the intent once, on first use
    private void initFromIntent(Intent intent)
    {
      // Loading is skipped only when both fields are set; an intent without a class name loads
      // nothing, and later callbacks with intents try again.
      if ((this.remoteClass != null) && (this.remoteInstance != null))
        return;
      // Taken from SdkUtils rather than the intent's extra.dex.path extra; launchTargetService
      // passes it to the target's setService.
      this.dexPath = SdkUtils.getSDKFilePath();
      this.className = intent != null ? intent.getStringExtra(EXTRA_CLASS) : null;

      Log.d(TAG, "mClass=" + this.className + " mDexPath=" + this.dexPath);
      // Without a loader, the platform is started on the application context; a failure is
      // reported, and the wrapper below is still built from whatever loader and resources are
      // present.
      if (mClassLoader == null)
      {
        try
        {
          Commplatform.getInstance().startContext(getApplicationContext());
        }
        catch (Exception e) {
            reportException(getApplicationContext(), e);
          e.printStackTrace();
        }
      }
      // Built before launching because launchTargetService hands this wrapper to the target's
      // setDynamicContext.
      this.dynamicContext = PluginContextWrapper.constructContextWrapper(this, mResource, mClassLoader,"");

      // With no class name, remoteClass stays null, so the forwarding callbacks' lookups throw and
      // are only printed.
      if (this.className != null){
        launchTargetService(this.className);
      }
    }
    
  private void loadRemoteService(String targetClass)
  {
    try {
        this.remoteClass = mClassLoader.loadClass(targetClass);
        this.remoteInstance = this.remoteClass.getConstructor(new Class[0]).newInstance(new Object[0]);
      setRemoteService(this.remoteInstance);
    }catch (Exception e) {
        e.printStackTrace();
    }
  }

    /**
     * Null methods are skipped and an existing entry is never overwritten, so the first Method
     * cached under a name is the one used afterwards.
     */
    private void cacheMethod(String methodName, Method method) {
          if (methodCache == null || method == null)
              return;
          if (!methodCache.containsKey(methodName))
              methodCache.put(methodName, method);
      }

    private Method getCachedMethod(String methodName) {
          if (methodCache != null && methodCache.containsKey(methodName)) {
              return methodCache.get(methodName);
          }
          return null;
      }
    
    /**
     * Order matters: create the instance, call setService(this, dexPath), then setDynamicContext,
     * then onCreate, then cache onStartCommand; separate try blocks let a target without one of
     * these methods still receive the others.
     */
    protected void launchTargetService(String targetClass)
    {
      Log.d(TAG, "launchTargetService");
      try {

          // A failure here is only printed, and the later steps still run against whatever
          // remoteClass and remoteInstance hold.
          try {
              this.remoteClass = mClassLoader.loadClass(targetClass);
              Constructor constructor = this.remoteClass.getConstructor(new Class[0]);
              this.remoteInstance = constructor.newInstance(new Object[0]);
              setRemoteService(this.remoteInstance);
          } catch (Exception e) {
                  e.printStackTrace();
          }
          Log.d(TAG, "instance = " + this.remoteInstance);
        try
        {
          // getDeclaredMethod sees only methods declared on the target class, not inherited ones;
          // setAccessible allows calling non-public ones.
          Method method = this.remoteClass.getDeclaredMethod("setService", new Class[] { Service.class, String.class });
          method.setAccessible(true);
          method.invoke(this.remoteInstance, new Object[] { this, dexPath });
        } catch (Exception e) {
        	reportException(getApplicationContext(), e);
          e.printStackTrace();
        }

        try
        {
          Method method = this.remoteClass.getDeclaredMethod("setDynamicContext", new Class[] { Context.class });
          method.setAccessible(true);
          method.invoke(this.remoteInstance, new Object[] { this.dynamicContext });
        } catch (Exception e) {
        	reportException(getApplicationContext(), e);
          e.printStackTrace();
        }

        // The proxy's own onCreate ran before the class was known, so the target's runs here
        try
        {
          Method method = this.remoteClass.getDeclaredMethod("onCreate", new Class[] {});
          method.setAccessible(true);
          method.invoke(this.remoteInstance, new Object[] {});
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        Method m = null;
        try {
          // Resolved but not called here; the proxy's onStartCommand only uses the cache, so
          // without this entry it always returns START_NOT_STICKY. A failed lookup leaves m null,
          // which cacheMethod skips.
          m = this.remoteClass.getDeclaredMethod("onStartCommand", new Class[] { Intent.class, Integer.TYPE, Integer.TYPE });
          m.setAccessible(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
        cacheMethod("onStartCommand", m);
      } catch (Exception e) {
    	reportException(getApplicationContext(), e);
        e.printStackTrace();
      }
    }

  /**
   * Gives back the target's binder, or null if its onBind is absent or throws; the first call
   * resolves and caches the method, and later calls use remoteService.
   */
  public IBinder onBind(Intent intent)
  {
    Log.d(TAG, "onBind");
    initFromIntent(intent);
    Method method = getCachedMethod("onBind");
    
    IBinder binder = null;
    if(method != null){
        try{
            // Cached calls go through remoteService, which equals remoteInstance when the cast in
            // setRemoteService succeeded.
            binder = (IBinder) method.invoke(this.remoteService, new Object[] { intent });
            Log.d(TAG, "onBind != null");
        }
        catch (Exception e) {
        	reportException(getApplicationContext(), e);
            e.printStackTrace();
          }
    }else{
        try
        {
          Method m = this.remoteClass.getDeclaredMethod("onBind", new Class[] { Intent.class });
          m.setAccessible(true);
          binder = (IBinder) m.invoke(this.remoteInstance, new Object[] { intent });
          cacheMethod("onBind", m); 
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    return binder;
  }

  /**
   * This runs before any intent, so on a new proxy remoteClass is null, the lookup throws and is
   * only printed, and no onCreate entry is cached.
   */
  public void onCreate()
  {
    super.onCreate();
    Log.d(TAG, "onCreate");
    Method method = getCachedMethod("onCreate");
    if(method != null){
        try {
            method.invoke(this.remoteService, new Object[] {});
          } catch (Exception e) {
        	reportException(getApplicationContext(), e);
            e.printStackTrace();
          }
    }else{
        try {
              Method m = this.remoteClass.getDeclaredMethod("onCreate", new Class[] {});
              m.setAccessible(true);
              m.invoke(this.remoteInstance, new Object[] {});
              cacheMethod("onCreate", m);
            } catch (Exception e) {
              e.printStackTrace();
            }
    } 
  }

  /**
   * Forwarded after super.onDestroy; without a loaded target the lookup throws and is only
   * printed.
   */
  public void onDestroy()
  {
    super.onDestroy();
    Log.d(TAG, "onDestroy");
    Method method = getCachedMethod("onDestroy");
    if(method != null){
        try {
            method.invoke(this.remoteService, new Object[] {});
        } catch (Exception e) {
        	reportException(getApplicationContext(), e);
            e.printStackTrace();
          }
    }else{
        try {
            Method m = this.remoteClass.getDeclaredMethod("onDestroy", new Class[] {});
            m.setAccessible(true);
            m.invoke(this.remoteInstance, new Object[] {});
            cacheMethod("onDestroy",m);
          } catch (Exception e) {
            e.printStackTrace();
          }
    }
  }

  /**
   * initFromIntent runs first so a rebind alone can still load the target.
   */
  public void onRebind(Intent intent)
  {
    super.onRebind(intent);
    initFromIntent(intent);
    Method method = getCachedMethod("onRebind");
    if(method != null){
        try{
            method.invoke(this.remoteService, new Object[] { intent });
        } catch (Exception e) {
            reportException(getApplicationContext(), e);
            e.printStackTrace();
          }
    }else{
        try {
          Method m = this.remoteClass.getDeclaredMethod("onRebind", new Class[] { Intent.class });
          m.setAccessible(true);
          m.invoke(this.remoteInstance, new Object[] { intent });
          cacheMethod("onRebind",m);
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
  }

  /**
   * Returns whatever the target returns, so for example START_REDELIVER_INTENT from the target
   * reaches the system unchanged; START_NOT_STICKY is returned when no method is cached or the
   * call throws.
   */
  public int onStartCommand(Intent intent, int flags, int startId)
  {
      super.onStartCommand(intent, flags, startId);
      Log.d(TAG, "onStartCommand");
      initFromIntent(intent);

      Method method = getCachedMethod("onStartCommand");

      if(method!=null)
      {
          try
          {
              Log.d(TAG, "mRemoteService:" + remoteService);
              // flags and startId are boxed for invoke and the Integer result is unboxed on
              // return.
              return (Integer) method.invoke(remoteService, new Object[] {intent, flags, startId });
          }
          catch (Exception e)
          {
        	  reportException(getApplicationContext(), e);
              e.printStackTrace();
          }
      }

      return Service.START_NOT_STICKY;
  }

  /**
   * Uses super.onUnbind's result unless the target's onUnbind runs successfully; this callback
   * does not call initFromIntent, so it cannot load a target.
   */
  public boolean onUnbind(Intent intent)
  {
    boolean retval = super.onUnbind(intent);
    Log.d(TAG, "onUnbind");
    Method method = getCachedMethod("onUnbind");
    if(method != null){
        try {
            retval = ((Boolean) method.invoke(this.remoteService, new Object[] { intent })).booleanValue();
          } catch (Exception e) {
        	  reportException(getApplicationContext(), e);
            e.printStackTrace();
          }
    }else{
        try {
            Method m = this.remoteClass.getDeclaredMethod("onUnbind", new Class[] { Intent.class });
            m.setAccessible(true);
            retval = ((Boolean)m.invoke(this.remoteInstance, new Object[] { intent })).booleanValue();
            cacheMethod("onUnbind",m);
          } catch (Exception e) {
            e.printStackTrace();
          }
    }
    return retval;
  }

  /**
   * A non-Service object makes the cast fail and leaves remoteService as it was, so cached calls
   * then go to that old value instead of remoteInstance.
   */
  protected void setRemoteService(Object obj)
  {
    Log.d(TAG, "setRemoteService");
    try {
      this.remoteService = ((Service)obj);
    } catch (ClassCastException e) {
    	reportException(getApplicationContext(), e);
      e.printStackTrace();
    }
  }
}
