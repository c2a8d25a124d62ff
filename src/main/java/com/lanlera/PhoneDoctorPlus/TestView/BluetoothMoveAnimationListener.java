/*
 * Animation callbacks that move the Bluetooth test highlight to the item at a fixed index. When
 * the animation starts, they show the progress layout and play button; when it ends, they align
 * the highlight with that item's label and place the progress bar at the item's passed icon.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class BluetoothMoveAnimationListener implements Animation.AnimationListener {
    final TestView_Bluetooth bluetooth;

    private final int index;

    BluetoothMoveAnimationListener(TestView_Bluetooth bluetooth, int index) {
        this.bluetooth = bluetooth;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) bluetooth.highlightView.getLayoutParams();
        layoutparam.addRule(RelativeLayout.ALIGN_TOP, bluetooth.itemLabels[index].getId());
        bluetooth.highlightView.setLayoutParams(layoutparam);

        // The progress bar takes the icon's own LayoutParams object, so it gets the icon's
        // position rules.
        RelativeLayout.LayoutParams layoutparam1 = (RelativeLayout.LayoutParams) bluetooth.passedIcons[index].getLayoutParams();

        bluetooth.progressBar.setLayoutParams(layoutparam1);
        bluetooth.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {
        bluetooth.progressLayout.setVisibility(View.VISIBLE);
        bluetooth.playButton.setVisibility(View.VISIBLE);
    }
}
