/*
 * Starts a QueryTask for MainActivity against the checkup update endpoint built from the server
 * URL in AnalyticsApp.
 */
package com.lanlera.PhoneDoctorPlus;

class CheckupUpdateRunnable implements Runnable {

	final MainActivity activity;

	CheckupUpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
    	QueryTask task = new QueryTask(activity);
    	task.execute(AnalyticsApp.serverUrl() + "/api/pdp_checkup/update");									
	}

}
