package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.model.JsonParams;
import com.testin.agent.report.CrashReport;
import com.testin.agent.report.CrashStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the data of a report and keeps reports that could not be sent.
 */
public class ReportHelper {

	/**
	 * Data of a submit report (type 10).
	 */
	public static JSONObject buildSubmitData(CrashReport report) {
		JSONObject data = new JSONObject();
		try {
			data.put("content", report.getInfo());
			data.put("desc", report.getInfo2());
			data.put("time", report.getTime());
		} catch (JSONException e) {
			;
		}
		return data;
	}

	/**
	 * Data of an exception report (type 11).
	 */
	public static JSONObject buildExceptionData(CrashReport report) {
		JSONObject data = new JSONObject();
		try {
			// Exception reports carry their first text under "et", submit reports under "content";
			// "desc" and "time" are the same in both.
			data.put("et", report.getInfo());
			data.put("desc", report.getInfo2());
			data.put("time", report.getTime());
		} catch (JSONException e) {
			;
		}
		return data;
	}

	/**
	 * Keeps the report in the batch for the next send (same entry as CrashHandler would send).
	 */
	public static void saveReport(Context context, CrashReport report) {
		JsonParams params = new JsonParams();
		// Any type other than 10 or 11 still saves an entry. Its type and data stay null, so
		// toJson writes it as {}.
		switch (report.getType()) {
		case 10:
			params.setType("submit");
			params.setData(buildSubmitData(report));
			break;
		case 11:
			params.setType("exception");
			params.setData(buildExceptionData(report));
			break;
		}
		// Each call opens the store afresh and appends this one entry to the kept batch.
		new CrashStore(context).save(params);
	}
}
