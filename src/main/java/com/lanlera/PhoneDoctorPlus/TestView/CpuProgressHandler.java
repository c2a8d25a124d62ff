/*
 * Handler that counts a per-stage timer down on each message. When the timer runs out and nothing
 * is running, it advances the CPU test by one of five stages and updates the text, the item and
 * the progress bar.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class CpuProgressHandler extends Handler {
	final TestView_CPU activity;

	CpuProgressHandler(TestView_CPU testview_cpu) {
		super();
		activity = testview_cpu;
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.scale <= 0 && activity.running == false) {
			activity.scale = 1.0f;
			activity.stage++;
			// update the percentage text
			activity.progressText.setText(Integer.toString(activity.stage * 100 / 5) + "%");

			if (activity.stage <= 5) {
				activity.showItem(activity.stage);
			}

			// The bar animates from the previous fifth to the current one, e.g. stage 2 goes from
			// 0.2 to 0.4 while the text reads 40%.
			activity.animateProgress((activity.stage - 1.0f) / 5.0f, activity.stage
					/ 5.0f);

			activity.updateResult();
		} else {
			activity.scale -= 0.1f;
		}
		super.handleMessage(message);
	}
}
