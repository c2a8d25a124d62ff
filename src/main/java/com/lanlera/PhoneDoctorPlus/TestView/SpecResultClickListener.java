/*
 * Handles the spec test's play/result button according to currentItem. At -1 it shows the
 * highlight and progress bar and slides the views out. At 5, after all items, it reports the
 * device model and board name through DeviceUtil.logFlurryEvent and Google Analytics, opens a
 * success or failed result screen, and closes the test screen. Other values do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceNameUtil;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class SpecResultClickListener implements View.OnClickListener {
    final TestView_SPEC spec;

    SpecResultClickListener(TestView_SPEC spec) {
        this.spec = spec;
    }

    public void onClick(View v) {
        // Values above 5 are clamped so a finished run still reaches the result case.
        if (spec.currentItem > 5) spec.currentItem = 5;

        switch (spec.currentItem) {
            case -1: // Start button is pressed
                spec.highlightView.setVisibility(View.VISIBLE);
                spec.progressBar.setVisibility(View.VISIBLE);
                spec.slideOutViews();
                break;
            case 5: // All items tested
                Tracker t = ((AnalyticsApp) spec.getApplication()).getTracker();
                // The model event is sent only when deviceName is non-empty, yet its label is
                // built from DeviceNameUtil and Build fields rather than from deviceName.
                if (spec.deviceName != null && spec.deviceName.length() > 0) {
                    DeviceUtil.logFlurryEvent("HW", "HW Model", DeviceNameUtil.getDeviceName() + "(" + android.os.Build.DEVICE + "|" + android.os.Build.MODEL + ")");

                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("HW")
                            .setAction("HW Model")
                            .setLabel(DeviceNameUtil.getDeviceName() + "(" + android.os.Build.DEVICE + "|" + android.os.Build.MODEL + ")")
                            .build());
                }

                // The board name is reported only when it is non-null and non-empty.
                if (spec.boardName != null && spec.boardName.length() > 0) {
                    DeviceUtil.logFlurryEvent("HW", "HW Brand", spec.boardName);

                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("HW")
                            .setAction("HW Brand")
                            .setLabel(spec.boardName)
                            .build());
                }

                Intent intent = new Intent();
                intent.putExtra("ITEM_ID", 13);

                // Only passed decides the outcome: success with 100, otherwise failure with 0.
                if (spec.passed) {
                    intent.setClass(spec, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    intent.setClass(spec, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }

                // The test screen is finished only after the result screen has been started.
                spec.startActivity(intent);
                spec.finish();
                break;
        }
    }
}
