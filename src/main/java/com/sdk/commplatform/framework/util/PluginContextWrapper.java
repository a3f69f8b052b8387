/*
 * Context wrapper that serves a supplied Resources, its AssetManager and an optional class loader
 * in place of the base context's, falling back to the base whenever one is unset. The static
 * factory builds a fresh platform ContextImpl by reflection from the innermost base context,
 * writes the supplied resources into that impl, wraps it in this class and sets the impl's outer
 * context to the wrapper. Every reflective step sits in one try block, so any failure yields null
 * rather than a partly built context.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PluginContextWrapper extends ContextWrapper {
    private Resources resources;
    private ClassLoader classLoader;

    public PluginContextWrapper(Context base, Resources res) {
        super(base);
        this.resources = res;
    }

    public PluginContextWrapper(Context base, Resources res, ClassLoader clsLoader) {
        super(base);
        this.resources = res;
        this.classLoader = clsLoader;
    }

    /**
     * Strips nested ContextWrapper layers, stopping at a non-wrapper or at a wrapper whose base is
     * null, so the reflective calls below receive the underlying impl rather than a wrapper.
     */
    @SuppressWarnings("rawtypes")
    private static Object getRootContext(Context context) {
        while (context instanceof ContextWrapper) {
            Context ctx = ((ContextWrapper) context).getBaseContext();
            if (ctx == null)
                break;
            context = ctx;
        }
        return context;
    }

    public static Context constructContextWrapper(Context context,
                                                  Resources res, ClassLoader cLoader, String outerContextClassName) {
        try {
            Class contextImplClass = Class
                    .forName("android.app.ContextImpl");
            Field resourcesField = contextImplClass.getDeclaredField("mResources");
            resourcesField.setAccessible(true);

            Class outerContextClass = Context.class;
            Object contextImpl;
            Object rootContext = getRootContext(context);
            // getConstructor finds only a public ContextImpl(ContextImpl) constructor; when that
            // is absent, the NoSuchMethodException branch builds the impl through the static
            // createAppContext instead.
            try {
                Constructor constructor = contextImplClass
                        .getConstructor(new Class[]{contextImplClass});
                contextImpl = constructor.newInstance(new Object[]{rootContext});
            } catch (NoSuchMethodException e) {
                Method createAppContext = contextImplClass
                        .getDeclaredMethod(
                                "createAppContext",
                                Class.forName("android.app.ActivityThread"),
                                Class.forName("android.app.LoadedApk"));

                // createAppContext needs the root impl's main-thread and package-info objects,
                // read here from its private fields.
                Field mPackageInfoField = contextImplClass
                        .getDeclaredField("mPackageInfo");
                Field mMainThreadField = contextImplClass.getDeclaredField("mMainThread");
                mPackageInfoField.setAccessible(true);
                mMainThreadField.setAccessible(true);
                createAppContext.setAccessible(true);
                // createAppContext is static, so the class object passed as the receiver is
                // ignored.
                contextImpl = createAppContext.invoke(contextImplClass,
                        mMainThreadField.get(rootContext),
                        mPackageInfoField.get(rootContext));
            }

            // Sets the supplied resources on the impl itself, so lookups that go through the impl
            // rather than the wrapper also see res.
            resourcesField.set(contextImpl, res);
            PluginContextWrapper contextWrapper = new PluginContextWrapper(
                    (Context) contextImpl, res);
            // An explicit loader takes precedence; otherwise the caller context's loader is used;
            // with both null the wrapper falls back to its base's loader.
            if (cLoader != null) {
                contextWrapper.setClassLoader(cLoader);
            } else if (context != null) {
                contextWrapper.setClassLoader(context.getClassLoader());
            }

            // Sets the wrapper as the impl's outer context, so calls that resolve the outer
            // context reach the wrapper.
            Method setOuterContextMeth = contextImplClass
                    .getDeclaredMethod("setOuterContext",
                            new Class[]{outerContextClass});
            setOuterContextMeth.setAccessible(true);

            setOuterContextMeth.invoke(contextImpl,
                    new Object[]{contextWrapper});

            return contextWrapper;

        } catch (Exception e) {
            // The failure is only printed; callers receive null and must check for it.
            e.printStackTrace();
        }
        return null;

    }

    public AssetManager getAssets() {
        if (resources == null) {
            return super.getAssets();
        } else {
            return resources.getAssets();
        }
    }

    public ClassLoader getClassLoader() {
        if (classLoader != null) {
            return classLoader;
        } else {
            return super.getClassLoader();
        }
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Resources getResources() {
        if (resources == null) {
            return super.getResources();
        } else {
            return resources;
        }
    }

}
