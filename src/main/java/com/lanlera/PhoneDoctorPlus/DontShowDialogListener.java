/*
 * Dialog button handler for a "don't show" answer to the like prompt. It logs the answer to Flurry
 * and to the app's analytics Tracker, then stores -1 for APP_ISRATED in phonedoctor.db.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

/**
 * The UPDATE changes nothing if no APP_ISRATED row exists; no row is inserted here.
 */
class DontShowDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	private final Context context;
	
	DontShowDialogListener(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//Track the event
		DeviceUtil.logFlurryEvent("APP", "Like", "DON'T SHOW");
	    ((AnalyticsApp) activity.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
        .setCategory("APP")
        .setAction("isLike")
        .setLabel("DON'T SHOW")
        .build());
		
		//If user disallow rating us, set APP_ISRATED to -1.
		PhoneDoctorDbHelper.execSql(context, "phonedoctor.db", "UPDATE APP_CONFIG SET VALUE=-1 WHERE KEY='APP_ISRATED'");
	}
}
