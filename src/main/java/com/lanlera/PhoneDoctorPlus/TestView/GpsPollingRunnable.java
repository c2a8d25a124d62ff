/*
 * Background loop that polls location while the GPS test is in state 0. Each pass prefers the GPS
 * provider and falls back to the network provider when GPS gave no last-known fix. It hands the
 * result, possibly null, to updateLocation, then posts an empty message so the UI refresh runs on
 * the handler's thread, and sleeps five seconds.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

class GpsPollingRunnable implements Runnable {
	final TestView_GPS gps; 
	
	GpsPollingRunnable (TestView_GPS theGps) {
		gps=theGps;
	}
	public void run() {
        while(gps.state==0) {
            boolean gpsProvider=gps.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProvider=gps.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Location location=null;

            if(gpsProvider) {
            	// Callbacks are delivered on the main looper because this worker thread has none;
            	// updates come at most every 5000 ms or 5 m of movement.
            	gps.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, gps.locationListener, Looper.getMainLooper());
            	location	=	gps.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if(networkProvider && location==null) {
               	gps.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, gps.locationListener, Looper.getMainLooper());
               	location	=	gps.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            
            gps.updateLocation(location);

            gps.handler.sendEmptyMessage(0);
			
            // An interrupt only prints the trace; the loop goes on until state leaves 0.
            try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
