/*
 * Stand-in for the Google Play in-app billing helper (the Play billing service and its purchase pages).
 * Billing is not rebuilt: the stand-in answers unpaid. Setup succeeds, the inventory holds no purchase,
 * a purchase flow ends in a failed IabResult with no Purchase, and nothing reaches the payment callback.
 * Only a test's own call to answerPaidForTest(true) makes it answer paid: then a purchase flow gives a
 * Purchase of the asked sku with its extra data, hands the purchase data and a placeholder signature to
 * the IGooglePlayPaymentCallback given to startSetup, and consuming succeeds.
 */
package com.valvinor.texas.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	private static final String TAG = "IabHelper";
	/** placeholder: there is no billing service to sign a purchase */
	private static final String UNSIGNED = "unsigned";

	private static boolean sAnswerPaid = false;

	private boolean mDebugLog = false;
	private boolean mSetupDone = false;
	private IGooglePlayPaymentCallback mPaymentCallback;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	/** For tests only: makes every IabHelper answer paid (true) or unpaid (false). */
	public static void answerPaidForTest(boolean paid) {
		sAnswerPaid = paid;
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener, IGooglePlayPaymentCallback cb) {
		mPaymentCallback = cb;
		mSetupDone = true;
		logDebug("setup done (stand-in)");
		listener.onIabSetupFinished(new IabResult(false, "Setup successful."));
	}

	public boolean isSetupDone() {
		return mSetupDone;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(false, "Inventory refresh successful."), new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("purchase flow for " + sku);
		if (!sAnswerPaid) {
			listener.onIabPurchaseFinished(new IabResult(true, "Billing service not available: nothing is paid."), null);
			return;
		}
		Purchase purchase = new Purchase(sku, extraData);
		mPaymentCallback.getPayData(purchase.mOriginalJson, UNSIGNED);
		listener.onIabPurchaseFinished(new IabResult(false, "Success"), purchase);
	}

	/** No purchase page is ever started, so no activity result is the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, consume(purchase));
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			results.add(consume(purchase));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	private IabResult consume(Purchase purchase) {
		logDebug("consume " + purchase.getSku());
		if (!sAnswerPaid) {
			return new IabResult(true, "Billing service not available: nothing to consume.");
		}
		return new IabResult(false, "Successful consume of sku " + purchase.getSku());
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
