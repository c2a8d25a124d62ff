/*
 * Animation listener for the home-button test. When the animation ends after currentItem has
 * reached 1 or more, it hides the percent text and calls slideOut; earlier ends do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;

class HomeBtnHideAnimListener implements Animation.AnimationListener {
   final TestView_HomeBtn activity;

   HomeBtnHideAnimListener(TestView_HomeBtn activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if(this.activity.currentItem >= 1) {
         this.activity.percentText.setVisibility(View.GONE);
         this.activity.slideOut();
      }

   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
