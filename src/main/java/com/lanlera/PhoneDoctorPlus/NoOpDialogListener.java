/*
 * Dialog button handler that does nothing; the AlertDialog still dismisses itself after the click.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	NoOpDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NOOP
	}

}
