/*
 * Posts an empty message to call.handler every 100 ms until call.step reaches 4. An interrupt is
 * logged and the loop keeps going.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class CallTickRunnable implements Runnable {

	final TestView_Call call;
	CallTickRunnable(TestView_Call call) {
		this.call = call;
	}
	@Override
	public void run() {
		while (call.step < 4) {
			call.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
