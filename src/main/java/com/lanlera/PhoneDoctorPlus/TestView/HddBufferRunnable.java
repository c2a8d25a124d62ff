/*
 * Worker task that calls writeTempFile with the write buffer and 8*1024, then notifies the
 * progress handler whether or not an IOException occurred.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import java.io.IOException;

class HddBufferRunnable implements Runnable {
	final TestView_HDD hdd; 
	
	HddBufferRunnable (TestView_HDD theHdd) {
		hdd=theHdd;
	}
	public void run() {
		try {
			hdd.writeTempFile(hdd.writeBuffer, 8*1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
		hdd.progressHandler.sendEmptyMessage(0);            
	}
}
