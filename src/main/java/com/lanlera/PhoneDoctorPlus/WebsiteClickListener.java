/*
 * Opens a fixed website through ACTION_VIEW and records a Website event with both the DeviceUtil
 * logger and the application's analytics tracker.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class WebsiteClickListener implements View.OnClickListener{

    final AboutFragment fragment;

    WebsiteClickListener(AboutFragment aboutFragment) {
        this.fragment=aboutFragment;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://www.appmaker.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(intent);
        // The tracker call that follows casts the application to AnalyticsApp, so the application
        // class must be that type.
        DeviceUtil.logFlurryEvent("AboutPage", "Item", "Website");
        ((AnalyticsApp)fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("AboutPage").setAction("Item").setLabel("Website").build());
    }
}
