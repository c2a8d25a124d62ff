/*
 * Turns a broadcast's reason extra into a call on the watcher's listener, one call for the home
 * key and one for recent apps. Any other reason, or a missing one, is ignored.
 */
package com.lanlera.PhoneDoctorPlus.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by CloseDialogWatcher; tells its listener of home and recent apps presses.
 */
class HomeKeyReceiver extends BroadcastReceiver {
    final CloseDialogWatcher watcher;

    HomeKeyReceiver(CloseDialogWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            // The listener is read from the watcher on every broadcast, so it must be set before
            // the receiver is registered, or this call throws.
            this.watcher.listener.onHomePressed();
        } else if ("recentapps".equals(reason)) {
            this.watcher.listener.onRecentAppsPressed();
        }
    }
}
