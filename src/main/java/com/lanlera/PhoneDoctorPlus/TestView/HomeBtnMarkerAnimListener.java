/*
 * Animation listener that moves the home-button test's highlight onto the item row given by
 * itemIndex. That index must be valid for both itemLabels and passedIcons.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HomeBtnMarkerAnimListener implements Animation.AnimationListener {
   final TestView_HomeBtn activity;
   private final int itemIndex;

   HomeBtnMarkerAnimListener(TestView_HomeBtn activity, int itemIndex) {
      this.activity = activity;
      this.itemIndex = itemIndex;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.activity.highlightBox.getLayoutParams();
      // The highlight box's top lines up with the label for this item.
      layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.activity.itemLabels[this.itemIndex].getId());
      this.activity.highlightBox.setLayoutParams(layoutParams);
      // The progress bar is given the same LayoutParams object as the item's passed icon, so it is
      // laid out where that icon sits.
      layoutParams = (RelativeLayout.LayoutParams)this.activity.passedIcons[this.itemIndex].getLayoutParams();
      this.activity.progressBar.setLayoutParams(layoutParams);
      this.activity.progressBar.setVisibility(View.VISIBLE);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      // The progress layout and play button become visible as soon as the animation begins.
      this.activity.progressLayout.setVisibility(View.VISIBLE);
      this.activity.playButton.setVisibility(View.VISIBLE);
   }
}
