package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	CancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showGiveRateDialog();
	}

}
