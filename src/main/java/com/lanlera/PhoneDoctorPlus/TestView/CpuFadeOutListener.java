/*
 * Reacts to the end of a fade animation on the CPU test screen, moving on only after the test's
 * stage reaches 5.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class CpuFadeOutListener implements Animation.AnimationListener {
    final TestView_CPU cpu;

    CpuFadeOutListener(TestView_CPU mTestView_CPU) {
        this.cpu = mTestView_CPU;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Earlier stages leave the progress text and panel untouched, and the repeat and start
        // events do nothing.
        if (this.cpu.stage >= 5) {
            this.cpu.progressText.setVisibility(View.GONE);
            this.cpu.slideOut();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
