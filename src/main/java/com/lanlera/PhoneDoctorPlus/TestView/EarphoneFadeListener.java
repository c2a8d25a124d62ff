/*
 * Reacts to the end of the earphone test's fade animation.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class EarphoneFadeListener implements Animation.AnimationListener {
    private final TestView_Earphone earphone;

    EarphoneFadeListener(TestView_Earphone testView_Earphone) {
        this.earphone = testView_Earphone;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only once currentTest has reached 4, after the last tone stage, are the percent text
        // hidden and the controls slid out; earlier fades change nothing.
        if (this.earphone.currentTest >= 4) {
            this.earphone.percentText.setVisibility(View.GONE);
            this.earphone.slideOutControls();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
