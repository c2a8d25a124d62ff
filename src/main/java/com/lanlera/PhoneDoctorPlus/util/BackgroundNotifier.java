/*
 * Runs as a delayed check for TrafficMonitor. If the app is still marked foreground but paused, it
 * clears the foreground flag and tells each registered listener that the app went to the
 * background.
 */
package com.lanlera.PhoneDoctorPlus.util;

import android.util.Log;

class BackgroundNotifier implements Runnable {
    final TrafficMonitor watcher;

    BackgroundNotifier(TrafficMonitor watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        if (TrafficMonitor.foreground && TrafficMonitor.paused) {
            TrafficMonitor.foreground = false;
            Log.i(TrafficMonitor.TAG, "went background:" + TrafficMonitor.foreground);
            for (AppVisibilityListener l : TrafficMonitor.listeners) {
                try {
                    Log.i(TrafficMonitor.TAG, "Listener onBecameBackground");
                    l.onBecameBackground();
                } catch (Exception exception) {
                    Log.e(TrafficMonitor.TAG, "Listener threw exception!", exception);
                }
            }
            return;
        }
        Log.i(TrafficMonitor.TAG, "still foreground");
    }
}
