package com.lanlera.PhoneDoctorPlus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class AboutRateClickListener implements View.OnClickListener {


    final AboutFragment aboutFragment;


    AboutRateClickListener(final AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }


    @Override
    public void onClick(View v) {

        // The same category, action and label go to both loggers.
        DeviceUtil.logFlurryEvent("AboutPage", "Item", "Rate");

        ((AnalyticsApp)aboutFragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("AboutPage").setAction("Item").setLabel("Rate").build());

        // Opens the store page for this app's own package id. If no app handles market: URIs,
        // the ActivityNotFoundException from startActivity is caught and nothing is opened.
        try {
            aboutFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aboutFragment.getActivity().getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No app can open the store page on this device.
        }
    }
}
