package com.lanlera.PhoneDoctorPlus.TestView;

/**
 * Delayed task from HddTaskHandler that reruns the write test with the same thread count, the
 * single retry after a slower pass.
 */
class HddWriteRetryRunnable implements Runnable {
	final HddTaskHandler taskHandler;

	HddWriteRetryRunnable(HddTaskHandler theTaskHandler) {
		taskHandler = theTaskHandler;
	}

	public void run() {
		taskHandler.hdd.startWriteTest(taskHandler.hdd.threadCount);
	}
}
