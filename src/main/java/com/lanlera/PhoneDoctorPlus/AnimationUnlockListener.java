/*
 * Clears OverviewFragment.animating when the animation it is attached to ends; start and repeat
 * events do nothing.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.animation.Animation;

class AnimationUnlockListener implements Animation.AnimationListener {


    final OverviewFragment overview;


    AnimationUnlockListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    public void onAnimationEnd(Animation animation) {
        overview.animating = false;
    }


    public void onAnimationRepeat(Animation animation) {
    }


    public void onAnimationStart(Animation animation) {
    }
}
