/*
 * Sends a click on its view through the pressure test activity's back handling, the same path the
 * system back key takes.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class PressureBackClickListener implements View.OnClickListener {
    final TestView_Pressure pressure;

    PressureBackClickListener(TestView_Pressure activity) {
        this.pressure = activity;
    }

    public void onClick(View view) {
        this.pressure.onBackPressed();
    }
}
