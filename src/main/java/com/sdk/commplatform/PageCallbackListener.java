/*
 * Holds an abstract pause callback that keeps the Context given at construction, so onComplete
 * implementations can read it through getContext.
 */
package com.sdk.commplatform;

import android.content.Context;

public class PageCallbackListener {
	
	public static abstract class OnPauseCompleteListener {
		
		private Context context;
		
		public OnPauseCompleteListener(Context context) {
			this.context = context;
		}
		
		public Context getContext() {
			return this.context;
		}
		
		public abstract void onComplete();
	}
	
}
