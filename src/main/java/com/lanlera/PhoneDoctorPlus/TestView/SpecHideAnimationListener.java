/*
 * Animation callback for the spec test where only the end does anything: once currentItem reaches
 * 5, it hides the percentage text and slides the views out through slideOutViews.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class SpecHideAnimationListener implements Animation.AnimationListener {
    final TestView_SPEC spec;

    SpecHideAnimationListener(TestView_SPEC spec) {
        this.spec = spec;
    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        if (spec.currentItem >= 5) {
            spec.percentText.setVisibility(View.GONE);
            spec.slideOutViews();
        }
    }

}
