/*
 * Receives battery-status broadcasts and copies the level, technology, temperature, voltage,
 * status, plug and health values into fields of the OverviewFragment it was built with. It redraws
 * the battery page only while that fragment's animationState is 1.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

class BatteryInfoReceiver extends BroadcastReceiver {

    private final OverviewFragment overview;

    BatteryInfoReceiver(OverviewFragment overviewFragment) {
        super();
        overview = overviewFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to level 0 and scale 100, so an intent without them gives a
        // level of 0.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        if (present) {
            // Stored as a fraction, not a percentage: level 45 on scale 100 gives 0.45. The float
            // cast keeps integer division from truncating that to 0.
            overview.batteryLevel = ((float) level) / scale;
            overview.batteryTech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            overview.batteryTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            overview.batteryVolt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            overview.batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            overview.batteryPlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            overview.batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

            // State 1 is the one OverviewResetClickListener pairs with batteryBg; in any other
            // state only the fields change.
            if (overview.animationState == 1) {
                overview.updateBatteryPage();
            }
        } else {
            Log.v("Overview", "Battery not present!!!");
        }
    }
}
