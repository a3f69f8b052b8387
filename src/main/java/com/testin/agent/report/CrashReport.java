package com.testin.agent.report;

/**
 * One report: its type (10 submit, 11 exception), its two texts and its time.
 */
public class CrashReport {
	private final int type;
	private final String info;
	private final String info2;
	/**
	 * Milliseconds as given by the caller. SendThread fills it from DeviceInfo2.getTimestamp, not
	 * from the clock at construction.
	 */
	private final long time;

	public CrashReport(int type, String info, String info2, long time) {
		this.type = type;
		this.info = info;
		this.info2 = info2;
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public String getInfo() {
		return info;
	}

	public String getInfo2() {
		return info2;
	}

	public long getTime() {
		return time;
	}
}
