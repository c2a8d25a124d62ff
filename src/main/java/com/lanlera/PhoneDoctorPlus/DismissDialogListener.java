/*
 * Dialog button listener that takes no action, so pressing its button only closes the dialog.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(AboutFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

    @SuppressWarnings("unused")
    private final AboutFragment fragment;

}
