/*
 * Runs monitor_battery.uploadBatteryHealth on a background thread, keeping the HTTP post off the
 * main thread. The returned string reaches onHealthReportSent on the main thread, which ignores
 * it.
 */
package com.lanlera.PhoneDoctorPlus.Service;

import android.os.AsyncTask;

class BatteryPostTask extends AsyncTask {
    final monitor_battery battery;

    BatteryPostTask(monitor_battery battery) {
        super();
        this.battery = battery;
    }
    protected String postHealthReport(String ... params){
        return battery.uploadBatteryHealth();
    }

    protected void onHealthReportSent(String serverResp) {
    }

    protected Object doInBackground(Object[] x)
    {
        return postHealthReport((String[])x);
    }


    @Override
    protected void onPostExecute(Object x)
    {
        onHealthReportSent((String)x);
    }
}
