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

/**
 * Proxy service that forwards lifecycle callbacks by reflection to a service class loaded through
 * the shared static class loader. It caches each callback's Method after its first lookup.
 */
public class ProxyUSSDService extends Service
{
    public static final String EXTRA_CLASS = "extra.class";
    public static final String EXTRA_DEX_PATH = "extra.dex.path";
    public static final String EXTRA_BUNDLE = "extra.bundle";

    public static final String FROM = "extra.from";
    public static final int FROM_EXTERNAL = 1;
    public static final int FROM_INTERNAL = 0;

    private static final String TAG = "ProxyUSSDService";

    /**
     * Maps a callback name to its reflected Method. Only the first Method stored under a name is
     * kept.
     */
    private HashMap<String, Method> methodCache;

    private String targetClassName;
    private String dexPath;

    private Context pluginContext;
    private Bundle extras;

    private Service remoteService;
    private Object remoteInstance;
    private Class<?> remoteClass;

    /**
     * Static fields, shared by every instance of this proxy in the process.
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
     * Submits only when a reporter has been set; the callers print the stack trace themselves as
     * well.
     */
    private static void reportException(Context myContext, Exception e){
        if(gaUtils != null){
            gaUtils.SubmitCaughtException(myContext,e,true);//GA用
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.d(TAG, "onCreate");

        // Cached Methods are invoked on remoteService, and lookups on remoteInstance. These are
        // the same object when the cast in setRemoteService succeeded.
        Method localMethod = getCachedMethod("onCreate");
        if (localMethod != null)
        {
            try
            {
                localMethod.invoke(this.remoteService, new Object[0]);
            }
            catch (Exception localException)
            {
                reportException(getApplicationContext(), localException);
                localException.printStackTrace();
            }
        } else {
            try {
                // Throws when remoteClass is still null, as on a new proxy; the exception is then
                // only printed, and launchTargetService calls the target's onCreate.
                localMethod = this.remoteClass.getDeclaredMethod("onCreate");
                localMethod.setAccessible(true);
                localMethod.invoke(this.remoteInstance);
                cacheMethod("onCreate", localMethod);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Loads the target once, and again only while the class or the instance is missing. Nothing is
     * launched without an "extra.class" extra.
     */
    private void initFromIntent(Intent intent)
    {
        if (this.remoteClass == null || remoteInstance == null) {
            this.dexPath = SdkUtils.getSDKFilePath();
            this.targetClassName = intent != null ? intent.getStringExtra("extra.class") : null;
            Log.d(TAG,"mClass=" + this.targetClassName + " mDexPath=" + dexPath);
            // The class loader is needed by the wrapper and by class loading, so the platform
            // context is started first when it is unset.
            if(mClassLoader == null)
                try {
                    Commplatform.getInstance().startContext(getApplicationContext());
                } catch (Exception e) {
                    reportException(getApplicationContext(), e);
                    e.printStackTrace();
                }
            // Must exist before launchTargetService, which passes it to setDynamicContext.
            this.pluginContext = PluginContextWrapper.constructContextWrapper(ProxyUSSDService.this, mResource, mClassLoader,"");
            if (this.targetClassName != null)
                launchTargetService(this.targetClassName);
        }
    }

    private void loadRemoteService(String serviceName){
        try {
            this.remoteClass = mClassLoader.loadClass(serviceName);
            this.remoteInstance = this.remoteClass.getConstructor().newInstance();
            this.setRemoteService(this.remoteInstance);

        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Ignores null Methods and never replaces an existing entry.
     */
    private void cacheMethod(String paramString, Method paramMethod)
    {
        if ((this.methodCache == null) || (paramMethod == null))
            return;
        if (!this.methodCache.containsKey(paramString)) {
            this.methodCache.put(paramString, paramMethod);
        }
    }

    private Method getCachedMethod(String paramString)
    {
        if (this.methodCache == null)
            return null;
        return this.methodCache.get(paramString);
    }

    /**
     * The instance must be created before setService and setDynamicContext are called on it.
     * onStartCommand is cached in advance because the proxy reads it only from the cache.
     */
    protected void launchTargetService(String myClassName)
    {
        Log.d(TAG,"launchTargetService");

        try
        {
            try
            {
                // A failure here is only printed. Later steps then fail on the null class and
                // report through the outer catches.
                this.remoteClass = mClassLoader.loadClass(myClassName);
                remoteInstance = remoteClass.getConstructor().newInstance();
                setRemoteService(remoteInstance);
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            Log.d(TAG, "instance = " + this.remoteInstance);
            try
            {
                Method localMethod = this.remoteClass.getDeclaredMethod("setService", Service.class, String.class);
                localMethod.setAccessible(true);
                localMethod.invoke(this.remoteInstance, this, this.dexPath);
            }
            catch (Exception localException2)
            {
                reportException(getApplicationContext(), localException2);
                localException2.printStackTrace();
            }
            try
            {
                Method localMethod2 = this.remoteClass.getDeclaredMethod("setDynamicContext", Context.class);
                localMethod2.setAccessible(true);
                localMethod2.invoke(this.remoteInstance, this.pluginContext);
            }
            catch (Exception localException3)
            {
                reportException(getApplicationContext(), localException3);
                localException3.printStackTrace();
            }
            // The proxy's own onCreate ran before the class was known, so the target's runs here.
            try {
                Method localMethod4 = this.remoteClass.getDeclaredMethod("onCreate");
                localMethod4.setAccessible(true);
                localMethod4.invoke(this.remoteInstance);
            } catch (Exception localException5) {
                localException5.printStackTrace();
            }
            Method localMethod3 = null;
            try {
                localMethod3 = this.remoteClass.getDeclaredMethod("onStartCommand", Intent.class, Integer.TYPE, Integer.TYPE);
                localMethod3.setAccessible(true);
            } catch (Exception localException4) {
                localException4.printStackTrace();
            }
            // No effect when the lookup failed, because null is not cached.
            cacheMethod("onStartCommand", localMethod3);
        } catch (Exception localException6) {
            reportException(getApplicationContext(), localException6);
            localException6.printStackTrace();
        }
        return ;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        Log.d(TAG, "onDestroy");

        Method localMethod = getCachedMethod("onDestroy");

        if(localMethod != null){
            try{
                localMethod.invoke(this.remoteService,new Object[0]);
            }catch (Exception e){
                reportException(getApplicationContext(), e);
                e.printStackTrace();
            }
        } else {
            try{
                localMethod = this.remoteClass.getDeclaredMethod("onDestroy");
                localMethod.setAccessible(true);
                localMethod.invoke(this.remoteInstance, new Object[0]);
                cacheMethod("onDestroy", localMethod);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent){

        Log.d(TAG, "onBind");

        // Binding may be the first entry point, so the target is loaded here if needed.
        initFromIntent(intent);
        Method localMethod = getCachedMethod("onBind");

        IBinder localObject1 = null;
        if (localMethod != null){
            try{
                localObject1 = (IBinder) localMethod.invoke(this.remoteService,new Object[]{ intent});
                Log.d(TAG, "onBind != null");
            } catch (Exception localException) {
                reportException(getApplicationContext(),localException);
                localException.printStackTrace();
            }
        } else {
            try {
                localMethod = this.remoteClass.getDeclaredMethod("onBind", Intent.class);
                localMethod.setAccessible(true);
                Object result = localMethod.invoke(this.remoteInstance, intent);
                // When the result is null, null is returned and no binder is offered.
                if (result != null)
                    localObject1 = (IBinder) result;
                cacheMethod("onBind", localMethod);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }


        return localObject1;
    }

    @Override
    public void onRebind(Intent intent)
    {
        super.onRebind(intent);

        initFromIntent(intent);

        Method localMethod = getCachedMethod("onRebind");
        if (localMethod != null)
            try {
                localMethod.invoke(this.remoteService, intent);
            } catch (Exception localException) {
                reportException(getApplicationContext(), localException);
                localException.printStackTrace();

            }
        else
            try {
                localMethod = this.remoteClass.getDeclaredMethod("onRebind", Intent.class);
                localMethod.setAccessible(true);
                localMethod.invoke(this.remoteInstance, intent);
                cacheMethod("onRebind", localMethod);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent, flags, startId);

        Log.d(TAG,"onStartCommand");

        initFromIntent(intent);

        // There is no lookup fallback here. A missing or throwing Method yields START_NOT_STICKY.
        Method localMethod = getCachedMethod("onStartCommand");
        if (localMethod != null)
            try {
                Log.d(TAG, "mRemoteService:"+ remoteService);
                // Unboxing a null return throws, and the catch then handles it.
                return (Integer) localMethod.invoke(this.remoteService, intent, flags, startId);
            } catch (Exception localException) {
                reportException(getApplicationContext(), localException);
                localException.printStackTrace();

            }
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // The superclass result is kept if forwarding fails.
        boolean bool = super.onUnbind(intent);

        Log.d(TAG, "onUnbind");


        Method localMethod = getCachedMethod("onUnbind");
        if (localMethod != null)
            try {
                bool = (Boolean) localMethod.invoke(this.remoteService, intent);
            } catch (Exception localException) {
                reportException(getApplicationContext(), localException);
                localException.printStackTrace();

            }
        else
            try {
                localMethod = this.remoteClass.getDeclaredMethod("onUnbind", Intent.class);
                localMethod.setAccessible(true);
                // A null Boolean from the target fails the unboxing, and the method is then not
                // cached.
                bool = (Boolean) localMethod.invoke(this.remoteInstance, intent);
                cacheMethod("onUnbind", localMethod);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        return bool;
    }

    /**
     * A non-Service object fails the cast, leaving remoteService unchanged, so cached calls would
     * target the earlier value.
     */
    protected void setRemoteService(Object paramService)
    {
        Log.d(TAG,"setRemoteService");
        try {
            this.remoteService = (Service) paramService;
            return;
        } catch (ClassCastException localClassCastException) {
            reportException(getApplicationContext(),localClassCastException);
            localClassCastException.printStackTrace();
        }
    }

}
