/*
 * Starts a QueryTask to a device or device-performance endpoint, with a tag naming the result
 * kind. The choice depends on the static MainActivity.itemId. Items 5 and 13 both send SPEC to the
 * device endpoint, and any unlisted itemId sends nothing.
 */
package com.lanlera.PhoneDoctorPlus;

class DeviceUploadRunnable implements Runnable {

	final MainActivity activity;

	DeviceUploadRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// itemId is read when run executes, so the upload follows the item current at that moment,
		// not when the runnable was posted.
		switch (MainActivity.itemId) {
			case 3: {
				QueryTask task = new QueryTask(activity);
				task.execute(AnalyticsApp.serverUrl() + "/api/pdp_device_performance/update", "HEADPHONE");
				break;
			}
			case 4: {
				//Upload speaker testing result
				QueryTask task = new QueryTask(activity);
				task.execute(AnalyticsApp.serverUrl() + "/api/pdp_device_performance/update", "SPEAKER");
				break;
			}
			case 5: {
				QueryTask task = new QueryTask(activity);
				task.execute(AnalyticsApp.serverUrl() + "/api/pdp_device/update", "SPEC");
				break;
			}
			case 11: {
				QueryTask task = new QueryTask(activity);
				task.execute(AnalyticsApp.serverUrl() + "/api/pdp_device_performance/update", "HDD");
				break;
			}
			case 12: {
				QueryTask task = new QueryTask(activity);
				task.execute(AnalyticsApp.serverUrl() + "/api/pdp_device_performance/update", "MEMORY");
				break;
			}
			case 13: {
				QueryTask task = new QueryTask(activity);
				task.execute(AnalyticsApp.serverUrl() + "/api/pdp_device/update", "SPEC");
				break;
			}
			case 14: {
				QueryTask task = new QueryTask(activity);
				task.execute(AnalyticsApp.serverUrl() + "/api/pdp_device_performance/update", "CPU");
				break;
			}
		}
	}

}
