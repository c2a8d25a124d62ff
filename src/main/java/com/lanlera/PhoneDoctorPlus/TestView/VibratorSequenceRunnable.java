/*
 * After 2 s it stops sampling and evaluates the samples, then pauses 0.5 s and bumps testState.
 * Below 3 it measures again, otherwise it clears running. An interrupt skips the rest of the try
 * block, but testState still advances.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class VibratorSequenceRunnable implements Runnable {
	final TestView_Vibrator vibrator;
	VibratorSequenceRunnable(TestView_Vibrator vibrator) {
		this.vibrator = vibrator;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			vibrator.sampling = false;

			vibrator.evaluateSamples();
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		vibrator.testState++;
		if (vibrator.testState < 3)
			vibrator.startMeasuring();
		else
			vibrator.running = false;
	}
}
