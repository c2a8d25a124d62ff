/*
 * Animation callbacks that move the speaker test highlight to the item at a fixed index. When the
 * animation starts, they show the progress layout and play button; when it ends, they align the
 * highlight with that item's text and place the progress bar at its passed icon.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SpeakerMoveAnimationListener implements Animation.AnimationListener {
    final TestView_Speaker speaker;

    private final int index;

    SpeakerMoveAnimationListener(TestView_Speaker speaker, int index) {
        this.speaker = speaker;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) speaker.highlightView.getLayoutParams();
        layoutparam.addRule(RelativeLayout.ALIGN_TOP, speaker.itemTexts[index].getId());
        speaker.highlightView.setLayoutParams(layoutparam);

        // The progress bar takes the icon's own LayoutParams object, so it gets the icon's
        // position rules.
        RelativeLayout.LayoutParams layoutparam1 = (RelativeLayout.LayoutParams) speaker.passedIcons[index].getLayoutParams();

        speaker.progressBar.setLayoutParams(layoutparam1);
        speaker.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {
        speaker.progressLayout.setVisibility(View.VISIBLE);
        speaker.playButton.setVisibility(View.VISIBLE);
    }
}
