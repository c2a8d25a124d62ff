/*
 * Acts on a tap according to the jack test's currentItem. At -1 it reveals the highlight and
 * progress bar and slides the controls out. At 2 it opens the success or failure screen, and at 0
 * or 1 it does nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class JackResultClickListener implements View.OnClickListener {
    final TestView_PhoneJack jack;

    JackResultClickListener(TestView_PhoneJack jack) {
        this.jack = jack;
    }

    @Override
    public void onClick(View v) {
        // Any value above 2 is clamped so an overshoot still reaches the result case.
        if (jack.currentItem > 2)
            jack.currentItem = 2;

        switch (jack.currentItem) {
            case -1:
                jack.highlightBox.setVisibility(View.VISIBLE);
                jack.progressBar.setVisibility(View.VISIBLE);
                jack.slideOutControls();
                break;

            case 2:
                Intent intent = new Intent();
                intent.putExtra("ITEM_ID", 6);
                // Both steps must have passed: plugging in without later unplugging leaves
                // item1Passed false and leads to FailedView with SCORE 0.
                if (jack.item0Passed && jack.item1Passed) {
                    intent.setClass(jack, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    intent.setClass(jack, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }

                jack.startActivity(intent);
                // finish removes this test activity, so Back from the result screen does not
                // return to it.
                jack.finish();
                break;

            default:
                break;
        }
    }
}
