package com.testin.agent.core;

/**
 * The sender thread of reportAsync; nobody waits for it.
 */
public class AsyncSendThread extends SendThread {

	/**
	 * Same constructor and run as SendThread; only the class differs.
	 */
	public AsyncSendThread(CrashHandler handler, int type, String info, String info2) {
		super(handler, type, info, info2);
	}
}
