/*
 * Routes a tap on its view to the phone-jack test's onBackPressed, so the tap acts like the Back
 * key.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class JackBackListener implements View.OnClickListener {
    final TestView_PhoneJack jack;

    JackBackListener(TestView_PhoneJack jack) {
        this.jack = jack;
    }

    @Override
    public void onClick(View v) {
        jack.onBackPressed();
    }
}
