/*
 * Background loop that posts an empty message to the progress handler every 100 ms until the
 * storage test reaches stage 4.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class HddProgressRunnable implements Runnable {
	final TestView_HDD hdd; 
	
	HddProgressRunnable (TestView_HDD theHdd) {
		hdd=theHdd;
	}
	public void run() {
        while(hdd.stage<4) {
			hdd.handler.sendEmptyMessage(0);
            try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
