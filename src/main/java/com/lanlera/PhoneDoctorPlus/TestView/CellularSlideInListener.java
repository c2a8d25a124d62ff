/*
 * Reacts to a slide animation on the cellular test screen. When the slide starts, it shows the
 * progress layout and the play button. When the slide ends, it aligns the highlight box with the
 * row's label and places the progress spinner over that row's result icon. It only changes views
 * held by the TestView_Cellular it was given, so those views must be bound before the animation
 * runs.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Moves the highlight box and the item spinner onto row index after a slide. index must be valid
 * in both itemLabels and resultIcons.
 */
class CellularSlideInListener implements Animation.AnimationListener {
    private final int index;
    final TestView_Cellular activity;

    CellularSlideInListener(final TestView_Cellular cellularView, int idx) {
        super();
        activity = cellularView;
        index = idx;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // addRule changes the box's current params in place, and setLayoutParams makes the layout
        // pick up the new rule.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)activity.highlightBox.getLayoutParams();
        rl.addRule(RelativeLayout.ALIGN_TOP, activity.itemLabels[index].getId());
        activity.highlightBox.setLayoutParams(rl);
        // The spinner is given the result icon's layout params, so it sits exactly where that icon
        // sits.
        RelativeLayout.LayoutParams rlp =  (RelativeLayout.LayoutParams)activity.resultIcons[index].getLayoutParams();
        // Both views now hold the same params object, so a later change to it moves the icon and
        // the spinner together.
        activity.itemProgress.setLayoutParams(rlp);
        activity.itemProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // The progress layout and play button become visible when the slide starts, not when it
        // ends.
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
    }
}
