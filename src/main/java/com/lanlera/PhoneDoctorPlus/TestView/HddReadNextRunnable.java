/*
 * Delayed task from HddTaskHandler that reruns the read test with one more thread after a pass
 * raised the best read speed.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class HddReadNextRunnable implements Runnable {
	final HddTaskHandler taskHandler;

	HddReadNextRunnable(HddTaskHandler theTaskHandler) {
		taskHandler = theTaskHandler;
	}

	public void run() {
		taskHandler.hdd.startReadTest(taskHandler.hdd.threadCount + 1);
	}
}
