/*
 * Background loop that sends an empty message to the UI handler every 100 ms until the stage count
 * reaches 5.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class CpuTickRunnable implements Runnable {
	final TestView_CPU activity;

	CpuTickRunnable(TestView_CPU testview_cpu) {
		activity = testview_cpu;
	}

	@Override
	public void run() {
		while (activity.stage < 5) {
			activity.uiHandler.sendEmptyMessage(0);

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
