// Stand-in for the in-app billing helper's IabHelper: only the listener types the app implements.
// It has no setup, query or purchase call, so nothing here ever reports a purchase: the app stays
// unpaid. Tests hand the listeners results they build themselves.
package com.android.util;

public class IabHelper {
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}
}
