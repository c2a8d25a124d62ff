/*
 * View click listener that makes its view act as a Back button by calling onBackPressed on the
 * compass test activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class CompassBackListener implements View.OnClickListener {
    final TestView_Compass activity;

    CompassBackListener(final TestView_Compass view) {
        super();
        activity = view;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
