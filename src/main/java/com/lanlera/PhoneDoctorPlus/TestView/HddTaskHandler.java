package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

/**
 * Main-thread handler that counts finished worker threads of the current storage pass and measures
 * the speed once all threadCount have reported. In the write stage (2) and the read stage (3), a
 * faster pass raises the best speed and, after 2 s, starts a pass with one more thread. The first
 * slower pass gets one retry at the same thread count. A second slower pass ends the stage: the ok
 * flag is set at 10 or more, running is cleared and the best speed is stored in PHONE_INFO.
 */
class HddTaskHandler extends Handler {
	final TestView_HDD hdd;

	HddTaskHandler(TestView_HDD theHdd) {
		hdd = theHdd;
	}

	@Override
	public void handleMessage(Message msg) {
		hdd.finishedThreads++;
		Log.i("HDDTest", "taskHandler Done:"
				+ Integer.toString(hdd.finishedThreads) + "/"
				+ Integer.toString(hdd.threadCount));
		if (hdd.finishedThreads == hdd.threadCount) {
			hdd.endTime = System.currentTimeMillis();
			// temp stays -1 when timeDelta is 0 or less, so such a pass does not beat a best speed
			// of -1 or more.
			int temp = -1, timeDelta = (int) (hdd.endTime - hdd.startTime);
			switch (hdd.stage) {
			case 2:
				if (timeDelta > 0) {
					// The formula counts 20 MiB per thread in int steps, e.g. 2 threads in 800 ms:
					// 41943040/800=52428, *1000=52428000, /1024/1024 gives 49; the first product
					// fits an int up to 102 threads.
					temp = hdd.threadCount * 20 * 1024 * 1024
							/ timeDelta * 1000 / 1024 / 1024;
				}
				Log.i("HDDTest", "Speed:" + Integer.toString(hdd.writeSpeed)
						+ "/" + Integer.toString(temp));
				if (hdd.writeSpeed < temp) {
					hdd.writeSpeed = temp;
					hdd.progressCount = 0;
					// new Handler() binds to the looper running this handleMessage, so the next
					// pass starts on that thread.
					new Handler().postDelayed(new HddWriteNextRunnable(this), 2000);
				} else if (hdd.progressCount < 1) {
					hdd.progressCount++;
					new Handler().postDelayed(new HddWriteRetryRunnable(this), 2000);
				} else {
					if (hdd.writeSpeed < 10)
						hdd.writeOk = false;
					else
						hdd.writeOk = true;
					hdd.progressCount = 0;
					// Clearing running lets HddProgressHandler move on to the next stage.
					hdd.running = false;
					PhoneDoctorDbHelper.execSql(hdd.getApplicationContext(),
							"phonedoctor.db",
							"UPDATE PHONE_INFO SET VALUE='"
									+ Integer.toString(hdd.writeSpeed)
									+ "' WHERE KEY='phone_hddWrite'");
				}
				break;
			// The read stage mirrors the write stage, using readSpeed, readOk and the
			// phone_hddRead key.
			case 3:
				if (timeDelta > 0) {
					temp = hdd.threadCount * 20 * 1024 * 1024
							/ timeDelta * 1000 / 1024 / 1024;
				}
				Log.i("HDDTest", "Speed:" + Integer.toString(hdd.readSpeed)
						+ "/" + Integer.toString(temp));
				if (hdd.readSpeed < temp) {
					hdd.readSpeed = temp;
					hdd.progressCount = 0;
					new Handler().postDelayed(new HddReadNextRunnable(this), 2000);
				} else if (hdd.progressCount < 1) {
					hdd.progressCount++;
					new Handler().postDelayed(new HddReadRetryRunnable(this), 2000);
				} else {
					if (hdd.readSpeed < 10)
						hdd.readOk = false;
					else
						hdd.readOk = true;
					hdd.progressCount = 0;
					hdd.running = false;
					PhoneDoctorDbHelper.execSql(hdd.getApplicationContext(),
							"phonedoctor.db",
							"UPDATE PHONE_INFO SET VALUE='"
									+ Integer.toString(hdd.readSpeed)
									+ "' WHERE KEY='phone_hddRead'");
				}
				break;
			}
		}
	}
}
