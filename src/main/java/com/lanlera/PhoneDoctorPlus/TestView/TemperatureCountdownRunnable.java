/*
 * Sends the temperature handler one tick per second until state reaches 1. An interrupt only
 * shortens the current sleep.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class TemperatureCountdownRunnable implements Runnable {
	final TestView_Temperature temperature;
	
	TemperatureCountdownRunnable(TestView_Temperature temperature) {
		this.temperature = temperature;
	}
	
	@Override
	public void run() {
		while (temperature.state < 1) {
			temperature.uiHandler.sendEmptyMessage(0);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
