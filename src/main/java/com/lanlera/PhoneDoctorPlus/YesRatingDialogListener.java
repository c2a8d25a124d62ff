/*
 * Dialog button handler that, whichever button was pressed, asks MainActivity to show its rating
 * dialog next.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class YesRatingDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	YesRatingDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showGiveRateDialog();
	}

}
