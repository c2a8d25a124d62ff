/*
 * Runs the location check. onCreate builds the screen, warns when neither GPS nor network location
 * is on, and starts a polling thread. Locations reach updateLocation, which writes the shared text
 * and coordinate fields. The listener, handler, buttons and dialog buttons are helper classes that
 * hold this activity and use its package-private members. The state field decides how the screen
 * is left: advance opens a pass or fail screen only at 1, while back sets 2, stops updates and the
 * thread, and returns to the main screen.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.io.IOException;
import java.util.List;

/**
 * GPS test screen. While state is 0 a thread polls the location every 5 seconds and the screen
 * shows the fix on the map with its address, signal, speed and altitude. Save passes and stores
 * the fix, Cancel fails; both move state to 1, where advance opens the result screen.
 */
public class TestView_GPS extends Activity {
	TextView locationView, signalValue, speedValue, altitudeValue;
	GoogleMap map = null;

	LocationManager  locationManager;
	/**
	 * Made once with the object, so advance and onBackPressed remove the same listener instance
	 * that was registered.
	 */
	LocationListener locationListener = new GpsLocationListener(this);
	Handler          handler = new GpsUiHandler(this);
	/**
	 * Kept only so that back can interrupt the thread.
	 */
	private Thread   pollThread = null;

	/** 0 = polling, 1 = show result, 2 = left via back. */
	int     state  = 0;
	boolean passed = false;

	// The last fix, as shown on screen. A coordinate of 0 means no fix yet.
	double  latitude = 0, longitude = 0;
	/**
	 * Written by updateLocation. Speed and altitude start empty, so nothing shows for them before
	 * the first location.
	 */
	String  address, signalQuality, speedText = "", altitudeText = "";

	/**
	 * Takes a fix from the listener or the polling thread; null means no fix, which keeps the
	 * last one and only shows no signal.
	 */
	final void updateLocation(Location location) {
		// A null location returns before the speed and altitude texts are set, so those keep their
		// last values.
		if (location == null) {
			signalQuality = getString(R.string.LOCALIZE_GPSTEST_NO_SIGNAL);
			return;
		}
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		// The coordinates serve as the address when the geocoder finds nothing or fails. For
		// example, 51.5, -0.12 gives 51.500000,-0.120000 with six decimals from %f.
		address = String.format("%f,%f", latitude, longitude);
		try {
			List<Address> found = new Geocoder(this).getFromLocation(latitude, longitude, 1);
			if (found != null && !found.isEmpty())
				address = found.get(0).getAddressLine(0);
		} catch (IOException e) {
			// An I/O failure keeps the coordinate text and still goes on to fill the signal, speed
			// and altitude texts.
			e.printStackTrace();
		}
		signalQuality = getString(R.string.LOCALIZE_GPSTEST_SIGNAL, location.getAccuracy());
		// m/s to km/h
		speedText = getString(R.string.LOCALIZE_GPSTEST_SPEED, location.getSpeed() * 3.6f);
		altitudeText = getString(R.string.LOCALIZE_GPSTEST_ALTITUDE, location.getAltitude());
	}

	// Moves on to the next test state; only state 1 does anything.
	final void advance() {
		if (state != 1)
			return;
		// Updates stop before the screen leaves, so the listener no longer calls into this
		// finished activity.
		locationManager.removeUpdates(locationListener);
		Intent intent = new Intent();
		// The result screen gets the item id, plus a score of 100 on pass and 0 on fail.
		intent.putExtra("ITEM_ID", 19);
		if (passed) {
			intent.setClass(this, SuccessView.class);
			intent.putExtra("SCORE", 100);
		} else {
			intent.setClass(this, FailedView.class);
			intent.putExtra("SCORE", 0);
		}
		startActivity(intent);
		// Finishing takes this screen off the back stack, so back from the result screen does not
		// come here again.
		finish();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the activity ends only through the finish below, after the main
		// screen is opened.
		locationManager.removeUpdates(locationListener);
		// Ends the polling loop; advance does nothing at 2.
		state = 2;
		if (pollThread != null)
			pollThread.interrupt();
		Intent intent = new Intent();
		intent.putExtra("ITEM_ID", 19);
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_gps);

		locationView = (TextView) findViewById(R.id.locationView);
		signalValue = (TextView) findViewById(R.id.signalValue);
		speedValue = (TextView) findViewById(R.id.speedValue);
		altitudeValue = (TextView) findViewById(R.id.altitudeValue);
		// The map stand-in is a plain view, so it is made here and put in its frame.
		map = new GoogleMap(this);
		((FrameLayout) findViewById(R.id.mapLayout)).addView(map);
		findViewById(R.id.backBtn).setOnClickListener(new GpsBackClickListener(this));
		findViewById(R.id.saveBtn).setOnClickListener(new GpsSaveClickListener(this));
		findViewById(R.id.cancelBtn).setOnClickListener(new GpsCancelClickListener(this));

		// These texts are set before the first message to the handler, so the handler has
		// something to show before any location arrives.
		address = getString(R.string.LOCALIZE_GPSTEST_SEARCHING);
		signalQuality = getString(R.string.LOCALIZE_GPSTEST_NO_SIGNAL);
		handler.sendEmptyMessage(0);

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// With location off the polling still runs, so a return from the settings picks it up.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// A touch outside cannot dismiss the dialog, so the user must pick settings or cancel.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.LOCALIZE_GPSTEST_DISABLED_ALERT_TITLE);
			builder.setMessage(R.string.LOCALIZE_GPSTEST_DISABLED_ALERT);
			builder.setPositiveButton(R.string.LOCALIZE_GPSTEST_DISABLED_ALERT_SETTINGS, new GpsSettingsDialogListener(this));
			builder.setNegativeButton(R.string.LOCALIZE_GPSTEST_DISABLED_ALERT_CANCEL, new GpsDisabledDialogListener(this));
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// The thread starts whether or not the disabled-location dialog is showing.
		pollThread = new Thread(new GpsPollingRunnable(this));
		pollThread.start();
	}
}
