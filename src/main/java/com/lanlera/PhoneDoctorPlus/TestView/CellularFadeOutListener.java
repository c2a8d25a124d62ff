/*
 * When a fade animation ends, this listener hides the percentage text and starts the slide-out,
 * but only once the cellular test step is 3 or more.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class CellularFadeOutListener implements Animation.AnimationListener {
    final TestView_Cellular activity;

    CellularFadeOutListener(final TestView_Cellular cellularView) {
        super();
        activity = cellularView;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Fades that end before step 3 leave the screen as it is, so they do not trigger the exit.
        if (activity.testStep >= 3) {
            activity.percentText.setVisibility(View.GONE);
            activity.slideOut();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }
}
