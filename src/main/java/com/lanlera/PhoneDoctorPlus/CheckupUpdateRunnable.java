package com.lanlera.PhoneDoctorPlus;

class CheckupUpdateRunnable implements Runnable {

	final MainActivity activity;

	CheckupUpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
    	QueryTask task = new QueryTask(activity);
    	task.execute("https://203.0.113.10/api/pdp_checkup/update");									
	}

}
