package com.lanlera.PhoneDoctorPlus.TestView;

/**
 * Delayed task from HddTaskHandler that reruns the write test with one more thread after a pass
 * raised the best write speed.
 */
class HddWriteNextRunnable implements Runnable {
	final HddTaskHandler taskHandler;

	HddWriteNextRunnable(HddTaskHandler theTaskHandler) {
		taskHandler = theTaskHandler;
	}

	public void run() {
		taskHandler.hdd.startWriteTest(taskHandler.hdd.threadCount + 1);
	}
}
