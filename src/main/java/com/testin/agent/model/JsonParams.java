package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a request to the crash server: {"type": ..., "data": ...}.
 */
public class JsonParams {
	private String type;
	private Object data;

	public void setType(String type) {
		this.type = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// putOpt skips null values, so an unset type or data leaves that key out of the
			// object.
			json.putOpt("type", type);
			json.putOpt("data", data);
		} catch (JSONException e) {
			;
		}
		return json;
	}
}
