/*
 * Handles clicks on the receiver test's button, based on currentTest. At -1 it starts the test:
 * the highlight and progress bar are shown and the play button slides. At 4 it reports the four
 * pass flags to analytics, opens a result screen and finishes the activity. Values above 4 are
 * treated as 4, and 0 to 3 do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.Locale;

class ReceiverResultClickListener implements View.OnClickListener {
    final TestView_Receiver receiver;

    ReceiverResultClickListener(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.receiver.currentTest > 4) {
            this.receiver.currentTest = 4;
        }
        switch (this.receiver.currentTest) {
            case -1:
                this.receiver.highlightView.setVisibility(View.VISIBLE);
                this.receiver.progressBar.setVisibility(View.VISIBLE);
                this.receiver.slidePlayButton();
                break;
            case 4:
                // The label lists the flags from first to fourth, for example
                // "true,false,true,true". The same label goes to both logFlurryEvent and the
                // analytics tracker under Performance/Speaker.
                String flurry = new StringBuilder(String.valueOf(Boolean.toString(this.receiver.firstPassed))).append(",").append(Boolean.toString(this.receiver.secondPassed)).append(",").append(Boolean.toString(this.receiver.thirdPassed)).append(",").append(Boolean.toString(this.receiver.fourthPassed)).toString();
                DeviceUtil.logFlurryEvent("Performance", "Speaker", flurry);
                ((AnalyticsApp) this.receiver.getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("Performance").setAction("Speaker").setLabel(flurry).build());
                // The RESULT digits run in reverse order, fourth test first. Example: first, third
                // and fourth passed with second failed gives "1101".
                String result = String.format(Locale.US, "%d%d%d%d",
                        this.receiver.fourthPassed ? 1 : 0,
                        this.receiver.thirdPassed ? 1 : 0,
                        this.receiver.secondPassed ? 1 : 0,
                        this.receiver.firstPassed ? 1 : 0);
                Log.d("ReceiverTest", "Result : " + result);
                Intent intent = new Intent();
                intent.putExtra("ITEM_ID", 31);
                intent.putExtra("RESULT", result);
                // All four passed opens the success screen with score 100. Some passed opens the
                // not-good screen with 60. None passed opens the failed screen with 0.
                if (this.receiver.firstPassed && this.receiver.secondPassed && this.receiver.thirdPassed && this.receiver.fourthPassed) {
                    intent.setClass(this.receiver, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    if (this.receiver.firstPassed || this.receiver.secondPassed || this.receiver.thirdPassed || this.receiver.fourthPassed) {
                        intent.setClass(this.receiver, NotgoodView.class);
                        intent.putExtra("SCORE", 60);
                    } else {
                        intent.setClass(this.receiver, FailedView.class);
                        intent.putExtra("SCORE", 0);
                    }
                }
                this.receiver.startActivity(intent);
                // Finishing removes this test screen, so going back from the result screen does
                // not return to it.
                this.receiver.finish();
                break;
            default:
                break;
        }
    }
}
