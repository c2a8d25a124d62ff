/*
 * Sets the fragment's timeEstimateLayout alpha to 0 when its fade-out animation ends, so the
 * layout stays invisible after the animation stops; start and repeat events do nothing.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.animation.Animation;

class FooterFadeOutListener implements Animation.AnimationListener {

    final BatteryFragment fragment;

    FooterFadeOutListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.timeEstimateLayout.setAlpha(0.0F);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
