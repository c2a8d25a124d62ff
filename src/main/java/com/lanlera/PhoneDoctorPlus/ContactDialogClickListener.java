/*
 * Shows a confirmation dialog when its view is clicked. The positive button hands off to
 * ContactMailDialogListener, which composes the contact mail, and the negative button to
 * ContactCancelDialogListener.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.AlertDialog;
import android.view.View;

class ContactDialogClickListener implements View.OnClickListener{
    /**
     * Package-visible so both button listeners can reach the fragment through this listener.
     */
    final AboutFragment fragment;

    ContactDialogClickListener(AboutFragment aboutFragment) {
        this.fragment=aboutFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.LOCALIZE_ABOUT_SENDMAIL_NOW);
        builder.setPositiveButton(R.string.LOCALIZE_ABOUT_SHARE_CONFIRM, new ContactMailDialogListener(this));
        builder.setNegativeButton(R.string.LOCALIZE_ABOUT_SHARE_CANCEL, new ContactCancelDialogListener(this));
        builder.create().show();
    }
}
