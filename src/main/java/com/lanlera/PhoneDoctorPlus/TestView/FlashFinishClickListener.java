/*
 * Handles the flash test's start/finish button. Before the test (testIndex -1), a click reveals
 * the highlight and progress bar and slides the controls out. After the single stage, it opens the
 * success or failed screen and closes the test.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class FlashFinishClickListener implements View.OnClickListener {
    private final TestView_Flash flash;

    FlashFinishClickListener(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onClick(View v) {
        // Indexes past 1 are clamped so that a late click still reaches the reporting case.
        if (this.flash.testIndex > 1) {
            this.flash.testIndex = 1;
        }
        switch (this.flash.testIndex) {
            case -1:
                this.flash.highlightView.setVisibility(View.VISIBLE);
                this.flash.progressBar.setVisibility(View.VISIBLE);
                this.flash.slideOutControls();
                return;
            case 1:
                Intent intent = new Intent();
                // Scores 100 only if testPassed was set by the off-shot comparison, otherwise
                // 0.
                intent.putExtra("ITEM_ID", 18);
                if (this.flash.testPassed) {
                    intent.setClass(this.flash, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    intent.setClass(this.flash, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }
                this.flash.startActivity(intent);
                this.flash.finish();
                return;
            // Index 0 means the capture is still in progress, so the click is ignored.
            default:
                return;
        }
    }
}
