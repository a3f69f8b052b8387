/*
 * Hosts a service class loaded at runtime and forwards the Android service lifecycle to it by
 * reflection. The first onBind, onRebind or onStartCommand reads the target class name from the
 * intent. It then builds a context wrapped with the shared static resources and class loader, and
 * launchTargetService creates the target, hands it this proxy, the SDK file path and that context,
 * and runs its onCreate. Later callbacks invoke a method from a per-instance cache, or find it by
 * name on the loaded class and cache it. Failures are caught and printed, and are also submitted
 * when a reporter is set.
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

public class ProxyServicePlusC extends Service
{
    /**
     * Intent extra holding the fully qualified name of the service class to load; of these extras,
     * initFromIntent reads only this one.
     */
    public static final String EXTRA_CLASS = "extra.class";
    public static final String EXTRA_DEX_PATH = "extra.dex.path";
    public static final String EXTRA_BUNDLE = "extra.bundle";

    public static final String FROM = "extra.from";
    public static final int FROM_EXTERNAL = 1;
    public static final int FROM_INTERNAL = 0;

    private static final String TAG = "ProxyServicePlusC";

    /**
     * Maps a lifecycle method name to its reflected Method; the first Method stored under a name
     * is kept for the life of this proxy.
     */
    private HashMap<String, Method> methodCache;

    private String mClass;
    private String mDexPath;

    private Context mContext;
    private Bundle mBundle;

    /**
     * Holds the same object as mRemoteInstance once the cast in setRemoteService succeeds; cached
     * methods are invoked on this field, newly looked-up ones on mRemoteInstance.
     */
    private Service mRemoteService;
    private Object mRemoteInstance;
    private Class<?> mRemoteClass;

    /**
     * Shared by every instance in the process, and this class only reads these three; while
     * mClassLoader is null, loading the target throws and the exception is caught.
     */
    public static Resources mResource;
    public static ClassLoader mClassLoader;
    public static GAUtilsInterface gaUtils;//GA统计

    public ProxyServicePlusC()
    {
        super();
        methodCache = new HashMap<String, Method>();
    }

    private static Context wrapContext(Context context) {
        return  PluginContextWrapper.constructContextWrapper(context, mResource, mClassLoader,"");
    }

    /**
     * Submits and prints only when gaUtils is set; with no reporter nothing happens here, so each
     * caller prints the exception itself.
     */
    private static void reportException(Context context, Exception e){
        if(gaUtils != null){
            gaUtils.SubmitCaughtException(context,e,true);//GA用
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.d(TAG, "onCreate");

        // onCreate runs before any intent has arrived, so on a fresh proxy the cache has no
        // onCreate entry and the lookup branch is taken.
        Method method = getCachedMethod("onCreate");
        if (method != null)
        {
            try
            {
                method.invoke(this.mRemoteService, new Object[0]);
            }
            catch (Exception e)
            {
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
        } else {
            try {
                // Reached when nothing is cached yet. mRemoteClass is still null on a new proxy, so
                // this throws and is only printed; launchTargetService calls the target's onCreate.
                method = this.mRemoteClass.getDeclaredMethod("onCreate");
                method.setAccessible(true);
                method.invoke(this.mRemoteInstance);
                cacheMethod("onCreate", method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only while no target is set up, so a later intent naming a different class is ignored.
     * A null intent or a missing extra leaves the class name null and skips launchTargetService,
     * so the proxy keeps no target.
     */
    private void initFromIntent(Intent intent)
    {
        if (this.mRemoteClass == null || mRemoteInstance == null) {
            this.mDexPath = SdkUtils.getSDKFilePath();
            this.mClass = intent != null ? intent.getStringExtra(EXTRA_CLASS) : null;
            Log.d(TAG,"mClass=" + this.mClass + " mDexPath=" + mDexPath);
            // Asks the platform to start when no loader is present; the wrapped context below is
            // built with whatever mClassLoader holds afterwards, which may still be null.
            if(mClassLoader == null)
                try {
                    Commplatform.getInstance().startContext(getApplicationContext());
                } catch (Exception e) {
                    reportException(getApplicationContext(), e);
                    e.printStackTrace();
                }
            this.mContext = PluginContextWrapper.constructContextWrapper(ProxyServicePlusC.this, mResource, mClassLoader,"");
            if (this.mClass != null)
                launchTargetService(this.mClass);
        }
    }

    /**
     * Loads the class through the shared loader and creates it with its public no-argument
     * constructor. On failure the exception is only printed, and the fields keep whatever the
     * earlier steps had set.
     */
    private void loadRemoteService(String serviceName){
        try {
            this.mRemoteClass = mClassLoader.loadClass(serviceName);
            this.mRemoteInstance = this.mRemoteClass.getConstructor(new Class[0]).newInstance(new Object[0]);
            this.setRemoteService(this.mRemoteInstance);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null methods are dropped and an entry is never replaced, so a failed lookup cannot overwrite
     * a method that was already found.
     */
    private void cacheMethod(String methodName, Method method)
    {
        if ((this.methodCache == null) || (method == null))
            return;
        if (!this.methodCache.containsKey(methodName)) {
            this.methodCache.put(methodName, method);
        }
    }

    private Method getCachedMethod(String methodName)
    {
        if (this.methodCache == null)
            return null;
        return this.methodCache.get(methodName);
    }

    /**
     * The order matters: the instance must exist before setService and setDynamicContext hand it
     * this proxy, the SDK path and the wrapped context. Both calls come before the target's
     * onCreate, so those values are already set when it starts.
     */
    protected void launchTargetService(String className)
    {
        Log.d(TAG,"launchTargetService");

        try
        {
            try
            {
                // If loading or construction fails, mRemoteClass or mRemoteInstance can stay null;
                // each later getDeclaredMethod then throws inside its own try block, and the
                // remaining steps still run.
                this.mRemoteClass = mClassLoader.loadClass(className);
                mRemoteInstance = mRemoteClass.getConstructor(new Class[0]).newInstance(new Object[0]);
                setRemoteService(mRemoteInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "instance = " + this.mRemoteInstance);
            try
            {
                // getDeclaredMethod finds only methods declared on the loaded class itself, not
                // inherited ones, so every hook called here must be declared directly on the
                // target.
                Method method = this.mRemoteClass.getDeclaredMethod("setService", new Class[] { Service.class, String.class });
                method.setAccessible(true);
                method.invoke(this.mRemoteInstance, new Object[] { this, this.mDexPath });
            }
            catch (Exception e)
            {
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
            try
            {
                Method method = this.mRemoteClass.getDeclaredMethod("setDynamicContext", new Class[] { Context.class });
                method.setAccessible(true);
                method.invoke(this.mRemoteInstance, new Object[] { this.mContext });
            }
            catch (Exception e)
            {
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
            // The proxy's own onCreate ran before the class was known, so the target's runs here.
            try {
                Method method = this.mRemoteClass.getDeclaredMethod("onCreate");
                method.setAccessible(true);
                method.invoke(this.mRemoteInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only onStartCommand is cached here, because the proxy's onStartCommand has no lookup
            // of its own; a failed lookup leaves method null, which cacheMethod ignores.
            Method method = null;
            try {
                method = this.mRemoteClass.getDeclaredMethod("onStartCommand", new Class[] { Intent.class, Integer.TYPE, Integer.TYPE });
                method.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cacheMethod("onStartCommand", method);
        } catch (Exception e) {
            reportException(getApplicationContext(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        Log.d(TAG, "onDestroy");

        // onDestroy does not call initFromIntent, so if no target was ever launched, mRemoteClass
        // is null and the lookup below throws and is only printed.
        Method method = getCachedMethod("onDestroy");

        if(method != null){
            try{
                method.invoke(this.mRemoteService,new Object[0]);
            }catch (Exception e){
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
        } else {
            try{
                method = this.mRemoteClass.getDeclaredMethod("onDestroy");
                method.setAccessible(true);
                method.invoke(this.mRemoteInstance, new Object[0]);
                cacheMethod("onDestroy", method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent){

        Log.d(TAG, "onBind");

        // Loads the target on the first bind, before the cache is read, so the lookup branch below
        // can find the target's onBind.
        initFromIntent(intent);
        Method method = getCachedMethod("onBind");

        // Stays null when the target declares no onBind or its call throws, and null is then
        // returned to the framework.
        IBinder binder = null;
        if (method != null){
            try{
                binder = (IBinder) method.invoke(this.mRemoteService,new Object[]{ intent});
                Log.d(TAG, "onBind != null");
            } catch (Exception e) {
                reportException(getApplicationContext(),e);
                e.printStackTrace();
            }
        } else {
            try {
                method = this.mRemoteClass.getDeclaredMethod("onBind", new Class[] {Intent.class});
                method.setAccessible(true);
                binder = (IBinder) method.invoke(this.mRemoteInstance, new Object[] { intent });
                cacheMethod("onBind", method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return binder;
    }

    @Override
    public void onRebind(Intent intent)
    {
        super.onRebind(intent);

        initFromIntent(intent);

        Method method = getCachedMethod("onRebind");
        if (method != null)
            try {
                method.invoke(this.mRemoteService, new Object[] { intent });
            } catch (Exception e) {
                reportException(getApplicationContext(), e);
                e.printStackTrace();

            }
        else
            try {
                method = this.mRemoteClass.getDeclaredMethod("onRebind", new Class[] { Intent.class });
                method.setAccessible(true);
                method.invoke(this.mRemoteInstance, new Object[] { intent });
                cacheMethod("onRebind", method);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent, flags, startId);

        Log.d(TAG,"onStartCommand");

        initFromIntent(intent);

        // Unlike the other callbacks, this one has no lookup fallback. For example, if the target
        // class failed to load, launchTargetService cached nothing, so START_NOT_STICKY is
        // returned; a throwing call also ends there.
        Method method = getCachedMethod("onStartCommand");
        if (method != null)
            try {
                Log.d(TAG, "mRemoteService:"+mRemoteService);
                // flags and startId are boxed for invoke, and the returned Integer is unboxed; a
                // wrong type or a null result throws into the catch below.
                return (Integer) method.invoke(this.mRemoteService, intent, flags, startId);
            } catch (Exception e) {
                reportException(getApplicationContext(), e);
                e.printStackTrace();

            }
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // The base class result is the default, and it is returned unchanged when the target's
        // onUnbind is missing or fails.
        boolean result = super.onUnbind(intent);

        Log.d(TAG, "onUnbind");


        // onUnbind does not call initFromIntent, so it relies on a target set up by an earlier
        // bind.
        Method method = getCachedMethod("onUnbind");
        if (method != null)
            try {
                result = (Boolean) method.invoke(this.mRemoteService, new Object[] { intent });
            } catch (Exception e) {
                reportException(getApplicationContext(), e);
                e.printStackTrace();

            }
        else
            try {
                method = this.mRemoteClass.getDeclaredMethod("onUnbind", new Class[] { Intent.class });
                method.setAccessible(true);
                result = (Boolean) method.invoke(this.mRemoteInstance, new Object[] { intent });
                cacheMethod("onUnbind", method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * A target that is not a Service fails the cast and leaves mRemoteService unchanged. Later
     * cached calls then invoke on null and throw inside their own catch blocks.
     */
    protected void setRemoteService(Object service)
    {
        Log.d(TAG,"setRemoteService");
        try
        {
            this.mRemoteService = (Service) service;
        }
        catch (ClassCastException e)
        {
            reportException(getApplicationContext(),e);
            e.printStackTrace();
        }
    }

}
