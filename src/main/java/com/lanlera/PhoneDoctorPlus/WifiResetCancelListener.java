/*
 * Dialog button handler whose click does nothing itself, so pressing its button changes no data
 * and only closes the dialog. It is built with an OverviewFragment.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class WifiResetCancelListener implements DialogInterface.OnClickListener {


    final OverviewFragment overview;


    WifiResetCancelListener(final OverviewFragment overview) {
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
