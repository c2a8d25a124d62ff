/*
 * An animation listener that moves the earphone test's highlight to one item row. When the
 * animation starts it reveals the progress layout and play button. When it ends it aligns the
 * highlight with the chosen label, places the progress bar using that row's passed icon layout
 * params, and shows the bar.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class EarphoneSlideListener implements Animation.AnimationListener {
    /**
     * index selects the row in both itemLabels and passedIcons, so it must be valid for both
     * arrays.
     */
    private final int index;
    private final TestView_Earphone earphone;

    EarphoneSlideListener(TestView_Earphone testView_Earphone, int index) {
        this.earphone = testView_Earphone;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.earphone.progressLayout.setVisibility(View.VISIBLE);
        this.earphone.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.earphone.highlightView.getLayoutParams();
        // This aligns the highlight with the top of label index.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.earphone.itemLabels[this.index].getId());
        this.earphone.highlightView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams passedLayoutParams = (RelativeLayout.LayoutParams) this.earphone.passedIcons[this.index].getLayoutParams();
        this.earphone.progressBar.setLayoutParams(passedLayoutParams);
        this.earphone.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
