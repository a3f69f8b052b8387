/*
 * Runs a service class loaded at runtime behind this proxy and relays each lifecycle callback to
 * it through reflection. The first onBind, onRebind or onStartCommand takes the class name from
 * the intent and wraps a context with the shared static resources and class loader.
 * launchTargetService then builds the target, passes it this proxy, the SDK file path and that
 * context, and calls its onCreate. A per-instance cache of reflected methods is read first, and a
 * method is looked up by name on the loaded class only when absent. Every failure is caught and
 * printed, and also reported when a reporter is present.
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

public class ProxyUSSDService extends Service
{
    /**
     * Names the intent extra that carries the class to load; among these extras, initFromIntent
     * reads only this one.
     */
    public static final String EXTRA_CLASS = "extra.class";
    public static final String EXTRA_DEX_PATH = "extra.dex.path";
    public static final String EXTRA_BUNDLE = "extra.bundle";

    public static final String FROM = "extra.from";
    public static final int FROM_EXTERNAL = 1;
    public static final int FROM_INTERNAL = 0;

    private static final String TAG = "ProxyUSSDService";

    /**
     * Lifecycle method name to reflected Method, filled lazily; an entry, once stored, stays for
     * this proxy's lifetime.
     */
    private HashMap<String, Method> methodCache;

    private String targetClassName;
    private String dexPath;

    private Context pluginContext;
    private Bundle extras;

    /**
     * Refers to remoteInstance after a successful cast in setRemoteService; cached methods are
     * invoked on it, while methods found by lookup are invoked on remoteInstance.
     */
    private Service remoteService;
    private Object remoteInstance;
    private Class<?> remoteClass;

    /**
     * These statics are shared by all instances in the process and are only read here; a null
     * mClassLoader makes the class load throw, and that exception is caught.
     */
    public static Resources mResource;
    public static ClassLoader mClassLoader;
    public static GAUtilsInterface gaUtils;//GA统计

    public ProxyUSSDService()
    {
        super();
        methodCache = new HashMap<>();
    }

    private static Context wrapContext(Context context) {
        return  PluginContextWrapper.constructContextWrapper(context, mResource, mClassLoader,"");
    }

    /**
     * Does nothing when gaUtils is null, so callers print the stack trace on their own as well.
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

        // No intent has been handled yet when onCreate runs, so a new proxy finds no cached
        // onCreate and takes the lookup branch.
        Method method = getCachedMethod("onCreate");
        if (method != null)
        {
            try
            {
                method.invoke(this.remoteService, new Object[0]);
            }
            catch (Exception e)
            {
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
        } else {
            try {
                // Throws when remoteClass is still null, as on a new proxy; the exception is then
                // only printed, and launchTargetService calls the target's onCreate.
                method = this.remoteClass.getDeclaredMethod("onCreate");
                method.setAccessible(true);
                method.invoke(this.remoteInstance);
                cacheMethod("onCreate", method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skipped once both remoteClass and remoteInstance are set, so a later intent naming another
     * class has no effect. A null intent or a missing extra leaves targetClassName null, and no
     * target is launched.
     */
    private void initFromIntent(Intent intent)
    {
        if (this.remoteClass == null || remoteInstance == null) {
            this.dexPath = SdkUtils.getSDKFilePath();
            this.targetClassName = intent != null ? intent.getStringExtra(EXTRA_CLASS) : null;
            Log.d(TAG,"mClass=" + this.targetClassName + " mDexPath=" + dexPath);
            // Starts the platform when no loader exists yet; the context wrapped below still uses
            // whatever mClassLoader holds afterwards, possibly null.
            if(mClassLoader == null)
                try {
                    Commplatform.getInstance().startContext(getApplicationContext());
                } catch (Exception e) {
                    reportException(getApplicationContext(), e);
                    e.printStackTrace();
                }
            this.pluginContext = PluginContextWrapper.constructContextWrapper(ProxyUSSDService.this, mResource, mClassLoader,"");
            if (this.targetClassName != null)
                launchTargetService(this.targetClassName);
        }
    }

    /**
     * Resolves the class through the shared loader and instantiates it with the public no-argument
     * constructor. An exception is only printed, leaving fields as the earlier steps left them.
     */
    private void loadRemoteService(String serviceName){
        try {
            this.remoteClass = mClassLoader.loadClass(serviceName);
            this.remoteInstance = this.remoteClass.getConstructor().newInstance();
            this.setRemoteService(this.remoteInstance);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores null methods and keeps the first entry per name, so a failed lookup never replaces a
     * working method.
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
     * The target must exist before setService and setDynamicContext give it this proxy, the SDK
     * path and the wrapped context. Both precede the target's onCreate, so it starts with them in
     * place.
     */
    protected void launchTargetService(String className)
    {
        Log.d(TAG,"launchTargetService");

        try
        {
            try
            {
                // A failure here can leave remoteClass or remoteInstance null; each later
                // reflective step then throws inside its own try block, and the following steps
                // still run.
                this.remoteClass = mClassLoader.loadClass(className);
                remoteInstance = remoteClass.getConstructor().newInstance();
                setRemoteService(remoteInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "instance = " + this.remoteInstance);
            try
            {
                // getDeclaredMethod only sees methods declared on the target class itself, never
                // inherited ones, so each hook must be declared there.
                Method method = this.remoteClass.getDeclaredMethod("setService", Service.class, String.class);
                method.setAccessible(true);
                method.invoke(this.remoteInstance, this, this.dexPath);
            }
            catch (Exception e)
            {
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
            try
            {
                Method method = this.remoteClass.getDeclaredMethod("setDynamicContext", Context.class);
                method.setAccessible(true);
                method.invoke(this.remoteInstance, this.pluginContext);
            }
            catch (Exception e)
            {
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
            // The proxy's own onCreate ran before the class was known, so the target's runs here.
            try {
                Method method = this.remoteClass.getDeclaredMethod("onCreate");
                method.setAccessible(true);
                method.invoke(this.remoteInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onStartCommand is cached up front because the proxy's onStartCommand never looks it
            // up itself; a null result from a failed lookup is dropped by cacheMethod.
            Method method = null;
            try {
                method = this.remoteClass.getDeclaredMethod("onStartCommand", Intent.class, Integer.TYPE, Integer.TYPE);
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

        // Without initFromIntent here, a proxy that never launched a target has a null
        // remoteClass, and the lookup below throws and is only printed.
        Method method = getCachedMethod("onDestroy");

        if(method != null){
            try{
                method.invoke(this.remoteService,new Object[0]);
            }catch (Exception e){
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
        } else {
            try{
                method = this.remoteClass.getDeclaredMethod("onDestroy");
                method.setAccessible(true);
                method.invoke(this.remoteInstance, new Object[0]);
                cacheMethod("onDestroy", method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent){

        Log.d(TAG, "onBind");

        // The target is loaded before the cache is consulted, so the lookup branch below can reach
        // the target's onBind.
        initFromIntent(intent);
        Method method = getCachedMethod("onBind");

        // Stays null if the target declares no onBind or its call throws, and null is then handed
        // back to the framework.
        IBinder binder = null;
        if (method != null){
            try{
                binder = (IBinder) method.invoke(this.remoteService,new Object[]{ intent});
                Log.d(TAG, "onBind != null");
            } catch (Exception e) {
                reportException(getApplicationContext(),e);
                e.printStackTrace();
            }
        } else {
            try {
                method = this.remoteClass.getDeclaredMethod("onBind", Intent.class);
                method.setAccessible(true);
                binder = (IBinder) method.invoke(this.remoteInstance, intent);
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
                method.invoke(this.remoteService, intent);
            } catch (Exception e) {
                reportException(getApplicationContext(), e);
                e.printStackTrace();

            }
        else
            try {
                method = this.remoteClass.getDeclaredMethod("onRebind", Intent.class);
                method.setAccessible(true);
                method.invoke(this.remoteInstance, intent);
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

        // There is no lookup fallback here. For example, when loading the target failed,
        // launchTargetService cached nothing, so START_NOT_STICKY is returned; an exception from
        // the call ends the same way.
        Method method = getCachedMethod("onStartCommand");
        if (method != null)
            try {
                Log.d(TAG, "mRemoteService:"+ remoteService);
                // The int arguments are boxed by invoke and the Integer result is unboxed; a null
                // or wrongly typed result throws into the catch below.
                return (Integer) method.invoke(this.remoteService, intent, flags, startId);
            } catch (Exception e) {
                reportException(getApplicationContext(), e);
                e.printStackTrace();

            }
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // The base class answer is the default, kept when the target's onUnbind is absent or
        // throws.
        boolean result = super.onUnbind(intent);

        Log.d(TAG, "onUnbind");


        // Without an initFromIntent call, this depends on a target loaded by an earlier bind.
        Method method = getCachedMethod("onUnbind");
        if (method != null)
            try {
                result = (Boolean) method.invoke(this.remoteService, intent);
            } catch (Exception e) {
                reportException(getApplicationContext(), e);
                e.printStackTrace();

            }
        else
            try {
                method = this.remoteClass.getDeclaredMethod("onUnbind", Intent.class);
                method.setAccessible(true);
                result = (Boolean) method.invoke(this.remoteInstance, intent);
                cacheMethod("onUnbind", method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * If the target is not a Service, the cast fails and remoteService keeps its old value, so
     * later cached calls invoke on null and throw within their catch blocks.
     */
    protected void setRemoteService(Object service)
    {
        Log.d(TAG,"setRemoteService");
        try {
            this.remoteService = (Service) service;
        } catch (ClassCastException e) {
            reportException(getApplicationContext(),e);
            e.printStackTrace();
        }
    }

}
