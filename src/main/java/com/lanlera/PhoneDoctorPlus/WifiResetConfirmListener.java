/*
 * Dialog button handler that calls the OverviewFragment's resetWifiUsage on any press. The which
 * argument is ignored, so the button it is set on decides when the reset happens.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class WifiResetConfirmListener implements DialogInterface.OnClickListener {


    final OverviewFragment overview;


    WifiResetConfirmListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    /**
     * Confirming resets the stored Wi-Fi usage through the overview fragment.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reset data
        overview.resetWifiUsage();
    }
}
