/*
 * Opens MainActivity from the loading screen with custom enter and leave animations. It then
 * finishes LoadActivity so Back does not return to it.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.Intent;

class LaunchMainRunnable implements Runnable {

	final LoadActivity activity;

	LaunchMainRunnable(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		Intent intent=new Intent(activity,MainActivity.class);
		activity.startActivity(intent);
		// Must come right after startActivity to apply to this transition.
		activity.overridePendingTransition(
				R.anim.animation_enter, R.anim.animation_leave);
		activity.finish();
	}

}
