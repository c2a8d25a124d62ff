/*
 * An animation listener that moves the flash test's highlight to one item row. When the animation
 * starts it reveals the progress layout and play button. When it ends it aligns the highlight with
 * the chosen item text, places the progress bar using that row's passed-item view layout params,
 * and shows the bar.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class FlashSlideListener implements Animation.AnimationListener {
    /**
     * index selects the row in both itemTextViews and passedItemViews, so it must be valid for
     * both arrays.
     */
    private final int index;
    private final TestView_Flash flash;

    FlashSlideListener(TestView_Flash testView_Flash, int index) {
        this.flash = testView_Flash;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.flash.progressLayout.setVisibility(View.VISIBLE);
        this.flash.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.flash.highlightView.getLayoutParams();
        // This puts the highlight at the top of label index.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.flash.itemTextViews[this.index].getId());
        this.flash.highlightView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams passedLayoutParams = (RelativeLayout.LayoutParams) this.flash.passedItemViews[this.index].getLayoutParams();
        this.flash.progressBar.setLayoutParams(passedLayoutParams);
        this.flash.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
