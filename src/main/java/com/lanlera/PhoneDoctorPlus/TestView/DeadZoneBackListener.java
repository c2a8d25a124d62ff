/*
 * View click listener that makes its view act as a Back button by calling onBackPressed on the
 * dead-zone test activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class DeadZoneBackListener implements View.OnClickListener {
    final TestView_DeadZone activity;

    DeadZoneBackListener(final TestView_DeadZone activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.onBackPressed();
    }
}
