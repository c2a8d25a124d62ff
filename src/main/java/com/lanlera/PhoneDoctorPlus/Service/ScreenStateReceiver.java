/*
 * Each constructor fills only one of the two targets, so an instance updates just the service it
 * was built for, and the null checks skip the other.
 */
package com.lanlera.PhoneDoctorPlus.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen state for the monitor services: monitor_battery keeps it in screenOn, and
 * monitor_network reads less often while the screen is off and wakes its thread on each change.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    private monitor_battery battery;
    private monitor_network network;

    ScreenStateReceiver(monitor_battery battery) {
        this.battery = battery;
    }

    ScreenStateReceiver(monitor_network network) {
        this.network = network;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than screen on, including screen off, is treated as the screen being
        // off.
        boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        if (battery != null) {
            battery.screenOn = screenOn;
        }
        if (network != null) {
            network.screenOff = !screenOn;
            // monitorThread is null-checked because the service may hold no thread when the
            // broadcast arrives.
            if (network.monitorThread != null) {
                network.monitorThread.interrupt();
            }
        }
    }
}
