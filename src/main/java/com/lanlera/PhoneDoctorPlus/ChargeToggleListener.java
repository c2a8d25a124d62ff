/*
 * Opens or closes the charge-tip panel on click, either sliding batteryLayout left and
 * savingLayout right by panelWidth or sliding them back to 0, and fading the tip in or out.
 * Nothing happens while fragment.animating is set.
 */
package com.lanlera.PhoneDoctorPlus;

import android.util.Log;
import android.view.View;

class ChargeToggleListener implements View.OnClickListener {

    final BatteryFragment fragment;

    ChargeToggleListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e("chargeOnClick", "chargeOnClick");
        if (!fragment.animating) {
            // Opening refreshes the tips with updateChargeTips and sets panelState to 2; every
            // other state, including the 0 set by BatteryToggleListener, closes the panel and
            // resets the state to -1.
            if (fragment.panelState == -1) {
                fragment.updateChargeTips();
                fragment.slideLayout(fragment.batteryLayout, 0, -1 * fragment.panelWidth);
                fragment.slideLayout(fragment.savingLayout, 0, fragment.panelWidth);
                fragment.panelState = 2;
                fragment.fadeInChargeTip();
            } else {
                fragment.slideLayout(fragment.batteryLayout, -1 * fragment.panelWidth, 0);
                fragment.slideLayout(fragment.savingLayout, fragment.panelWidth, 0);
                fragment.panelState = -1;
                fragment.fadeOutChargeTip();
            }
        }
    }

}
