/*
 * Dialog button handler that, for whichever button is pressed, leaves the gyro test screen through
 * its own back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class GyroExitDialogListener  implements DialogInterface.OnClickListener {
	final TestView_Gyro gyro; 
	
	GyroExitDialogListener (TestView_Gyro theGyro) {
		gyro=theGyro;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		gyro.onBackPressed();
	}
}
