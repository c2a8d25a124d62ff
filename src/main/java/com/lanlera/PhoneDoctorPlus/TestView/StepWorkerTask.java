/*
 * Sends the step handler one tick per second while phase is below 1. An interrupt only cuts one
 * sleep short, so the loop ends through phase alone.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class StepWorkerTask implements Runnable {
	final TestView_StepCounter stepCounter;
	
	StepWorkerTask(TestView_StepCounter instance) {
		stepCounter = instance;
	}

	public void run() {
		while (stepCounter.phase < 1) {
			stepCounter.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
};
