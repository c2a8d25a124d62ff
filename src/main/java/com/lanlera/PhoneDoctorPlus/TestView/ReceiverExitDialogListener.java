/*
 * Any button of the dialog it is attached to sends the receiver test activity through its back
 * handling. The button pressed is not checked.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class ReceiverExitDialogListener implements DialogInterface.OnClickListener {
    final TestView_Receiver receiver;

    ReceiverExitDialogListener(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.receiver.onBackPressed();
    }
}
