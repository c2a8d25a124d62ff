/*
 * Handles the negative button of a contact dialog. It keeps the ContactDialogClickListener that
 * built it and takes no action, so dismissing the dialog is the only effect.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class ContactCancelDialogListener implements DialogInterface.OnClickListener {


    final ContactDialogClickListener dialogListener;

    ContactCancelDialogListener(ContactDialogClickListener contactDialogClickListener) {

        this.dialogListener=contactDialogClickListener;
    }

    /**
     * Nothing to do here, because the button press already dismisses the dialog. dialogListener is
     * never read.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
