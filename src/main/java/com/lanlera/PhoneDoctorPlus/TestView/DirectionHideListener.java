/*
 * Animation listener built with a target index. When the hide animation ends, it sets that target
 * view to GONE and asks the activity to check whether every target has been hit.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class DirectionHideListener implements Animation.AnimationListener {
    private final int index;
    final TestView_Direction activity;

    DirectionHideListener(final TestView_Direction view, int idx) {
        super();
        activity = view;
        index = idx;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        activity.targetViews[index].setVisibility(View.GONE);
        activity.checkAllTargetsHit();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }
}
