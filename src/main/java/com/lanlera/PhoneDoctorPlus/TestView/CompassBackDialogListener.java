/*
 * Dialog button listener that passes any button press to onBackPressed on the compass test
 * activity, whichever button was chosen.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class CompassBackDialogListener implements DialogInterface.OnClickListener {
    final TestView_Compass activity;

    CompassBackDialogListener(final TestView_Compass activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.onBackPressed();
    }
}
