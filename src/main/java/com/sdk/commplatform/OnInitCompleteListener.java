package com.sdk.commplatform;

/**
 * Told how Commplatform.init ended: finishInitProcess gets 0 when the SDK started and another code
 * (1 when the SDK could not be loaded) when it did not.
 */
public interface OnInitCompleteListener {

	void finishInitProcess(int finishCode);

	/**
	 * CallbackListener is used as a raw type, hence the suppressed warning.
	 */
	@SuppressWarnings("rawtypes")
	void addCallbackListener(CallbackListener listener);

	void destroy();
}
