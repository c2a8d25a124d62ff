/*
 * Handles a tap by passing control to OverviewFragment.showMobileResetDialog. The fragment owns
 * that dialog and the reset that follows a confirmation.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.View;

class MobileResetClickListener implements View.OnClickListener {


    final OverviewFragment overview;


    MobileResetClickListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    /**
     * Opens the mobile data reset dialog. The Wi-Fi one is handled by WifiResetClickListener.
     */
    @Override
    public void onClick(View v) {
        // open network data dialog
        overview.showMobileResetDialog();
    }
}
