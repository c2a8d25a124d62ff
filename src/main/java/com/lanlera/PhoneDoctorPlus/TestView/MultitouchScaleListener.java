/*
 * When an animation ends, starts the stored ScaleAnimation on circleRings[index]. If attached to
 * that same animation, the ring restarts it each time it finishes and keeps pulsing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class MultitouchScaleListener implements Animation.AnimationListener {
    final TestView_Multitouch multitouch;
    private final ScaleAnimation animation;
    private final int index;

    MultitouchScaleListener(TestView_Multitouch multitouch, int index, ScaleAnimation animation) {
        this.multitouch = multitouch;
        this.index = index;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // this.animation is the stored field, not the parameter of the same name, which holds the
        // animation that just ended.
        multitouch.circleRings[index].startAnimation(this.animation);
    }
}
