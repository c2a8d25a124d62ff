/*
 * Sends a click on its view through the receiver test activity's back handling, as the system back
 * key would.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class ReceiverBackClickListener implements View.OnClickListener {
    final TestView_Receiver receiver;

    ReceiverBackClickListener(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void onClick(View v) {
        receiver.onBackPressed();
    }
}
