/*
 * Sends the vibrator handler a tick every 100 ms while currentStep is below 1. An interrupt only
 * cuts one sleep short.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class VibratorCountdownRunnable implements Runnable {
	final TestView_Vibrator vibrator;
	VibratorCountdownRunnable(TestView_Vibrator vibrator) {
		this.vibrator = vibrator;
	}
	
	@Override
	public void run() {
		while (vibrator.currentStep < 1) {
			vibrator.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
