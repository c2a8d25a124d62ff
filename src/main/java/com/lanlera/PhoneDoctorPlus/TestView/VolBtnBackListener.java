/*
 * Click listener that sends a tap on its view to the volume button test's back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class VolBtnBackListener implements View.OnClickListener {
	final TestView_VolBtn activity;

	VolBtnBackListener(TestView_VolBtn testview_volbtn) {
		activity = testview_volbtn;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
