/*
 * Any button of the dialog it is attached to sends the pressure test activity through its back
 * handling. The button pressed is not checked.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class PressureExitDialogListener implements DialogInterface.OnClickListener {
    final TestView_Pressure pressure;

    PressureExitDialogListener(TestView_Pressure activity) {
        this.pressure = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.pressure.onBackPressed();
    }
}
