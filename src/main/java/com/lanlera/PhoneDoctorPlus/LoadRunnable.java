/*
 * Loading work: reads checkup config, updates sensor support, then sends empty message 0 to the
 * activity's handler to move on.
 */
package com.lanlera.PhoneDoctorPlus;

class LoadRunnable implements Runnable {

	final LoadActivity activity;

	LoadRunnable(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		activity.loadCheckupConfig();
		
		activity.updateSensorSupport();

		activity.handler.sendEmptyMessage(0);
	}

}
