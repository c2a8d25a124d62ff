/*
 * Tracks the layout animation for one receiver test item, given by index. When the animation
 * starts, the progress layout and play button become visible. When it ends, the highlight moves to
 * that item's label row and the progress bar takes the place of that item's result icon.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class ReceiverLayoutAnimListener implements Animation.AnimationListener {
    final TestView_Receiver receiver;
    /**
     * Used to index both itemLabels and resultIcons, so it must be in range for both arrays.
     */
    private final int index;

    ReceiverLayoutAnimListener(TestView_Receiver activity, int index)
    {
        this.receiver = activity;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) this.receiver.highlightView.getLayoutParams();
        // The highlight lines up with the top of the label for `index`.
        params.addRule(RelativeLayout.ALIGN_TOP, this.receiver.itemLabels[this.index].getId());
        this.receiver.highlightView.setLayoutParams(params);

        // The progress bar is given the result icon's layout params, so it sits where that icon is
        // positioned.
        params = (RelativeLayout.LayoutParams)this.receiver.resultIcons[this.index].getLayoutParams();
        this.receiver.progressBar.setLayoutParams(params);
        this.receiver.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.receiver.progressLayout.setVisibility(View.VISIBLE);
        this.receiver.playButton.setVisibility(View.VISIBLE);
    }
}
