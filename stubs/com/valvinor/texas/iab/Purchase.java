/*
 * Stand-in for the Google Play billing helper's purchase (billing is not rebuilt): the sku bought, the
 * extra data (developer payload) the purchase flow was given, and the purchase data as JSON.
 */
package com.valvinor.texas.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mSku;
	final String mOriginalJson;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		JSONObject json = new JSONObject();
		try {
			json.put("productId", sku);
			json.put("developerPayload", developerPayload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mOriginalJson = json.toString();
	}

	public String getSku() {
		return mSku;
	}
}
