/*
 * Background loop that drives OverviewFragment refreshes. After a 5 s delay it sends one refresh;
 * then, until paused is set, it sends a refresh, sleeps 10 s and reloads all figures.
 */
package com.lanlera.PhoneDoctorPlus;

class OverviewUpdateTask implements Runnable {

    private final OverviewFragment overview;

    OverviewUpdateTask(OverviewFragment overview) {

        this.overview = overview;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            overview.usageUpdateHandler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // paused is checked only between rounds, so stopping can take a full sleep plus the loads;
        // an interrupt skips that round's loads but does not end the loop.
        while (!overview.paused) {
            overview.usageUpdateHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(10000);
                overview.loadBatteryRates();
                overview.loadHddInfo();
                overview.loadSdInfo();
                overview.loadMemoryUsage();
                overview.loadCpuUsage();
                overview.loadWifiUsage();
                overview.loadMobileUsage();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
