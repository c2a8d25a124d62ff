/*
 * Moves the highlight to one test item on the CPU screen: when the move animation starts it shows
 * the progress layout and play button, and when it ends it anchors the highlight box to that
 * item's label and places the loading spinner where the item's check icon sits.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class CpuMoveAnimationListener implements Animation.AnimationListener {
    final TestView_CPU cpu;
    private final int index;

    CpuMoveAnimationListener(TestView_CPU mTestView_CPU, int idx) {
        this.cpu = mTestView_CPU;
        this.index = idx;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.cpu.highlightBox.getLayoutParams();
        // The highlight box lines up with the label at index, which must be valid for both
        // itemLabels and checkIcons.
        params.addRule(RelativeLayout.ALIGN_TOP, this.cpu.itemLabels[this.index].getId());
        this.cpu.highlightBox.setLayoutParams(params);
        // The spinner is given the check icon's own LayoutParams object, so it takes on the icon's
        // position rules.
        params = (RelativeLayout.LayoutParams) this.cpu.checkIcons[this.index].getLayoutParams();
        this.cpu.loadingSpinner.setLayoutParams(params);
        this.cpu.loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.cpu.progressLayout.setVisibility(View.VISIBLE);
        this.cpu.playBtn.setVisibility(View.VISIBLE);
    }
}
