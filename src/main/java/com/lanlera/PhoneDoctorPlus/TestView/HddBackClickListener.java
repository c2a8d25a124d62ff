/*
 * Click handler that runs the storage test screen's back-press handling, the same path as the back
 * key.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class HddBackClickListener implements View.OnClickListener {
	final TestView_HDD hdd;
	
	HddBackClickListener(TestView_HDD theHdd) {
		hdd=theHdd;
	}
	
	public void onClick(View v) {
		hdd.onBackPressed();
	}
}
