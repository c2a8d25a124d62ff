/*
 * Click handler that sends the tap to call.onBackPressed(), whatever view is passed in.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final TestView_Call call;
	BackClickListener(TestView_Call call) {
		this.call = call;
	}

	@Override
	public void onClick(View arg0) {
		//back
		call.onBackPressed();
	}
}
