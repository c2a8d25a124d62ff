/*
 * Handler whose every message refreshes BatteryFragment's charge time; message content is ignored,
 * so senders may post empty messages.
 */
package com.lanlera.PhoneDoctorPlus;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final BatteryFragment owner;

	RefreshHandler(BatteryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		//Refresh charging time
		owner.updateChargeTime();
		super.handleMessage(msg);
	}

}
