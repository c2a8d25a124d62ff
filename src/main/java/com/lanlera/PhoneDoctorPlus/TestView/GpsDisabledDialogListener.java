/*
 * Dialog button handler that, for any button, shows the GPS-test disabled toast from string
 * resources and then leaves the GPS test screen through its back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanlera.PhoneDoctorPlus.R;

class GpsDisabledDialogListener implements DialogInterface.OnClickListener {
	final TestView_GPS gps; 
	
	GpsDisabledDialogListener (TestView_GPS theGps) {
		gps=theGps;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The GPS test activity is the Context for the toast.
		Toast.makeText(gps, R.string.LOCALIZE_GPSTEST_DISABLED_TOAST, Toast.LENGTH_SHORT).show();
		gps.onBackPressed();
	}
}
