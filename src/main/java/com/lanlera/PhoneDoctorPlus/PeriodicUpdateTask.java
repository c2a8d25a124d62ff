/*
 * Runs a polling loop for a BatteryFragment. After a 5 second delay it sends message 0 to
 * uiHandler, then keeps sending it and calling loadPowerRates every 10 seconds until the
 * fragment's stopped flag is set.
 */
package com.lanlera.PhoneDoctorPlus;

class PeriodicUpdateTask implements Runnable {

    final BatteryFragment fragment;

    PeriodicUpdateTask(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            fragment.uiHandler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The stopped flag is checked once per pass, so after it is set the loop can take up to
        // one 10 second sleep to end; an interrupt is only printed and the loop continues.
        while (!fragment.stopped) {
            fragment.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(10000);
                fragment.loadPowerRates();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
