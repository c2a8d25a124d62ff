/*
 * Handler that, on any message, fills the fragment's two in-app purchase labels from application
 * state. The message itself is never read.
 */
package com.lanlera.PhoneDoctorPlus;

import android.os.Handler;
import android.os.Message;

class PriceTextHandler extends Handler {


    final OngoingFragment fragment;


    PriceTextHandler(final OngoingFragment fragment) {
        this.fragment = fragment;
    }


    // update in-app purchase prices
    public void handleMessage(Message msg) {
        // Leaves both labels unchanged while pendingSku is null. Otherwise it shows "Free  :-)" if
        // premium is unlocked, or else the pendingSku text itself.
        if (((AnalyticsApp) fragment.getActivity().getApplication()).pendingSku != null) {
            if (((AnalyticsApp) fragment.getActivity().getApplication()).premiumUnlocked) {
                fragment.leftIapText.setText("Free  :-)");
                fragment.rightIapText.setText("Free  :-)");
            } else {
                fragment.leftIapText.setText(((AnalyticsApp) fragment.getActivity().getApplication()).pendingSku);
                fragment.rightIapText.setText(((AnalyticsApp) fragment.getActivity().getApplication()).pendingSku);
            }
        }

        super.handleMessage(msg);
    }
}
