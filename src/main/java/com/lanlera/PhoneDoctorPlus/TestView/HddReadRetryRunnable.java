/*
 * Delayed task from HddTaskHandler that reruns the read test with the same thread count, the
 * single retry after a slower pass.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class HddReadRetryRunnable implements Runnable {
	final HddTaskHandler taskHandler;

	HddReadRetryRunnable(HddTaskHandler theTaskHandler) {
		taskHandler = theTaskHandler;
	}

	public void run() {
		taskHandler.hdd.startReadTest(taskHandler.hdd.threadCount);
	}
}
