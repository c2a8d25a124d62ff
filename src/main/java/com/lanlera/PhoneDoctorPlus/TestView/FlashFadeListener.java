/*
 * When the flash test's fade animation ends, records the item result through markItemResult. Once
 * testIndex has reached 1, the only stage, it also hides the progress text and slides the controls
 * out.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class FlashFadeListener implements Animation.AnimationListener {
    private final TestView_Flash flash;

    FlashFadeListener(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.flash.markItemResult();
        if (this.flash.testIndex >= 1) {
            this.flash.progressText.setVisibility(View.GONE);
            this.flash.slideOutControls();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
