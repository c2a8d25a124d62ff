/*
 * Drives the swap between the earphone test's play button and its progress panel. While the
 * animation runs, the button is visible but not clickable. If the animation ends at currentTest
 * -1, the test starts: stage 0 is set, the results are refreshed, panel and button trade places by
 * one screen width, and the polling thread starts. If it ends at stage 4 or later, the panel is
 * hidden and the shift is undone; stages 0 to 3 only re-enable clicks.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class EarphoneSwapListener implements Animation.AnimationListener {
    private final TestView_Earphone earphone;

    EarphoneSwapListener(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.earphone.progressLayout.setVisibility(View.VISIBLE);
        this.earphone.playButton.setVisibility(View.VISIBLE);
        // Blocking clicks keeps the button from being pressed while it is still moving.
        this.earphone.playButton.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FrameLayout.LayoutParams progressLayoutParams;
        FrameLayout.LayoutParams buttonLayoutParams;
        this.earphone.playButton.setClickable(true);
        if (this.earphone.currentTest == -1) {
            this.earphone.playButton.setVisibility(View.GONE);
            this.earphone.currentTest = 0;
            this.earphone.updateResult();
            progressLayoutParams = (FrameLayout.LayoutParams) this.earphone.progressLayout.getLayoutParams();
            // The panel moves right and the button moves left by screenWidth; the stage-4 branch
            // applies the exact opposite shifts, so the layout returns to its starting margins.
            progressLayoutParams.leftMargin += this.earphone.screenWidth;
            this.earphone.progressLayout.setLayoutParams(progressLayoutParams);
            buttonLayoutParams = (FrameLayout.LayoutParams) this.earphone.playButton.getLayoutParams();
            buttonLayoutParams.leftMargin -= this.earphone.screenWidth;
            this.earphone.playButton.setLayoutParams(buttonLayoutParams);
            // The null check keeps a repeated swap from starting a second polling thread.
            if (this.earphone.toneThread == null) {
                this.earphone.toneThread = new Thread(this.earphone.updateRunnable);
                this.earphone.toneThread.start();
            }
        } else if (this.earphone.currentTest >= 4) {
            this.earphone.progressLayout.setVisibility(View.GONE);
            progressLayoutParams = (FrameLayout.LayoutParams) this.earphone.progressLayout.getLayoutParams();
            progressLayoutParams.leftMargin -= this.earphone.screenWidth;
            this.earphone.progressLayout.setLayoutParams(progressLayoutParams);
            buttonLayoutParams = (FrameLayout.LayoutParams) this.earphone.playButton.getLayoutParams();
            buttonLayoutParams.leftMargin += this.earphone.screenWidth;
            this.earphone.playButton.setLayoutParams(buttonLayoutParams);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
