/*
 * On each tick, lowers animScale by 0.1 while it is above zero or running is set. Otherwise it
 * resets animScale to 1, advances currentStep and shows it as a percentage (step 1 gives 100%). It
 * then grows the progress fill from the previous step to the new one.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class VibratorHandler extends Handler {
	final TestView_Vibrator vibrator;
	VibratorHandler(TestView_Vibrator vibrator) {
		this.vibrator = vibrator;
	}
	
	public void handleMessage(Message msg) {
		if (vibrator.animScale > 0 || vibrator.running) {
			vibrator.animScale -= 0.1f;
		} else {
			vibrator.animScale = 1.0f;
			vibrator.currentStep++;
			vibrator.progressText.setText(Integer.toString(vibrator.currentStep * 100 / 1) + "%");

			if (vibrator.currentStep <= 1)
				vibrator.advanceHighlight(vibrator.currentStep);

			vibrator.scaleProgressFill((vibrator.currentStep - 1) / 1.0f, vibrator.currentStep / 1.0f);
			vibrator.advanceStep();
		}
		super.handleMessage(msg);
	}
}
