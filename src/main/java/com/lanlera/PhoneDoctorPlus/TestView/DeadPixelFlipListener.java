/*
 * Listens to the flip animation on the dead-pixel screen. While the flip runs, the progress layout
 * and result button are visible but the button ignores clicks; when it ends, the button is
 * clickable again. Coming from stage -1, the end of the flip starts stage 0, swaps the two views'
 * horizontal positions and starts the timer thread once. At stage 2 or later, it hides the
 * progress layout and swaps the positions back.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class DeadPixelFlipListener implements Animation.AnimationListener {
    final TestView_DeadPixal activity;

    DeadPixelFlipListener(final TestView_DeadPixal dp) {
        super();
        activity = dp;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        activity.resultBtn.setClickable(true);

        // Only stage -1 starts the test here. At stages 0 and 1 neither branch applies, so the
        // layout stays as it is.
        if (activity.testStage == -1) {
            activity.resultBtn.setVisibility(View.GONE);
            activity.testStage = 0;
            activity.InitResult();
            //move the progress layout back to correct position
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.progressBarLayout.getLayoutParams();
            // The two nScreenWidth margin shifts bring the progress layout back on screen and push
            // the play button off it. The stage-2 branch reverses both shifts.
            lp.leftMargin += activity.nScreenWidth;
            activity.progressBarLayout.setLayoutParams(lp);

            final FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) activity.resultBtn.getLayoutParams();
            lp2.leftMargin -= activity.nScreenWidth;
            activity.resultBtn.setLayoutParams(lp2);
            // The null check stops a second flip from starting another thread that runs timerTask.
            if (activity.workerThread == null) {
                activity.workerThread = new Thread(activity.timerTask);
                activity.workerThread.start();
            }
        } else if (activity.testStage >= 2) {    // move out of view
            activity.progressBarLayout.setVisibility(View.GONE);
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.progressBarLayout.getLayoutParams();
            lp.leftMargin -= activity.nScreenWidth;
            activity.progressBarLayout.setLayoutParams(lp);

            final FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) activity.resultBtn.getLayoutParams();
            lp2.leftMargin += activity.nScreenWidth;
            activity.resultBtn.setLayoutParams(lp2);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
        activity.progressBarLayout.setVisibility(View.VISIBLE);
        activity.resultBtn.setVisibility(View.VISIBLE);
        // The button stays unclickable until onAnimationEnd turns clicks back on, so
        // DeadPixelResultClickListener cannot fire while the views are moving.
        activity.resultBtn.setClickable(false);
    }
}
