/*
 * Animation callbacks that move the spec test highlight to the item at a fixed index. When the
 * animation starts, they show the progress layout and play button; when it ends, they align the
 * highlight with that item's label and place the progress bar at its passed icon.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SpecMoveAnimationListener implements Animation.AnimationListener {
    final TestView_SPEC spec;

    private final int index;

    SpecMoveAnimationListener(TestView_SPEC spec, int index) {
        this.spec = spec;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) spec.highlightView.getLayoutParams();
        layoutparam.addRule(RelativeLayout.ALIGN_TOP, spec.itemLabels[index].getId());
        spec.highlightView.setLayoutParams(layoutparam);

        // The progress bar takes the icon's own LayoutParams object, so it gets the icon's
        // position rules.
        RelativeLayout.LayoutParams layoutparam1 = (RelativeLayout.LayoutParams) spec.passedIcons[index].getLayoutParams();

        spec.progressBar.setLayoutParams(layoutparam1);
        spec.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {
        spec.progressLayout.setVisibility(View.VISIBLE);
        spec.playButton.setVisibility(View.VISIBLE);
    }
}
