/*
 * Groups four single-method callback interfaces that the platform interface takes for login,
 * account switching, payment and session expiry; all but the session one receive an int result
 * code.
 */
package com.sdk.commplatform;

public class MiscCallbackListener {
	public static interface OnLoginProcessListener {

		void finishLoginProcess(int resultCode);
		
	}

	public static interface OnSwitchAccountListener {
		
		void onSwitchAccount(int resultCode);
		
	}
	
	public static interface OnPayProcessListener {

		/**
		 * 支付流程结束时回调，结果码由参数 resultCode 携带，
		 * {@link ErrorCode#COM_PLATFORM_SUCCESS} 表示支付成功
		 */
		void finishPayProcess(int resultCode);
	}
	
	public static interface OnSessionInvalidListener {
		
		void onSessionInvalid();
	}
}
