/*
 * Routes a tap on its view to the power-button test's onBackPressed, so the tap acts like the Back
 * key.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class PowerBtnBackListener implements View.OnClickListener {
    final TestView_PowerBtn btn;

    PowerBtnBackListener(TestView_PowerBtn btn) {

        this.btn = btn;
    }

    @Override
    public void onClick(View v) {
        btn.onBackPressed();
    }
}
