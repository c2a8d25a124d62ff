/*
 * Toggles between the default layout and the time-estimate panel on click, either sliding
 * savingLayout and maintainLayout apart by panelWidth or sliding them back to 0, and fading the
 * estimate in or out. Clicks are ignored while fragment.animating is set.
 */
package com.lanlera.PhoneDoctorPlus;

import android.util.Log;
import android.view.View;

class BatteryToggleListener implements View.OnClickListener {

    final BatteryFragment fragment;

    BatteryToggleListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e("batteryOnClick", "batteryOnClick");
        if (!fragment.animating) {
            // Any state other than -1, including the 2 set by ChargeToggleListener, takes the
            // closing branch; when opening, updateEstimates runs before the slides start.
            if (fragment.panelState == -1) {
                fragment.updateEstimates();
                fragment.slideLayout(fragment.savingLayout, 0, -1 * fragment.panelWidth);
                fragment.slideLayout(fragment.maintainLayout, 0, fragment.panelWidth);
                fragment.panelState = 0;
                fragment.fadeInTimeEstimate();
            } else {
                fragment.slideLayout(fragment.savingLayout, -1 * fragment.panelWidth, 0);
                fragment.slideLayout(fragment.maintainLayout, fragment.panelWidth, 0);
                fragment.panelState = -1;
                fragment.fadeOutTimeEstimate();
            }
        }
    }

}
