/*
 * Click listener that makes its view act as a Back button: any click calls onBackPressed on the
 * approach test activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class ApproachBackListener implements View.OnClickListener {
    final TestView_Approach activity;

    ApproachBackListener(final TestView_Approach activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.onBackPressed();
    }
}
