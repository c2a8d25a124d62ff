/*
 * Dialog button handler that, for any button, starts the system location-source settings screen
 * from the GPS test activity, without finishing that activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;
import android.content.Intent;

class GpsSettingsDialogListener  implements DialogInterface.OnClickListener { // Opens the system location settings
	final TestView_GPS gps; 
	
	GpsSettingsDialogListener (TestView_GPS theGps) {
		gps=theGps;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		gps.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)); 
	}
}
