/*
 * Background loop that posts an empty message to the handler every 100 ms until currentIndex
 * reaches 1.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class VolBtnTickRunnable implements Runnable {
	final TestView_VolBtn activity;

	VolBtnTickRunnable(TestView_VolBtn testview_volbtn) {
		activity = testview_volbtn;
	}

	@Override
	public void run() {
		while (activity.currentIndex < 1) {
			activity.handler.sendEmptyMessage(0);

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
