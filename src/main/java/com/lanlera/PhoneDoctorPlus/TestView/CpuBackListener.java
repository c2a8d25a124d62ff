/*
 * Click listener that sends a tap on its view to the CPU test's back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class CpuBackListener implements View.OnClickListener {
	final TestView_CPU activity;

	CpuBackListener(TestView_CPU testview_cpu) {
		activity = testview_cpu;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
