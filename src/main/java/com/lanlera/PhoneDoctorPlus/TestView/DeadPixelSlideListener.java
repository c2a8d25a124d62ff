package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * After a slide ends, moves the highlight box and the progress bar onto row index. index must be
 * valid in itemLabels and itemBoxes.
 */
class DeadPixelSlideListener implements Animation.AnimationListener {
    private final int index;
    final TestView_DeadPixal activity;

    DeadPixelSlideListener(final TestView_DeadPixal dp, int idx) {
        super();
        activity = dp;
        index = idx;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)activity.highlightBox.getLayoutParams();
        rl.addRule(RelativeLayout.ALIGN_TOP, activity.itemLabels[index].getId());
        activity.highlightBox.setLayoutParams(rl);

        // progressBar takes the item box's layout params, so it sits exactly over that box.
        RelativeLayout.LayoutParams rlp =  (RelativeLayout.LayoutParams)activity.itemBoxes[index].getLayoutParams();
        activity.progressBar.setLayoutParams(rlp);
        activity.progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // Shown when the slide starts, so they move in with it.
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.playBtn.setVisibility(View.VISIBLE);
    }
}
