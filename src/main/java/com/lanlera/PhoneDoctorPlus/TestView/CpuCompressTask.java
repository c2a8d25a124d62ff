/*
 * Compresses bitmap cpu.src[index] to JPEG at quality 50, count times, into one reused in-memory
 * stream. It then posts to cpu.frameHandler and clears that array slot.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class CpuCompressTask implements Runnable {
	final TestView_CPU cpu;
	int index;
	int count;
	CpuCompressTask(TestView_CPU cpu, int index, int count) {
		this.cpu = cpu;
		this.index = index;
		this.count = count;
	}
	@Override
	public void run() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		Log.i("CPUTest", "cpuRunnable " + Integer.toString(index) + ":" + Integer.toString(count));
		for(int i = 0; i < count; i++){
			cpu.src[index].compress(Bitmap.CompressFormat.JPEG, 50, os);
			// Resetting after each pass keeps the buffer to one encoded image instead of count
			// images.
			os.reset();
		}
		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cpu.frameHandler.sendEmptyMessage(0);

		//clear task
		cpu.src[index] = null;
	}
}
