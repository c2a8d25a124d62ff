/*
 * Each time an animation ends, this listener refreshes the dead-pixel results. Once testStage
 * reaches 2, it also hides the progress title and runs the exit animation.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class DeadPixelAnimEndListener implements Animation.AnimationListener {
    final TestView_DeadPixal activity;

    DeadPixelAnimEndListener(final TestView_DeadPixal dp) {
        super();
        activity = dp;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        activity.InitResult();
        // At stages 0 and 1 the results are only refreshed and the title stays visible.
        if (activity.testStage >= 2) {
            activity.progressBarTitle.setVisibility(View.GONE);
            activity.exitAnimation();
        }

    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }
}
