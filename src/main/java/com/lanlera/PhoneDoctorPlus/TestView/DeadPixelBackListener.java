/*
 * View click listener that makes its view act as a Back button by calling onBackPressed on the
 * dead-pixel test activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class DeadPixelBackListener implements View.OnClickListener {
    final TestView_DeadPixal activity;

    DeadPixelBackListener(final TestView_DeadPixal view) {
        super();
        activity = view;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
