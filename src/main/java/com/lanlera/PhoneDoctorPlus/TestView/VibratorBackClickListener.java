/*
 * Click handler that sends the vibrator screen through its normal back-press handling, ignoring
 * the clicked view.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class VibratorBackClickListener implements View.OnClickListener {
	final TestView_Vibrator vibrator;
	VibratorBackClickListener(TestView_Vibrator vibrator) {
		this.vibrator = vibrator;
	}

	@Override
	public void onClick(View v) {
		vibrator.onBackPressed();
	}
	
}
