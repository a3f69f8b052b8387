/*
 * No keys here. The keys for the SDK's hidden config and channel file are not part of this build:
 * each getter returns null, and AES refuses to decode anyway.
 */
package com.sdk.commplatform.framework.aes;

public class AESKEY {

	/**
	 * Every caller gets null and must not dereference it as a key.
	 */
	public static String getKey2() {
		return null;
	}

	public static String getKey3() {
		return null;
	}
}
