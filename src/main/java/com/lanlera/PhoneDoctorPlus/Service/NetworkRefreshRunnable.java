/*
 * Polls monitor_network.updateTrafficStats in a loop until monitorThread becomes null. Between
 * updates it sleeps one, ten or twenty minutes, depending on the foreground and screen flags.
 */
package com.lanlera.PhoneDoctorPlus.Service;

import android.util.Log;

class NetworkRefreshRunnable implements Runnable {
    final monitor_network network;

    NetworkRefreshRunnable(monitor_network network) {
        super();
        this.network = network;
    }

    public void run() {
        Log.v("monitor_network", "refreshRunnable");
        try {
            // An interrupt during this first delay only cuts it short; the loop still starts.
            Thread.sleep(2000L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        while (network.monitorThread != null) {
            network.updateTrafficStats();

            // An interrupt, such as the one NetworkForegroundListener sends, only ends the current
            // sleep. The loop then updates at once and re-reads the flags; it does not stop.
            try {
                if (network.inForeground) {
                    Thread.sleep(60000L); // Update every minute when in foreground
                } else if (network.screenOff) {
                    Thread.sleep(1200000L); // Update every 20 minutes
                } else {
                    Thread.sleep(600000L); // Otherwise every 10 minutes
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
