/*
 * Finishes the slide animations that move the progress layout and play button across by one screen
 * width. The button stops taking clicks when a slide starts and takes them again when it ends. A
 * slide ending at currentItem -1 finishes the start phase: the item becomes 0, results refresh,
 * margins shift, and the timer thread starts if none exists. A slide ending at 1 or above hides
 * the progress layout and shifts the margins back the other way.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class PowerBtnSlideAnimListener implements Animation.AnimationListener {
    final TestView_PowerBtn powerBtn;

    PowerBtnSlideAnimListener(TestView_PowerBtn activity) {
        this.powerBtn = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clicks are accepted again only once the slide is over, matching onAnimationStart.
        this.powerBtn.playBtn.setClickable(true);
        if (this.powerBtn.currentItem == -1) {
            this.powerBtn.playBtn.setVisibility(View.GONE);
            this.powerBtn.currentItem = 0;
            this.powerBtn.updateItemResult();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.powerBtn.progressLayout.getLayoutParams();
            // The two views shift by screenWidth in opposite directions, and the end branch below
            // reverses exactly these shifts. Example: with a 1080-pixel width, a leftMargin of 0
            // becomes 1080 here and returns to 0 there.
            params.leftMargin += this.powerBtn.screenWidth;
            this.powerBtn.progressLayout.setLayoutParams(params);

            params = (FrameLayout.LayoutParams)this.powerBtn.playBtn.getLayoutParams();
            params.leftMargin -= this.powerBtn.screenWidth;
            this.powerBtn.playBtn.setLayoutParams(params);
            // The null check means a repeated start slide cannot launch a second timer thread.
            if (this.powerBtn.timerThread == null) {
                this.powerBtn.timerThread = new Thread(this.powerBtn.timerTask);
                this.powerBtn.timerThread.start();
            }
        } else {
            // At currentItem 0 nothing beyond re-enabling the button happens.
            if (this.powerBtn.currentItem >= 1) {
                this.powerBtn.progressLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.powerBtn.progressLayout.getLayoutParams();
                params.leftMargin -= this.powerBtn.screenWidth;
                this.powerBtn.progressLayout.setLayoutParams(params);

                params = (FrameLayout.LayoutParams)this.powerBtn.playBtn.getLayoutParams();
                params.leftMargin += this.powerBtn.screenWidth;
                this.powerBtn.playBtn.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.powerBtn.progressLayout.setVisibility(View.VISIBLE);
        this.powerBtn.playBtn.setVisibility(View.VISIBLE);
        this.powerBtn.playBtn.setClickable(false);
    }
}
