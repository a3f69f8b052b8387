/*
 * Process-wide singleton that loads classes from one SDK dex or archive, writing optimized output
 * beside that file and delegating to the caller context's loader as parent. Lookup order is
 * already-loaded class, then parent, then the archive itself.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

public class SdkClassLoader extends DexClassLoader {

	private static SdkClassLoader instance = null;

	private SdkClassLoader(String dexPath, String optimizedDirectory,
			ClassLoader classLoader) {
		super(dexPath, optimizedDirectory, null, classLoader);
	}

	/**
	 * Only the first call's context and dexPath take effect; later calls return that same instance
	 * whatever they pass. Synchronization keeps concurrent first calls from building two loaders.
	 */
	public synchronized static SdkClassLoader getClassLoader(Context context,
			String dexPath) {
		if (instance == null) {
			instance = new SdkClassLoader(
					dexPath,
					FileUtil.getFilePath(dexPath),
					context.getClassLoader()
					);
			Log.i("SdkClassLoader", "loader == null");
		} else {
			Log.i("SdkClassLoader", "loader != null");
		}

		return instance;
	}

	/**
	 * The resolve flag is ignored; a parent miss is swallowed, and findClass throws
	 * ClassNotFoundException when the archive lacks the class too.
	 */
	protected Class<?> loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		Class<?> result = findLoadedClass(name);
		if (result == null) {
			try {
				result = getParent().loadClass(name);
			} catch (ClassNotFoundException e) {
				result = null;
			}

			if (result == null) {
				result = findClass(name);
			}
		}

		return result;
	}
}
