/*
 * While the animation runs, the play button is shown but not clickable. If it ends at testIndex
 * -1, the flash test starts: index 0 is set, the item result is refreshed, panel and button trade
 * places, and polling starts. If it ends at index 1 or later, the panel is hidden and the shift is
 * reversed; index 0 only re-enables clicks.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Swaps the progress panel and the play button by shifting their left margins by flash.screenWidth.
 */
class FlashSwapListener implements Animation.AnimationListener {
    private final TestView_Flash flash;

    FlashSwapListener(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.flash.progressLayout.setVisibility(View.VISIBLE);
        this.flash.playButton.setVisibility(View.VISIBLE);
        // Blocking clicks keeps the button from being pressed while it is still moving.
        this.flash.playButton.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FrameLayout.LayoutParams progressLayoutParams;
        FrameLayout.LayoutParams buttonLayoutParams;
        this.flash.playButton.setClickable(true);
        if (this.flash.testIndex == -1) {
            this.flash.playButton.setVisibility(View.GONE);
            this.flash.testIndex = 0;
            this.flash.markItemResult();
            progressLayoutParams = (FrameLayout.LayoutParams) this.flash.progressLayout.getLayoutParams();
            // The panel moves right and the button moves left by screenWidth; the later branch
            // applies the exact opposite shifts, so the margins return to where they began.
            progressLayoutParams.leftMargin += this.flash.screenWidth;
            this.flash.progressLayout.setLayoutParams(progressLayoutParams);
            buttonLayoutParams = (FrameLayout.LayoutParams) this.flash.playButton.getLayoutParams();
            buttonLayoutParams.leftMargin -= this.flash.screenWidth;
            this.flash.playButton.setLayoutParams(buttonLayoutParams);
            // The null check keeps a repeated swap from starting a second polling thread.
            if (this.flash.pollThread == null) {
                this.flash.pollThread = new Thread(this.flash.pollRunnable);
                this.flash.pollThread.start();
            }
        } else if (this.flash.testIndex >= 1) {
            this.flash.progressLayout.setVisibility(View.GONE);
            progressLayoutParams = (FrameLayout.LayoutParams) this.flash.progressLayout.getLayoutParams();
            progressLayoutParams.leftMargin -= this.flash.screenWidth;
            this.flash.progressLayout.setLayoutParams(progressLayoutParams);
            buttonLayoutParams = (FrameLayout.LayoutParams) this.flash.playButton.getLayoutParams();
            buttonLayoutParams.leftMargin += this.flash.screenWidth;
            this.flash.playButton.setLayoutParams(buttonLayoutParams);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
