/*
 * Hides the fragment's greenHeadImage when an animation starts, and shows it again at the end only
 * if the threshold given at construction is 1 or more.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.animation.Animation;

class ScaledFadeListener implements Animation.AnimationListener {

    final BatteryFragment fragment;
    private final float threshold;

    ScaledFadeListener(BatteryFragment fragment, float threshold) {
        this.fragment = fragment;
        this.threshold = threshold;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.greenHeadImage.setAlpha(0.0F);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Example: a threshold of 0.95 leaves the head hidden after the animation, while 1.0 shows
        // it.
        if (threshold >= 1) {
            fragment.greenHeadImage.setAlpha(1.0F);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
