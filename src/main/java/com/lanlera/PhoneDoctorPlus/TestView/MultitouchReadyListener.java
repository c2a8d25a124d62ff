/*
 * Sets the multitouch test's running flag when its animation ends. MultitouchTouchListener starts
 * pulses only while the flag is set, and clears it when it does.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.animation.Animation;

class MultitouchReadyListener implements Animation.AnimationListener {
    final TestView_Multitouch multitouch;

    MultitouchReadyListener(TestView_Multitouch multitouch) {
        this.multitouch = multitouch;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        multitouch.running = true;
    }
}
