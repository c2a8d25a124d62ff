/*
 * View click listener that makes its view act as a Back button by calling onBackPressed on the
 * direction test activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class DirectionBackListener implements View.OnClickListener {
    final TestView_Direction activity;

    DirectionBackListener(final TestView_Direction view) {
        super();
        activity = view;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
