/*
 * Each click flips the approach test's paused flag; when the flag ends up set, the time button
 * shows the pause image, and on resume this handler leaves the image as it is.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class ApproachPauseClickListener implements View.OnClickListener {
	final TestView_Approach approach; 
	
	ApproachPauseClickListener(TestView_Approach theApproach) {
		approach=theApproach;
	}
	
	public void onClick(View v) {
		approach.paused=!approach.paused;
		if(approach.paused)
			approach.timeButton.setImageResource(R.drawable.checkup_countdown_pause);
	}
}
