/*
 * Handles clicks on the power-button test's play button, based on the activity's currentItem. At
 * -1 it starts the test: the highlight and progress bar are shown and the buttons slide out. At 1
 * or above it stops listening for screen broadcasts and opens a result screen, then finishes the
 * activity. Other values do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class PowerBtnClickListener implements View.OnClickListener {
    final TestView_PowerBtn powerBtn;

    PowerBtnClickListener(TestView_PowerBtn activity) {
        this.powerBtn = activity;
    }

    @Override
    public void onClick(View view) {
        // Any value above 1 is lowered to 1, so every later state reaches the finishing branch.
        if (this.powerBtn.currentItem > 1){
            this.powerBtn.currentItem = 1;
        }
        switch (this.powerBtn.currentItem) {
            case -1:
                this.powerBtn.highlight.setVisibility(View.VISIBLE);
                this.powerBtn.progressBar.setVisibility(View.VISIBLE);
                this.powerBtn.slideOutButtons();
                break;
            case 1:
                this.powerBtn.unregisterReceiver(this.powerBtn.screenReceiver);
                Intent intent = new Intent();
                intent.putExtra("ITEM_ID", 30);
                // powerPressed is the only input to the outcome: success with SCORE 100, or
                // failure with SCORE 0. ITEM_ID 30 is sent in both cases.
                if (this.powerBtn.powerPressed) {
                    intent.setClass(this.powerBtn, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    intent.setClass(this.powerBtn, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }
                this.powerBtn.startActivity(intent);
                // Finishing removes this test screen, so going back from the result screen does
                // not return to it.
                this.powerBtn.finish();
                break;
        }
    }
}
