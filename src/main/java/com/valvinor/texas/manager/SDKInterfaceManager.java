/*
 * Holds one process-wide SDKInterface. The first implementation set is kept until destroy clears
 * it, and later sets are ignored. The setup flag turns true on any set, and nothing shown resets
 * it.
 */
package com.valvinor.texas.manager;

import com.valvinor.texas.interfaces.SDKInterface;

/**
 * @description SDK
 *            SDK manager
 */
public class SDKInterfaceManager {
	private static SDKInterface sdkInterfaceImpl;
	private static Boolean isSetup = false;

	public static void setInterfaceImpl(SDKInterface rInterfaceImpl) {
		if (sdkInterfaceImpl == null) {
			sdkInterfaceImpl = rInterfaceImpl;
		}
		isSetup = true;
	}

	public static SDKInterface getInterfaceImpl() {
		return sdkInterfaceImpl;
	}

	public static void destroy() {
		sdkInterfaceImpl = null;
	}

	public static Boolean getSetup() {
		return isSetup;
	}
}
