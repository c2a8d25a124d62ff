/*
 * Handles the IabHelper purchase callback in three branches. Any failure other than response 7
 * shows a toast with the code. Response 7 counts as a restore. A success for the phonedoctorplus
 * SKU counts as a buy. Both success paths save IAP status, send a RESTORE or BUY tag to the
 * pdp_iap/buy endpoint, log Flurry and Tracker events, and show the restart dialog. A success for
 * any other SKU does nothing beyond the first log line.
 */
package com.lanlera.PhoneDoctorPlus;

import android.util.Log;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Purchase;
import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class PurchaseFinishedListener implements
		IabHelper.OnIabPurchaseFinishedListener {

	final MainActivity activity;

	PurchaseFinishedListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Callback for when a purchase is finished
	 */
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Log.i("IAP", "purchasing: " + result);
		// Response 7 means the item is already owned
		if (result.isFailure() && result.getResponse() != 7) {

			// Every failure except 7 ends here, before purchase is read.
			Log.d("IAP", "Error purchasing: " + result);
			activity.showIapToast(result.getResponse());			
			return;

		} else if (result.getResponse() == 7) {
			// Reached for response 7 whatever isFailure reports; no SKU check is made and purchase
			// is not read.
			Log.d("IAP", "Success restore: " + result);
			// Restore successfully.
			activity.saveIapStatus();
			QueryTask task = new QueryTask(activity);
			task.execute(
					AnalyticsApp.serverUrl() + "/api/pdp_iap/buy",
					"IAP", "RESTORE"
					);
			DeviceUtil.logFlurryEvent("APP", "IAP", "Restore");
	   	    ((AnalyticsApp) activity.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
            .setCategory("APP")
            .setAction("IAP")
            .setLabel("Restore")
            .build());
	   	    activity.showRestartDialog();
			return;
		} else if (purchase.getSku().equals("com.lanlera.phonedoctorplus.iap")) {
			Log.d("IAP", "Success purchasing: " + result);
			// Buy successfully.
			QueryTask task = new QueryTask(activity);
			task.execute(
					AnalyticsApp.serverUrl() + "/api/pdp_iap/buy",
					"IAP", "BUY"
					);
			activity.saveIapStatus();
 
			// When a signature exists, both event labels carry it. Otherwise Flurry gets
			// Buy_Unknown while the Tracker gets plain Buy.
			if (purchase != null && purchase.getSignature() != null && purchase.getSignature().length() != 0) {
				DeviceUtil.logFlurryEvent("APP", "IAP", "Buy_" + purchase.getSignature());
		   	    ((AnalyticsApp) activity.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
	            .setCategory("APP")
	            .setAction("IAP")
	            .setLabel("Buy_" + purchase.getSignature())
	            .build());
			} else {
				DeviceUtil.logFlurryEvent("APP", "IAP", "Buy_Unknown");
		   	    ((AnalyticsApp) activity.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
	            .setCategory("APP")
	            .setAction("IAP")
	            .setLabel("Buy")
	            .build());				
			}
				 
	   	    // Shown in both signature cases, after the status is saved.
	   	    activity.showRestartDialog();
	   	    
			return;
		}
	}
}
