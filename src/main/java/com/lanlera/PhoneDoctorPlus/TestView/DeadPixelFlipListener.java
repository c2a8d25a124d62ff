package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Ends the play-button flip. At stage -1 it starts the test; at stage 2 or later it moves the
 * progress layout off screen.
 */
class DeadPixelFlipListener implements Animation.AnimationListener {
    final TestView_DeadPixal activity;

    DeadPixelFlipListener(final TestView_DeadPixal dp) {
        super();
        activity = dp;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Clicks stay disabled for the whole flip; onAnimationStart turns them off.
        activity.playBtn.setClickable(true);

        if (activity.testStage == -1) {
            activity.playBtn.setVisibility(View.GONE);
            activity.testStage = 0;
            activity.updateResult();
            //move the progress layout back to correct position
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.progressLayout.getLayoutParams();
            // The two screenWidth margin shifts bring the progress layout back on screen and push
            // the play button off it. The stage-2 branch reverses both shifts.
            lp.leftMargin += activity.screenWidth;
            activity.progressLayout.setLayoutParams(lp);

            final FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) activity.playBtn.getLayoutParams();
            lp2.leftMargin -= activity.screenWidth;
            activity.playBtn.setLayoutParams(lp2);
            // Only one timer thread is ever started, even if this path runs again.
            if (activity.workerThread == null) {
                activity.workerThread = new Thread(activity.timerTask);
                activity.workerThread.start();
            }
        } else if (activity.testStage >= 2) {    // move out of view
            activity.progressLayout.setVisibility(View.GONE);
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.progressLayout.getLayoutParams();
            lp.leftMargin -= activity.screenWidth;
            activity.progressLayout.setLayoutParams(lp);

            final FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) activity.playBtn.getLayoutParams();
            lp2.leftMargin += activity.screenWidth;
            activity.playBtn.setLayoutParams(lp2);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.playBtn.setVisibility(View.VISIBLE);
        activity.playBtn.setClickable(false);
    }
}
