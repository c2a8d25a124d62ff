/*
 * Click handler for the volume button test's main button. Before the test starts it shows the
 * highlight and spinner and slides the controls out. When the test is done it opens a pass or fail
 * screen and closes the test.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class VolBtnResultClickListener implements View.OnClickListener {
	final TestView_VolBtn activity;

	VolBtnResultClickListener(TestView_VolBtn testview_volbtn) {
		activity = testview_volbtn;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentIndex > 1)
			activity.currentIndex = 1;
		Intent intent;
		switch (activity.currentIndex) {
		case -1:
			activity.highlightView.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.VISIBLE);

			activity.slideOutControls();
			break;
		case 1:

			intent = new Intent();
			intent.putExtra("ITEM_ID", 29);
			// Both an up press and a down press must have been seen to score 100; if either is
			// missing the score is 0.
			if (activity.upPressed == true && activity.downPressed == true) {
				intent.setClass(activity,
						SuccessView.class);
				intent.putExtra("SCORE", 100);
			} else {
				intent.setClass(activity,
						FailedView.class);
				intent.putExtra("SCORE", 0);
			}
			activity.startActivity(intent);

			activity.finish();

			break;
		}
	}
}
