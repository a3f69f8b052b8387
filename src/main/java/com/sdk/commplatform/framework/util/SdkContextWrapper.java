/*
 * Context wrapper that answers resource and asset lookups from an SdkResources bundle when one is
 * given, otherwise from the base context. The SdkClassLoader is exposed only through getLoader;
 * getClassLoader is not overridden, so it still returns the base context's loader.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class SdkContextWrapper extends ContextWrapper {

	private SdkClassLoader classLoader;
	private SdkResources resources;

	public SdkContextWrapper(Context base,SdkClassLoader classLoader,SdkResources resources) {
		super(base);
		
		this.classLoader = classLoader;
		this.resources = resources;
	}

	@Override
	public AssetManager getAssets() {
		if (resources == null) {
			return super.getAssets();
		} else {
			return resources.getAssets();
		}
	}

	public ClassLoader getLoader() {
		return this.classLoader;
	}

	@Override
	public Resources getResources() {
		if (resources == null) {
			return super.getResources();			
		} else {
			return resources.getResources();
		}
	}
}
