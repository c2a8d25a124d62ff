/*
 * When the fade-in animation ends, sets chargeTipLayout's alpha to 1 on the fragment so the tip
 * stays visible; start and repeat events are ignored.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.animation.Animation;

class IconFadeInListener implements Animation.AnimationListener {

    final BatteryFragment fragment;

    IconFadeInListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.chargeTipLayout.setAlpha(1.0F);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
