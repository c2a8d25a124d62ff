/*
 * On any message, starts MainActivity and finishes LoadActivity. msg.what is ignored, and the
 * handler runs on the Looper of the thread that created it.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoadToMainHandler extends Handler {

	final LoadActivity activity;

	LoadToMainHandler(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
				
		Intent intent=new Intent(activity,MainActivity.class);
		activity.startActivity(intent);
		
		activity.finish();
		
		super.handleMessage(msg);
		
	}

}
