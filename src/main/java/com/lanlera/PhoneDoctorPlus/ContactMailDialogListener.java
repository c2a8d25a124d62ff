/*
 * Handles the confirm button of the contact dialog by opening a chooser for a mail intent with a
 * localized subject and body, then recording a Contact event in both analytics channels. The
 * fragment is reached through the ContactDialogClickListener that created this listener.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class ContactMailDialogListener implements DialogInterface.OnClickListener{

    final  ContactDialogClickListener dialogListener;

    ContactMailDialogListener(ContactDialogClickListener contactDialogClickListener) {
        this.dialogListener=contactDialogClickListener;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_SUBJECT, dialogListener.fragment.getString(R.string.LOCALIZE_ABOUT_CONTACT_MAIL_SUBJECT));
        intent.putExtra(Intent.EXTRA_TEXT, dialogListener.fragment.getString(R.string.LOCALIZE_ABOUT_CONTACT_MAIL_CONTENT));
        intent.setData(Uri.parse("mailto:app@appmaker.example"));
        dialogListener.fragment.startActivity(Intent.createChooser(intent, dialogListener.fragment.getString(R.string.LOCALIZE_ABOUT_CHOOSE_MAILSW)));
        // Events are logged only after startActivity returns, so a launch that throws records
        // nothing.
        DeviceUtil.logFlurryEvent("AboutPage", "Item", "Contact");
        ((AnalyticsApp)dialogListener.fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("AboutPage").setAction("Item").setLabel("Contact").build());
    }
}
