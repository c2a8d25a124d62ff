/*
 * Handles a click on a rating dialog by recording in the local config table that the app was
 * rated, logging the choice to Flurry and Google Analytics, and then opening the app's Play Store
 * page.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

class RateClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final Context context;

	RateClickListener(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Runs before the analytics and store steps, so the rated flag is saved even when no store
		// app can be opened.
		PhoneDoctorDbHelper.execSql(context, "phonedoctor.db", "UPDATE APP_CONFIG SET VALUE=1 WHERE KEY='APP_ISRATED'");
		
		DeviceUtil.logFlurryEvent("APP", "Like", "YES");
        AnalyticsApp analyticsApp = (AnalyticsApp) activity.getApplication();
		Tracker tracker = analyticsApp.getTracker();
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory("APP")
			.setAction("isLike")
			.setLabel("YES")
			.build());
		
		String PLAY_STORE = "market://details?id=";
		Context context = activity;
		// The market: URI plus the package name points at this app's listing; without a handler
		// the catch ends the click quietly.
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(
				PLAY_STORE + context.getPackageName()));
		try {
			activity.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			// No app can open the store page on this device.
		}
	}
}
