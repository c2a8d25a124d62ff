/*
 * Handler that counts a 10-unit timer down by 0.1 per message. When the timer runs out, it
 * advances the volume button test to its single item and updates the text, the item and the bar.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class VolBtnProgressHandler extends Handler {
	final TestView_VolBtn activity;

	VolBtnProgressHandler(TestView_VolBtn testview_volbtn) {
		super();
		activity = testview_volbtn;
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.remainingTime <= 0) {
			activity.remainingTime = 10.0f;
			activity.currentIndex++;
			// With one item the divisor is 1, so the text jumps from 0% straight to 100% when
			// currentIndex becomes 1.
			activity.percentText.setText(Integer.toString(activity.currentIndex * 100 / 1) + "%");

			if (activity.currentIndex <= 1) {
				activity.hideItem(activity.currentIndex);
			}

			activity.playScaleAnimation((activity.currentIndex - 1.0f)
					/ 1.0f, activity.currentIndex / 1.0f);
			activity.updateItemResult();
		} else {
			// About 100 messages must arrive, roughly ten seconds at the tick loop's pace, before
			// the next advance.
			activity.remainingTime -= 0.1f;
		}
		super.handleMessage(message);
	}
}
