/*
 * Routes a tap on its view to the multitouch test's onBackPressed, so the tap acts like the Back
 * key.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class MultitouchBackListener implements View.OnClickListener {
    final TestView_Multitouch multitouch;

    MultitouchBackListener(TestView_Multitouch multitouch) {
        this.multitouch = multitouch;
    }

    @Override
    public void onClick(View v) {
        multitouch.onBackPressed();
    }
}
