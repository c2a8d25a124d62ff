/*
 * Runs when a hide animation ends. Once currentItem has reached 1 or more, it hides the percent
 * label and slides the buttons out again. Start and repeat events are ignored.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class PowerBtnHideAnimListener implements Animation.AnimationListener {
    final TestView_PowerBtn powerBtn;

    PowerBtnHideAnimListener(TestView_PowerBtn activity) {
        this.powerBtn = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // For earlier items the animation's end changes nothing.
        if (this.powerBtn.currentItem >= 1){
            this.powerBtn.percentText.setVisibility(View.GONE);
            this.powerBtn.slideOutButtons();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
