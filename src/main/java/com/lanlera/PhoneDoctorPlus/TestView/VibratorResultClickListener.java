package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class VibratorResultClickListener implements View.OnClickListener {
	final TestView_Vibrator vibrator;
	VibratorResultClickListener(TestView_Vibrator vibrator) {
		this.vibrator = vibrator;
	}

	/**
	 * Steps above 1 are clamped so that any finished state takes the result branch.
	 */
	public void onClick(View arg0) {
		if (vibrator.currentStep > 1)
			vibrator.currentStep = 1;

		switch (vibrator.currentStep) {
		// Step -1 is the start screen: the progress views are shown and the buttons slide out.
		case -1:
			vibrator.highlight.setVisibility(View.VISIBLE);
			vibrator.progressBar.setVisibility(View.VISIBLE);
			vibrator.slideOutButtons();
			break;
		case 1:
			// Opens the result screen for item 17, choosing the screen and score from the detection
			// flag, and closes this one. Other steps ignore the click.
			Intent intent = new Intent();
			intent.putExtra("ITEM_ID", 17);
			if (vibrator.vibrationDetected) {
				intent.setClass(vibrator, SuccessView.class);
				intent.putExtra("SCORE", 100);
			} else {
				intent.setClass(vibrator, FailedView.class);
				intent.putExtra("SCORE", 0);
			}
			vibrator.startActivity(intent);
			vibrator.finish();
			break;
		default:
		}
	}

}
