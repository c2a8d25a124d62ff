/*
 * Handles the cancel button of the mobile data reset dialog. It keeps the overview fragment but
 * takes no action, so stored usage is left unchanged.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class MobileResetCancelListener implements DialogInterface.OnClickListener {


    final OverviewFragment overview;


    MobileResetCancelListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    /**
     * Left empty on purpose. AlertDialog buttons dismiss the dialog by themselves.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
