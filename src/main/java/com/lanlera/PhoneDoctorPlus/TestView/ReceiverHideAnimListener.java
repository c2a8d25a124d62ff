/*
 * Runs when a hide animation ends. Once currentTest reaches 4 or more, it hides the percent label
 * and slides the play button. Start and repeat events are ignored.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class ReceiverHideAnimListener implements Animation.AnimationListener {
    final TestView_Receiver receiver;

    ReceiverHideAnimListener(TestView_Receiver activity) {
        this.receiver = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.receiver.currentTest >= 4) {
            this.receiver.percentText.setVisibility(View.GONE);
            this.receiver.slidePlayButton();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
