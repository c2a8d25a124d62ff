package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class OverviewDialogNegativeListener implements DialogInterface.OnClickListener {


    final OverviewFragment overview;


    OverviewDialogNegativeListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    /**
     * Whatever the class name says, this one resets Wi-Fi usage.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reset data
        overview.resetWifiUsage();
    }
}
