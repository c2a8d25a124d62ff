/*
 * When a fade-out ends once stage is 3 or more, hides the memory test's percentage text and calls
 * slideOut. Fade-outs that end at earlier stages leave the views as they are.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class MemoryFadeOutListener implements Animation.AnimationListener {
    final TestView_Memory memory;

    MemoryFadeOutListener(TestView_Memory memory) {
        this.memory = memory;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (memory.stage >= 3) {
            memory.percentText.setVisibility(View.GONE);
            memory.slideOut();
        }
    }
}
