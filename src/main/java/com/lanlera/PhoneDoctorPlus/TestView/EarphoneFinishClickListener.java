/*
 * Handles the earphone test's start/finish button. Before the test starts (currentTest -1), a
 * click shows the highlight and progress bar and slides the controls out. After the four tone
 * stages, it logs the four pass flags to DeviceUtil and the app tracker and encodes them as a
 * result string. It then picks a result screen and score, launches that screen and closes the test
 * activity. Any other stage ignores the click.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.Locale;

class EarphoneFinishClickListener implements View.OnClickListener {
    private final TestView_Earphone earphone;

    EarphoneFinishClickListener(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    @Override
    public void onClick(View v) {
        String result;
        Intent intent;
        // Stages past 4 are clamped to 4, so a late click still reaches the reporting case.
        if (this.earphone.currentTest > 4) {
            this.earphone.currentTest = 4;
        }
        switch (this.earphone.currentTest) {
            // -1 means the test has not started, so this click only reveals the progress UI and
            // moves the controls away.
            case -1:
                this.earphone.highlightView.setVisibility(View.VISIBLE);
                this.earphone.progressBar.setVisibility(View.VISIBLE);
                this.earphone.slideOutControls();
                return;
            case 4:
                // The label lists the four flags in item order, for example
                // "true,false,true,true".
                DeviceUtil.logFlurryEvent("Performance",
                        "Earphone",
                        new StringBuilder(String.valueOf(Boolean.toString(this.earphone.item1Passed))).append(",")
                                .append(Boolean.toString(this.earphone.item2Passed)).append(",")
                                .append(Boolean.toString(this.earphone.item3Passed)).append(",")
                                .append(Boolean.toString(this.earphone.item4Passed)).toString());
                AnalyticsApp analyticsApp = (AnalyticsApp) this.earphone.getApplication();
                analyticsApp.getTracker()
                        .send(new HitBuilders.EventBuilder().setCategory("Performance")
                                .setAction("Earphone")
                                .setLabel(new StringBuilder(String.valueOf(Boolean.toString(this.earphone.item1Passed))).append(",")
                                        .append(Boolean.toString(this.earphone.item2Passed)).append(",")
                                        .append(Boolean.toString(this.earphone.item3Passed)).append(",")
                                        .append(Boolean.toString(this.earphone.item4Passed)).toString())
                                .build());
                // Locale.US keeps the %d digits ASCII whatever the device locale is.
                Locale locale = Locale.US;
                String format = "%d%d%d%d";
                Object[] formatArgs = new Object[4];
                // The digits run in reverse item order, item4 first and item1 last; if only items
                // 1 and 2 passed, the result is "0011".
                formatArgs[0] = Integer.valueOf(this.earphone.item4Passed ? 1 : 0);
                formatArgs[1] = Integer.valueOf(this.earphone.item3Passed ? 1 : 0);
                formatArgs[2] = Integer.valueOf(this.earphone.item2Passed ? 1 : 0);
                formatArgs[3] = Integer.valueOf(this.earphone.item1Passed ? 1 : 0);
                result = String.format(locale, format, formatArgs);
                intent = new Intent();
                // ITEM_ID is fixed at 3 for this test and travels with RESULT and SCORE to the
                // result screen.
                intent.putExtra("ITEM_ID", 3);
                intent.putExtra("RESULT", result);
                // All four passed gives the success screen with 100. At least one passed gives the
                // not-good screen with 60. None passed gives the failed screen with 0.
                if (this.earphone.item1Passed && this.earphone.item2Passed && this.earphone.item3Passed && this.earphone.item4Passed) {
                    intent.setClass(this.earphone, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else if (this.earphone.item1Passed || this.earphone.item2Passed || this.earphone.item3Passed || this.earphone.item4Passed) {
                    intent.setClass(this.earphone, NotgoodView.class);
                    intent.putExtra("SCORE", 60);
                } else {
                    intent.setClass(this.earphone, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }
                this.earphone.startActivity(intent);
                // Finishing the test activity keeps back navigation from the result screen from
                // returning to the finished test.
                this.earphone.finish();
                return;
            // Stages 0 to 3 mean tones are still playing, so the click is ignored.
            default:
                return;
        }
    }
}
