/*
 * Dialog button listener that calls onBackPressed on the cellular test activity. It ignores which
 * button was pressed and ignores the dialog itself.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class CellularBackDialogListener implements DialogInterface.OnClickListener {
    CellularBackDialogListener(final TestView_Cellular v) {
        super();
        activity = v;
    }

    final TestView_Cellular activity;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onBackPressed();
    }
}
