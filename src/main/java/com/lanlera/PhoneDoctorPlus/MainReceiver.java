/*
 * On any broadcast, asks MainActivity to report the referrer; the received context and intent are
 * not read.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    activity.reportReferrer();
	}	
}
