/*
 * Calls the multitouch test's onBackPressed for any button of the dialog, since which is not
 * checked.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class MultitouchExitDialogListener implements DialogInterface.OnClickListener {
    final TestView_Multitouch multitouch;

    MultitouchExitDialogListener(TestView_Multitouch multitouch) {
        this.multitouch = multitouch;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        multitouch.onBackPressed();
    }
}
