/*
 * Handles the home-button test's play button according to the activity's currentItem: -1 starts
 * the run, 1 finishes it, and other values are ignored.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class HomeBtnClickListener implements View.OnClickListener {
	final TestView_HomeBtn activity;

	HomeBtnClickListener(TestView_HomeBtn activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Values above 1 fold into 1, so a currentItem of 2, for example, still opens the result
		// screen.
		if (this.activity.currentItem > 1) {
			this.activity.currentItem = 1;
		}

		switch (this.activity.currentItem) {
		case -1:
			this.activity.highlightBox.setVisibility(View.VISIBLE);
			this.activity.progressBar.setVisibility(View.VISIBLE);
			this.activity.slideOut();
			break;
		case 1:
			// The home watcher is unregistered before leaving. The result carries ITEM_ID 27, with
			// SCORE 100 if homePressed and 0 otherwise.
			this.activity.homeWatcher.unregister();
			Intent intent = new Intent();
			intent.putExtra("ITEM_ID", 27);

			if (this.activity.homePressed) {
				intent.setClass(this.activity, SuccessView.class);
				intent.putExtra("SCORE", 100);
			} else {
				intent.setClass(this.activity, FailedView.class);
				intent.putExtra("SCORE", 0);
			}

			this.activity.startActivity(intent);
			this.activity.finish();
			break;
		default:
			break;
		}
	}
}
