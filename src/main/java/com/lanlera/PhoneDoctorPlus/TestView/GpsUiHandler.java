/*
 * Main-thread handler that copies the GPS test's address, signal quality, speed and altitude texts
 * into their views, and moves the map when a position is known.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class GpsUiHandler extends Handler {
	final TestView_GPS gps; 
	
	GpsUiHandler (TestView_GPS theGps) {
		gps=theGps;
	}

    @Override
    public void handleMessage(Message msg) {
    	gps.locationView.setText(gps.address);
    	gps.signalValue.setText(gps.signalQuality);
    	gps.speedValue.setText(gps.speedText);
    	gps.altitudeValue.setText(gps.altitudeText);
    	// A latitude or longitude of exactly 0 counts as no fix, so the camera stays put;
    	// otherwise it zooms to level 16 on the point.
    	if(gps.longitude!=0 && gps.latitude!=0 && gps.map!=null)
    		gps.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.latitude,gps.longitude), 16 ));
       
		super.handleMessage(msg);
	}
}
