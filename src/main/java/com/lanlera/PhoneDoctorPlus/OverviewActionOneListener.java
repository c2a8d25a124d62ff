package com.lanlera.PhoneDoctorPlus;

import android.view.View;

class OverviewActionOneListener implements View.OnClickListener {


    final OverviewFragment overview;


    OverviewActionOneListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    /**
     * Opens the mobile data reset dialog. The Wi-Fi one is handled by OverviewActionTwoListener.
     */
    @Override
    public void onClick(View v) {
        // open network data dialog
        overview.showMobileResetDialog();
    }
}
