/*
 * Forces phase 1 and applies it. The worker loops only while phase is below 1, so the interrupt
 * wakes it and it exits.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class StepFailListener implements View.OnClickListener {
	final TestView_StepCounter stepCounter;
	
	StepFailListener(TestView_StepCounter instance) {
		stepCounter = instance;
	}

	public void onClick(View arg0) {
		stepCounter.phase= 1;
		stepCounter.advanceState();
		
		if (stepCounter.workerThread != null)
			stepCounter.workerThread.interrupt();
	}
}
