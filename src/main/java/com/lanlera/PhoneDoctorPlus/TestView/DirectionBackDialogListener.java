/*
 * Dialog button listener that passes any button press to onBackPressed on the direction test
 * activity, whichever button was chosen.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class DirectionBackDialogListener implements DialogInterface.OnClickListener {
    final TestView_Direction activity;

    DirectionBackDialogListener(final TestView_Direction view) {
        super();
        activity = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onBackPressed();
    }
}
