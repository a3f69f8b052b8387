/*
 * A thread that, when run, builds a CrashReport from its type, its two texts and DeviceInfo2's
 * stored timestamp, then passes it with the handler to CrashHandler.dispatchReport. The time is
 * read when the thread runs, not when it is built.
 */
package com.testin.agent.core;

import com.testin.agent.report.CrashReport;
import com.testin.agent.util.DeviceInfo2;

/**
 * Makes a report and hands it to the crash handler's sender.
 */
public class SendThread extends Thread {
	private final CrashHandler handler;
	private final int type;
	private final String info;
	private final String info2;

	public SendThread(CrashHandler handler, int type, String info, String info2) {
		this.handler = handler;
		this.type = type;
		this.info = info;
		this.info2 = info2;
	}

	@Override
	public void run() {
		CrashHandler.dispatchReport(handler, new CrashReport(type, info, info2, DeviceInfo2.getTimestamp()));
	}
}
