/*
 * Click listener that calls fragment.unlockTwm() at once when the required app is installed, and
 * otherwise asks the user to get it. In the second case the positive button hands off to
 * TwmDialogClickListener, which checks the installation again and then unlocks or opens the store
 * page. The negative button only dismisses the dialog.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class TwmUnlockClickListener implements View.OnClickListener {


    final OngoingFragment fragment;


    TwmUnlockClickListener(final OngoingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        if (DeviceUtil.isTwmInstalled(fragment.getActivity())) {
            // launch twm
            fragment.unlockTwm();

            // log event
            DeviceUtil.logFlurryEvent("APP", "TWMCS", "GoToDownload");

            ((AnalyticsApp) fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("APP").setAction("TWMCS").setLabel("Unlock").build());
        } else {
            // show dialog
            android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(fragment.getActivity());
            adb.setMessage(R.string.LOCALIZE_CHECKUP_TWM_REQUEST_ALERT);
            adb.setPositiveButton(R.string.LOCALIZE_CHECKUP_TWM_REQUEST_ALERT_OK, new TwmDialogClickListener(this));
            adb.setNegativeButton(R.string.LOCALIZE_CHECKUP_TWM_REQUEST_ALERT_CANCEL, null);
            adb.create().show();

            // log event
            DeviceUtil.logFlurryEvent("APP", "TWMCS", "Cancel");

            ((AnalyticsApp) fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("APP").setAction("TWMCS").setLabel("Cancel").build());
        }
    }
}
