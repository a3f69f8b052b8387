/*
 * No decoder here. The SDK package's config and the channel file are the code's own hidden
 * resources; this build carries no cipher for them. Every call throws, so SdkUtils takes the
 * failure paths it has (no versions, no channel, no GA track id).
 */
package com.sdk.commplatform.framework.aes;

import java.security.GeneralSecurityException;

public class AES {

	/**
	 * Neither argument is read, so null data or a null key makes no difference. The checked
	 * exception is the caller's only result.
	 */
	public static byte[] aes128decrypt(byte[] data, String key) throws GeneralSecurityException {
		throw new GeneralSecurityException("AES: no decoder in this build");
	}

	public static String aes128decryptString(byte[] data, String key) throws GeneralSecurityException {
		throw new GeneralSecurityException("AES: no decoder in this build");
	}
}
