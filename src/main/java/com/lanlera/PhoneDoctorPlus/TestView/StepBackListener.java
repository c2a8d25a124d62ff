/*
 * Click handler that sends the step-counter screen through its normal back-press handling,
 * ignoring which view was clicked.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class StepBackListener implements View.OnClickListener {
	final TestView_StepCounter stepCounter;
	
	StepBackListener(TestView_StepCounter instance) {
		stepCounter = instance;
	}

	public void onClick(View arg0) {
		stepCounter.onBackPressed();
	}
}
