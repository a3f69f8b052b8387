package com.testin.agent.util;

import android.content.Context;

public class AppInfo2 {

	/**
	 * Timeout in ms for sending a report (the same as for the agent's own error reports).
	 */
	public static int getTimeout(Context context) {
		// Fixed at 30000 ms, that is 30 s, whatever the context.
		return 30000;
	}
}
