/*
 * When a fade-out ends after the last item (currentItem 2 or more), hides the percentage text and
 * slides the jack test's controls out. Fade-outs that end earlier leave everything as it is.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class JackFadeOutListener implements Animation.AnimationListener {
    final TestView_PhoneJack jack;

    JackFadeOutListener(TestView_PhoneJack jack) {
        this.jack = jack;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (jack.currentItem >= 2) {
            jack.progressText.setVisibility(View.GONE);
            jack.slideOutControls();
        }
    }
}
