/*
 * Tracks the layout animation for one test item, given by index. When the animation starts, the
 * progress layout and play button become visible. When it ends, the highlight moves to that item's
 * label row and the progress bar takes the place of that item's pass icon.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class PowerBtnLayoutAnimListener implements Animation.AnimationListener {
    final TestView_PowerBtn powerBtn;
    /**
     * Used to index both itemLabels and passIcons, so it must be in range for both arrays.
     */
    private final int index;

    PowerBtnLayoutAnimListener(TestView_PowerBtn activity, int index)
    {
        this.powerBtn = activity;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.powerBtn.highlight.getLayoutParams();
        // The highlight lines up with the top of the label for `index`.
        params.addRule(RelativeLayout.ALIGN_TOP, this.powerBtn.itemLabels[this.index].getId());
        this.powerBtn.highlight.setLayoutParams(params);

        // The progress bar is given the pass icon's layout params, so it sits exactly where that
        // icon is positioned.
        params = (RelativeLayout.LayoutParams)this.powerBtn.passIcons[this.index].getLayoutParams();
        this.powerBtn.progressBar.setLayoutParams(params);
        this.powerBtn.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.powerBtn.progressLayout.setVisibility(View.VISIBLE);
        this.powerBtn.playBtn.setVisibility(View.VISIBLE);
    }
}
