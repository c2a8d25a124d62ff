/*
 * Handles a press of the failed screen's play button by starting MainActivity with the item id,
 * the score and any non-empty result text, then finishing the failed screen.
 */
package com.lanlera.PhoneDoctorPlus.ResultView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.MainActivity;

class FailedClickListener implements View.OnClickListener {
	
	final FailedView activity;

	FailedClickListener(FailedView act) {
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.putExtra("ITEM_ID", activity.itemId);
		intent.putExtra("SCORE", activity.score);
		// An empty or null result is left out of the intent instead of being sent as an empty
		// extra.
		if (activity.result != null && activity.result.length() > 0) {
			intent.putExtra("RESULT", activity.result);
		}
        activity.startActivity(intent);
		activity.finish();	
	}
}
