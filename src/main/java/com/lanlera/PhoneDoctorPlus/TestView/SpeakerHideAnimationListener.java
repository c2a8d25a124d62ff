/*
 * Animation callback for the speaker test where only the end does anything: once currentTest
 * reaches 4, it hides the percentage text and slides the views out through slideOut.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class SpeakerHideAnimationListener implements Animation.AnimationListener {
    final TestView_Speaker speaker;

    SpeakerHideAnimationListener(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        if (speaker.currentTest >= 4) {
            speaker.percentText.setVisibility(View.GONE);
            speaker.slideOut();
        }
    }
}
