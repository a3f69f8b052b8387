/*
 * Callback given to billing setup, receiving a payment id and extra data.
 */
package com.valvinor.texas.iab;

public interface IGooglePlayPaymentCallback {
	public void getPayData(String payId, String extraData);
}
