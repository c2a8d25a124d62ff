/*
 * Passes location provider callbacks on to the GPS test screen. A new fix goes to updateLocation,
 * and a disabled provider sends null there instead. Enabling a provider does nothing here. Status
 * changes for the three known provider states are logged under the GPS tag and shown as short
 * toasts, and other status codes fall through unhandled.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

class GpsLocationListener implements LocationListener {
	final TestView_GPS gps; 
	
	GpsLocationListener (TestView_GPS theGps) {
		gps=theGps;
	}
	public void onLocationChanged(Location location) {

		gps.updateLocation(location);
	}

	public void onProviderDisabled(String provider) {
		// Null is sent for whichever provider was disabled, even when the other one may still be
		// delivering fixes.
		gps.updateLocation(null);
	}

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	    switch (status) {
	    case LocationProvider.OUT_OF_SERVICE:
	        Log.v("GPS", "Status Changed: Out of Service");
	        Toast.makeText(gps, "Status Changed: Out of Service", Toast.LENGTH_SHORT).show();
	        break;
	    case LocationProvider.TEMPORARILY_UNAVAILABLE:
	        Log.v("GPS", "Status Changed: Temporarily Unavailable");
	        Toast.makeText(gps, "Status Changed: Temporarily Unavailable", Toast.LENGTH_SHORT).show();
	        break;
	    case LocationProvider.AVAILABLE:
	        Log.v("GPS", "Status Changed: Available");
	        Toast.makeText(gps, "Status Changed: Available", Toast.LENGTH_SHORT).show();
	        break;
	    }
	}	
}
