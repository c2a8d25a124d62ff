/*
 * Sends a click on the earphone test's back control to the activity's own back handling, so the
 * button and the system back key behave the same.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class EarphoneBackClickListener implements View.OnClickListener {
    private final TestView_Earphone earphone;

    EarphoneBackClickListener(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    @Override
    public void onClick(View v) {
        this.earphone.onBackPressed();
    }
}
