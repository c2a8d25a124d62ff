/*
 * When a needle rotation ends, clears the rotating flag and records targetValue as the pressure
 * test's current angle. The sensor listener waits for rotating to be false before it can end the
 * test early.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.animation.Animation;

class PressureAnimEndListener implements Animation.AnimationListener {
    final TestView_Pressure pressure;
    /**
     * The angle this rotation was heading to, fixed when the listener is created.
     */
    private final float targetValue;

    PressureAnimEndListener(TestView_Pressure activity, float targetValue) {
        this.pressure = activity;
        this.targetValue = targetValue;
    }

    public void onAnimationEnd(Animation animation) {
        this.pressure.rotating = false;
        this.pressure.currentAngle = this.targetValue;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
