/*
 * Handles a "no" to the like prompt. It stores -2 for APP_ISRATED in phonedoctor.db, logs the
 * answer to Flurry and to the analytics Tracker, then opens the feedback email through
 * MainActivity.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

class NoRatingDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	private final Context context;
	
	NoRatingDialogListener(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//If user does not like the app, set APP_ISRATED to -2.
		PhoneDoctorDbHelper.execSql(context, "phonedoctor.db", "UPDATE APP_CONFIG SET VALUE=-2 WHERE KEY='APP_ISRATED'");
		
		//Track the event
		DeviceUtil.logFlurryEvent("APP", "Like", "NO");	
	    ((AnalyticsApp) activity.getApplication()).getTracker().send(new HitBuilders.EventBuilder()
        .setCategory("APP")
        .setAction("isLike")
        .setLabel("NO")
        .build());
	    
	    // Runs last, so the rating state and events are recorded before the activity hands off to
	    // email.
	    activity.sendFeedbackEmail();
	}
}
