/*
 * When the needle animation ends, rotating is cleared and currentAngle takes the targetAngle given
 * at construction. The humidity sensor listener only stops early while rotating is false.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.animation.Animation;

class HumidityAnimEndListener implements Animation.AnimationListener {
   final TestView_Humidity activity;
   private final float targetAngle;

   HumidityAnimEndListener(TestView_Humidity activity, float targetAngle) {
      this.activity = activity;
      this.targetAngle = targetAngle;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.rotating = false;
      this.activity.currentAngle = this.targetAngle;
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
