/*
 * Opens a mail chooser with a localized subject and body for recommending the app, leaving the
 * recipient blank. It then records a Friend event in both analytics channels.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class FriendMailClickListener implements View.OnClickListener{
    final AboutFragment fragment;

    FriendMailClickListener(AboutFragment aboutFragment) {

        this.fragment=aboutFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.LOCALIZE_ABOUT_FRIEND_MAIL_SUBJECT));
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.LOCALIZE_ABOUT_FRIEND_MAIL_CONTENT));


        // A bare mailto URI keeps the intent limited to mail apps while leaving the address for
        // the user to fill in.
        intent.setData(Uri.parse("mailto:"));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.LOCALIZE_ABOUT_CHOOSE_MAILSW)));
        DeviceUtil.logFlurryEvent("AboutPage", "Item", "Friend");
        ((AnalyticsApp)fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("AboutPage").setAction("Item").setLabel("Friend").build());
    }
}
