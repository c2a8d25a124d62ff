/*
 * Handles the positive button of the mobile reset dialog by calling resetMobileUsage on the
 * fragment that created it, whatever button index arrives.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class MobileResetConfirmListener implements DialogInterface.OnClickListener {


    final OverviewFragment overview;


    MobileResetConfirmListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    /**
     * Confirming resets the stored mobile usage through the overview fragment.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reset data
        overview.resetMobileUsage();
    }
}
