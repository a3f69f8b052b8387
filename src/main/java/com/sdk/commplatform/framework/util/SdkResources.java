/*
 * Loads resources from an APK file on disk. A new AssetManager is pointed at the file by a
 * reflective addAssetPath call, the APK's manifest is scanned for its package name, and a
 * Resources object is built over those assets using the host context's display metrics and
 * configuration.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class SdkResources {

	private String packageName;
	private Resources resources;
	private AssetManager assets;

	private SdkResources(String packageName, Resources resources,
			AssetManager assets) {
		this.packageName = packageName;
		this.resources = resources;
		this.assets = assets;
	}

	public static SdkResources getResources(Context context, String apkPath) {
		String packageName = null;

		try {
			AssetManager assetManager = AssetManager.class.newInstance();
			assetManager.getClass().getMethod("addAssetPath", String.class)
					.invoke(assetManager, apkPath);
			// 获得该Apk里面的AndroidManifest.xml
			XmlResourceParser xml = assetManager.openXmlResourceParser("AndroidManifest.xml");
			// Walks manifest tokens until the manifest start tag supplies a package attribute,
			// then leaves the loop; other tags and token types are skipped.
			int eventType = xml.getEventType();

			// 遍历Xml,获取Package名称
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("manifest".equals(xml.getName())) {
						packageName = xml.getAttributeValue(null, "package");
						break;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}

				if (packageName != null) {
					break;
				}

				eventType = xml.nextToken();
			}

			xml.close();

			// An APK whose manifest has no package attribute is rejected rather than returned with
			// a null package name.
			if (packageName == null) {
				throw new RuntimeException(
						"package not found in AndroidManifest.xml [" + apkPath
								+ "]");
			}

			Resources superRes = context.getResources();
			Resources resources = new Resources(assetManager,
					superRes.getDisplayMetrics(), superRes.getConfiguration());

			return new SdkResources(packageName, resources, assetManager);
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	public AssetManager getAssets() {
		return this.assets;
	}

	public Resources getResources() {
		return this.resources;
	}
}
