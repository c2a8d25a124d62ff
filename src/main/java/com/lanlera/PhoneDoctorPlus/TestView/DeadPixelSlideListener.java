/*
 * Animation listener created with a row index. When a slide starts, it shows the progress layout
 * and the result button; when the slide ends, it moves tf_bk and progressBar onto that row.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * After a slide ends, moves the highlight box and the progress bar onto row index. index must be
 * valid in result_txt and background_txt.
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
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)activity.tf_bk.getLayoutParams();
        // Aligning tf_bk's top with result_txt[index] moves the box to that row. addRule replaces
        // any earlier ALIGN_TOP anchor in the same params.
        rl.addRule(RelativeLayout.ALIGN_TOP, activity.result_txt[index].getId());
        activity.tf_bk.setLayoutParams(rl);

        RelativeLayout.LayoutParams rlp =  (RelativeLayout.LayoutParams)activity.background_txt[index].getLayoutParams();
        // progressBar is given background_txt[index]'s own params object, so both views share one
        // params instance and are placed at the same spot.
        activity.progressBar.setLayoutParams(rlp);
        activity.progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
        activity.progressBarLayout.setVisibility(View.VISIBLE);
        activity.resultBtn.setVisibility(View.VISIBLE);
    }
}
