/*
 * Enum with a single constant, NotLogin, the only state it names.
 */
package com.sdk.commplatform.entry;

public enum LoginStatus {
	NotLogin
}
