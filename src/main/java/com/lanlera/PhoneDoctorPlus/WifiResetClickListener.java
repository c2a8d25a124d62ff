/*
 * View click handler that passes every tap to the OverviewFragment it was built with, asking it to
 * show its Wi-Fi reset dialog. The fragment must not be null.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.View;

class WifiResetClickListener implements View.OnClickListener {


    final OverviewFragment overview;


    WifiResetClickListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    /**
     * Opens the Wi-Fi data reset dialog. The mobile one is handled by MobileResetClickListener.
     */
    @Override
    public void onClick(View v) {
        // open network data dialog
        overview.showWifiResetDialog();
    }
}
