/*
 * Keeps monitor_network's foreground flag in step with app visibility. It interrupts the monitor
 * thread so the sleeping refresh loop wakes at once and picks its new interval.
 */
package com.lanlera.PhoneDoctorPlus.Service;

import android.util.Log;

import com.lanlera.PhoneDoctorPlus.util.AppVisibilityListener;

class NetworkForegroundListener implements AppVisibilityListener {
    final monitor_network network;

    NetworkForegroundListener(monitor_network network) {
        super();
        this.network = network;
    }

    @Override
    public void onBecameBackground() {
        Log.d("monitor_network", "onBecameBackground");
        network.inForeground = false;
        if (network.monitorThread != null) {
            network.monitorThread.interrupt();
        }
    }

    @Override
    public void onBecameForeground() {
        Log.d("monitor_network", "onBecameForeground");
        network.inForeground = true;
        // Coming to the foreground also clears screenOff, so after a later switch to the
        // background the loop uses the 10-minute interval unless screenOff is set again.
        network.screenOff = false;
        if (network.monitorThread != null) {
            network.monitorThread.interrupt();
        }
    }
}
