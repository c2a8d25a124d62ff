/*
 * Receives the result of an in-app billing inventory query and, when the query succeeded, stores
 * the price and title of one fixed SKU on the AnalyticsApp.
 */
package com.lanlera.PhoneDoctorPlus;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;

class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {

    final AnalyticsApp app;

    InventoryQueryListener(AnalyticsApp appContext) {
        app = appContext;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // On failure nothing is written, so pendingSku and pendingPayload keep whatever values
        // they already held.
        if (!result.isFailure()) {
            app.pendingSku = inv.getSkuDetails("com.lanlera.phonedoctorplus.iap").getPrice();
            app.pendingPayload = inv.getSkuDetails("com.lanlera.phonedoctorplus.iap").getTitle();
        }
    }
}
