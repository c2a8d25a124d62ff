/*
 * Reads one numbered file from the activity's external cache directory, line by line to its end.
 * If the file could be opened, it then sends empty message 0 to the activity's progress handler,
 * so each finished file counts as one step.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

class HddTestTask implements Runnable {
	final TestView_HDD activity;
	int fileIndex;

	HddTestTask(TestView_HDD activity, int fileIndex) {
		this.activity = activity;
		this.fileIndex = fileIndex;
	}

	@Override
	public void run() {
		BufferedReader bufferedReader;
		String cacheDir;
		String fileName;
		FileInputStream fis = null;
		File externalCacheDir = activity.getExternalCacheDir();
		cacheDir = externalCacheDir != null ? externalCacheDir.toString() : null;
		// For fileIndex 3 the path becomes the cache directory plus /hddTest_3.
		fileName = "/hddTest_" + Integer.toString(fileIndex);
		try {
			if ((cacheDir != null) && (cacheDir.length() > 0)) {
				fis = new FileInputStream(cacheDir + fileName);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// A missing cache directory or file sends no message. A read error is printed and the
		// message is still sent.
		if (fis != null) {
			// Read the whole test file, then report one step of progress
			bufferedReader = new BufferedReader(
					new InputStreamReader(fis));
			try {
				while (bufferedReader.readLine() != null)
					;
				bufferedReader.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.progressHandler.sendEmptyMessage(0);
		}
	}
}
