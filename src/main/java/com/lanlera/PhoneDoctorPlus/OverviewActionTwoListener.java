package com.lanlera.PhoneDoctorPlus;

import android.view.View;

class OverviewActionTwoListener implements View.OnClickListener {


    final OverviewFragment overview;


    OverviewActionTwoListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    /**
     * Opens the Wi-Fi data reset dialog. The mobile one is handled by OverviewActionOneListener.
     */
    @Override
    public void onClick(View v) {
        // open network data dialog
        overview.showWifiResetDialog();
    }
}
