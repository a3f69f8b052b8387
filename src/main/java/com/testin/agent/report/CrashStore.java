package com.testin.agent.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.model.JsonParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The batch of reports kept on the device until the server takes them.
 */
public class CrashStore {
	private static final String PREFS_NAME = "testin_crash_store";
	private static final String KEY_BATCH = "batch";
	private final SharedPreferences prefs;

	public CrashStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The kept batch as one params entry of type "store", or null when nothing is kept.
	 */
	public JsonParams getStoredParams() {
		JSONArray batch = readBatch();
		// An empty batch gives null, so no "store" entry is built for it.
		if (batch.length() == 0) {
			return null;
		}
		JsonParams params = new JsonParams();
		params.setType("store");
		params.setData(batch);
		return params;
	}

	/**
	 * Adds a report's params to the kept batch.
	 */
	public void save(JsonParams params) {
		JSONArray batch = readBatch();
		batch.put(params.toJson());
		// The whole batch is read, extended and written back each time; commit writes
		// synchronously before returning.
		prefs.edit().putString(KEY_BATCH, batch.toString()).commit();
	}

	/**
	 * The server took the batch: clear it.
	 */
	public void onUploadSuccess(int id) {
		// Removes the whole batch, including any report saved after the batch was read for
		// sending.
		prefs.edit().remove(KEY_BATCH).commit();
	}

	/**
	 * The server did not take the batch: it stays for the next send.
	 */
	public void onUploadFailure(int id) {
	}

	private JSONArray readBatch() {
		try {
			// A missing key reads as "[]". Unparsable stored text also gives an empty array, and
			// the next save overwrites it.
			return new JSONArray(prefs.getString(KEY_BATCH, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}
}
