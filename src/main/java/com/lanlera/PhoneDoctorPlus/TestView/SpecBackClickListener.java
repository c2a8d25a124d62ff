/*
 * Click handler that runs the spec test screen's onBackPressed when its view is tapped.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class SpecBackClickListener implements View.OnClickListener {
    final TestView_SPEC spec;

    SpecBackClickListener(TestView_SPEC spec) {
        this.spec = spec;
    }

    @Override
    public void onClick(View v) {
        spec.onBackPressed();
    }
}
