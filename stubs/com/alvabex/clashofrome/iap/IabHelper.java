// Stand-in for the Google Play billing helper (a billing service, not rebuilt): it never sets up, so
// every purchase, query and consumption answers unpaid. Nothing in this build creates one.
package com.alvabex.clashofrome.iap;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public static class IabAsyncInProgressException extends Exception {
	}

	private static IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable");
	}

	public boolean isSetupDone() {
		return false;
	}

	public boolean subscriptionsSupported() {
		return false;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		// The real helper throws IllegalStateException when setup is not done; this stub instead
		// answers the listener at once, on the calling thread, with billing unavailable.
		listener.onIabPurchaseFinished(unavailable(), null);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
			List<String> moreSubsSkus, QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		listener.onQueryInventoryFinished(unavailable(), new Inventory());
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		listener.onConsumeFinished(purchase, unavailable());
	}

	public void disposeWhenFinished() {
	}
}
