/*
 * Stand-in for the Google Play billing helper's result of one billing operation (billing is not
 * rebuilt): whether it failed, and its message.
 */
package com.valvinor.texas.iab;

public class IabResult {
	private final boolean mFailure;
	private final String mMessage;

	public IabResult(boolean failure, String message) {
		mFailure = failure;
		mMessage = message;
	}

	public boolean isFailure() {
		return mFailure;
	}

	public String getMessage() {
		return mMessage;
	}
}
