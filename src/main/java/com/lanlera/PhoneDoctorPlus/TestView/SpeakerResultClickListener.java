/*
 * Handles the speaker test's play/result button according to currentTest. At -1 it reveals the
 * highlight and progress bar and starts the slide-out. At 4, after all items have run, it reports
 * the four pass flags through DeviceUtil.logFlurryEvent and Google Analytics, opens a success,
 * not-good or failed result screen with a score, and closes the test screen. Other values do
 * nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.Locale;

class SpeakerResultClickListener implements View.OnClickListener {
    final TestView_Speaker speaker;

    SpeakerResultClickListener(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    public void onClick(View v) {
        // Values above 4 are clamped so a finished run still reaches the result case.
        if (speaker.currentTest > 4) speaker.currentTest = 4;

        switch (speaker.currentTest) {
            case -1: // Start button is pressed
                speaker.highlightView.setVisibility(View.VISIBLE);
                speaker.progressBar.setVisibility(View.VISIBLE);
                speaker.slideOut();
                break;
            case 4: // All items tested
                DeviceUtil.logFlurryEvent("Performance", "Speaker", Boolean.toString(speaker.passed1) + ","
                        + Boolean.toString(speaker.passed2) + "," + Boolean.toString(speaker.passed3) + "," + Boolean.toString(speaker.passed4));
                ((AnalyticsApp) speaker.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Performance")
                        .setAction("Speaker")
                        .setLabel(Boolean.toString(speaker.passed1) + ","
                                + Boolean.toString(speaker.passed2) + "," + Boolean.toString(speaker.passed3) + "," + Boolean.toString(speaker.passed4))
                        .build());

                // Digits run from item 4 down to item 1, the reverse of the analytics label; e.g.
                // only passed1 true gives "0001".
                String testResult = String.format(Locale.US, "%d%d%d%d",
                        speaker.passed4 ? 1 : 0,
                        speaker.passed3 ? 1 : 0,
                        speaker.passed2 ? 1 : 0,
                        speaker.passed1 ? 1 : 0);

                Log.d("SPKTest", "Result : " + testResult);

                Intent intent = new Intent();
                intent.putExtra("ITEM_ID", 4);
                intent.putExtra("RESULT", testResult);

                // All four passed scores 100, none passed scores 0, and any mix scores 60.
                if (speaker.passed1 && speaker.passed2 && speaker.passed3 && speaker.passed4) {
                    intent.setClass(speaker, com.lanlera.PhoneDoctorPlus.ResultView.SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else if (!speaker.passed1 && !speaker.passed2 && !speaker.passed3 && !speaker.passed4) {
                    intent.setClass(speaker, com.lanlera.PhoneDoctorPlus.ResultView.FailedView.class);
                    intent.putExtra("SCORE", 0);
                } else {
                    intent.setClass(speaker, com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView.class);
                    intent.putExtra("SCORE", 60);
                }
                speaker.startActivity(intent);
                // The test screen is finished only after the result screen has been started.
                speaker.finish();
                break;
        }
    }
}
