/*
 * Runs once per message. While call.scale is above zero it only lowers scale by 0.1. When scale
 * reaches zero or below, it resets scale to 1, advances call.step, and shows step*100/4 percent
 * (step 2 shows "50%"). It then animates row step (only up to 4), grows the progress bar from
 * (step-1)/4 to step/4, and calls updateResult.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class CallProgressHandler extends Handler {

	final TestView_Call call;
	CallProgressHandler(TestView_Call call) {
		this.call = call;
	}

	@Override
	public void handleMessage(Message msg) {

		if(call.scale <= 0){//step
			//load next
			call.scale = 1.0f;
			call.step++;
			call.percentText.setText(Integer.toString(call.step*100/4)+"%");//进度百分比

			if (call.step <= 4)
				call.animateItem(call.step);
			call.animateProgress((call.step-1)/4.0f, call.step/4.0f);
			call.updateResult();
		} else {
			call.scale -= 0.1f;
		}
		super.handleMessage(msg);
	}
}
