/*
 * Lazily created singleton wrapping IabHelper for in-app purchases. initHelper must run first: it
 * stores the context and builds the helper. Once setup succeeds, it queries twelve chip and coin
 * products and consumes all purchases the inventory reports. startEnterPurchaseFlow launches a
 * purchase, and success leads to consuming that item. The hosting activity must forward results
 * through handleActivityResult. The listener fields are shared by these asynchronous calls.
 */
package com.valvinor.texas.iab.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvinor.texas.iab.IGooglePlayPaymentCallback;
import com.valvinor.texas.iab.IabHelper;
import com.valvinor.texas.iab.IabResult;
import com.valvinor.texas.iab.Inventory;
import com.valvinor.texas.iab.Purchase;

import java.util.ArrayList;
import java.util.List;

public class ValvinorIabHelper {
	private static ValvinorIabHelper _instance;
	private IabHelper mHelper;
	private Context context;

	/**
	 * Creates the single instance on the first call and returns that same one on later calls.
	 */
	public static ValvinorIabHelper instance() {
		if (_instance == null) {
			_instance = new ValvinorIabHelper();
		}

		return _instance;
	}

	public void initHelper(Context ctx, IGooglePlayPaymentCallback cb,
			boolean debugSwitch) {

		Log.e("process", "initHelper");
		Log.i("info", "Call initHelper");

		this.context = ctx;
		mHelper = new IabHelper(ctx, getRSA());
		mHelper.enableDebugLogging(debugSwitch);

		// The payment callback is passed to startSetup along with the setup listener. The
		// inventory query runs only after setup reports success.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.i("IaHelper Setup", "Setup Listener CallBack");
				if (!result.isFailure()) {
					Log.i("IabHelper Setup", "Setup success");
					// consume any owned items among these products
					List<String> additionalSkuList = new ArrayList<String>();
					additionalSkuList.add("chip_1");
					additionalSkuList.add("chip_2");
					additionalSkuList.add("chip_3");
					additionalSkuList.add("chip_4");
					additionalSkuList.add("chip_5");
					additionalSkuList.add("chip_6");
					additionalSkuList.add("coin_1");
					additionalSkuList.add("coin_2");
					additionalSkuList.add("coin_3");
					additionalSkuList.add("coin_4");
					additionalSkuList.add("coin_5");
					additionalSkuList.add("coin_6");

					// false skips fetching product details; the list names extra products to
					// include in the inventory.
					mHelper.queryInventoryAsync(false, additionalSkuList,
							queryInventoryFinishedListener);
				} else {
					Log.i("IabHelper Setup", "Setup fail:" + result.getMessage());
				}
			}	
		}, cb);

		Log.i("info", "Call initHelper end");
	}

	public void startEnterPurchaseFlow(String productID, String extraData) {
		// handleActivityResult needs this same request code back for the helper to recognise the
		// result.
		int RC_REQUEST = 10001;
		// The stored context must be an Activity or the cast throws. mHelper is null until
		// initHelper has run.
		mHelper.launchPurchaseFlow((Activity) this.context, productID,
				RC_REQUEST, mPurchaseFinishedListener, extraData);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns true only when the helper handled the result; other activity results are left
		// alone.
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.i("ValvinorIabHelper", "Pay Success");
		}
	}

	public boolean isSetupDone() {
		// Before initHelper creates the helper, this reports false instead of throwing.
		if (mHelper == null) {
			return false;
		}

		return mHelper.isSetupDone();
	}

	private String getRSA() {
		return "usb";
	}

	

	IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // Consuming every owned purchase lets those consumable products be bought again.
            if (!result.isFailure()) {
            	List<Purchase> pcList =  inv.getAllPurchases();
            	mHelper.consumeAsync(pcList,  mConsumeMultiFinishedListener);
            }
		}
	};
	
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {
			if (result.isFailure()) {
				Log.i("IabPurchaseFlow", "Fail");
			} else {
				Log.i("IabPurchaseFlow", "success");
				// A successful purchase is consumed at once, and the consume outcome is only
				// logged by mConsumeFinishedListener.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isFailure()) {

				Log.i("IabHelper", "Consume " + purchase.getSku() + "Fail");
			} else {

				Log.i("IabHelper", "Consume " + purchase.getSku() + "Success");
			}

		}
	};

	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {
			int purchasesLength = purchases.size();
			int resultsLength = results.size();
			// Each index pairs a purchase with its result. If the list sizes differ, nothing is
			// logged at all.
			if (purchasesLength == resultsLength) {
			    for (int i = 0; i < purchasesLength; i++)
			    {
			    	if (results.get(i).isFailure()) {

						Log.i("IabHelper", "Consume " + purchases.get(i).getSku() + "Fail");
					} else {

						Log.i("IabHelper", "Consume " + purchases.get(i).getSku() + "Success");
					}
			    }
			}
			
		}
	};
}
