/*
 * When the fade-out animation ends, sets chargeTipLayout's alpha to 0 on the fragment so the tip
 * stays hidden; start and repeat events are ignored.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.animation.Animation;

class IconFadeOutListener implements Animation.AnimationListener {

    final BatteryFragment fragment;

    IconFadeOutListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.chargeTipLayout.setAlpha(0.0F);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
