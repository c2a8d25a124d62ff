/*
 * Finishes the slide animations that move the progress layout and play button across by one screen
 * width. The button stops taking clicks when a slide starts and takes them again when it ends. A
 * slide ending at currentTest -1 finishes the start phase: the test becomes 0, the result display
 * refreshes, margins shift, and the worker thread starts if none exists. A slide ending at 4 or
 * above hides the progress layout and shifts the margins back.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class ReceiverSlideAnimListener implements Animation.AnimationListener {
    final TestView_Receiver receiver;

    ReceiverSlideAnimListener(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clicks are accepted again only once the slide is over, matching onAnimationStart.
        this.receiver.playButton.setClickable(true);
        if (this.receiver.currentTest == -1) {
            this.receiver.playButton.setVisibility(View.GONE);
            this.receiver.currentTest = 0;
            this.receiver.showTestResult();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.receiver.progressLayout.getLayoutParams();
            // The two views shift by screenWidth in opposite directions, and the branch for test 4
            // reverses exactly these shifts. Example: with a 1080-pixel width, the play button's
            // margin goes from 0 to -1080 here and back to 0 there.
            params.leftMargin += this.receiver.screenWidth;
            this.receiver.progressLayout.setLayoutParams(params);

            params = (FrameLayout.LayoutParams)this.receiver.playButton.getLayoutParams();
            params.leftMargin -= this.receiver.screenWidth;
            this.receiver.playButton.setLayoutParams(params);
            // The null check means a repeated start slide cannot launch a second worker thread.
            if (this.receiver.workerThread == null) {
                this.receiver.workerThread = new Thread(this.receiver.progressRunnable);
                this.receiver.workerThread.start();
            }
        } else {
            // For tests 0 to 3, nothing beyond re-enabling the button happens.
            if (this.receiver.currentTest >= 4) {
                this.receiver.progressLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.receiver.progressLayout.getLayoutParams();
                params.leftMargin -= this.receiver.screenWidth;
                this.receiver.progressLayout.setLayoutParams(params);

                params = (FrameLayout.LayoutParams)this.receiver.playButton.getLayoutParams();
                params.leftMargin += this.receiver.screenWidth;
                this.receiver.playButton.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.receiver.progressLayout.setVisibility(View.VISIBLE);
        this.receiver.playButton.setVisibility(View.VISIBLE);
        this.receiver.playButton.setClickable(false);
    }
}
