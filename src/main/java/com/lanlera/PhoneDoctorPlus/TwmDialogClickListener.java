package com.lanlera.PhoneDoctorPlus;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

/**
 * OK handler for the Twm dialog. It reaches the fragment through its parent listener.
 */
class TwmDialogClickListener implements DialogInterface.OnClickListener {


    final TwmUnlockClickListener parent;


    TwmDialogClickListener(final TwmUnlockClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Checked again at tap time, since the app may have been installed while the dialog was
        // open. Otherwise the store page for the fixed package id opens, if an app can open it.
        if (DeviceUtil.isTwmInstalled(this.parent.fragment.getActivity())) {
            // launch twm
            this.parent.fragment.unlockTwm();

            // log event
            DeviceUtil.logFlurryEvent("APP", "TWMCS", "GoToDownload");

            ((AnalyticsApp)parent.fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("APP").setAction("TWMCS").setLabel("Unlock").build());
        } else {
            // open market page
            try {
                this.parent.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.taiwanmobile.pt.customerservice")));
            } catch (ActivityNotFoundException e) {
                // No app can open the store page on this device.
            }

            // log event
            DeviceUtil.logFlurryEvent("APP", "TWMCS", "GoToDownload");

            ((AnalyticsApp)parent.fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("APP").setAction("TWMCS").setLabel("GoToDownload").build());
        }
    }
}
