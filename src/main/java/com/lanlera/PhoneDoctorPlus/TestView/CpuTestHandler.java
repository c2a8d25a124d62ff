/*
 * Collects completion messages from the CPU benchmark's worker tasks on the handler's thread. Each
 * message counts one finished task. When the count reaches threadCount, the run's elapsed time
 * becomes a score. Then either a larger run is scheduled, or the test ends, marking a failure
 * below 500 and storing the score in the PHONE_INFO table.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

class CpuTestHandler extends Handler {
    final TestView_CPU cpu;

    CpuTestHandler(TestView_CPU mTestView_CPU) {
        this.cpu = mTestView_CPU;
    }

    @Override
    public void handleMessage(Message msg) {
        double max = 0.0d;
        this.cpu.completedCount++;
        Log.i("CPUTest", "taskHandler Done:" + Integer.toString(this.cpu.completedCount) + "/" + Integer.toString(this.cpu.threadCount));
        if (this.cpu.completedCount == this.cpu.threadCount) {
            this.cpu.endTime = System.currentTimeMillis();
            // elapsed is the run's wall time in ms.
            int elapsed = (int) (this.cpu.endTime - this.cpu.startTime);
            if (elapsed > 0) {
                // The score is 10000 divided by the elapsed seconds, so 4000 ms gives 2500; an
                // elapsed time of zero or less leaves it at 0.
                max = 10000.0f / (elapsed / 1000.0f);
            }
            Log.i("CPUTest", "taskHandler Score:" + Integer.toString(this.cpu.testResult) + "/" + Integer.toString((int) max));
            // A run that does not beat the best score ends the test, and the earlier best stays as
            // the result.
            if (this.cpu.testResult < max) {
                this.cpu.testResult = (int) max;
                // Keep retrying with two more threads while the score improves, up to 8 threads
                if (this.cpu.threadCount + 2 > 8) {
                    if (this.cpu.testResult < 500) {
                        this.cpu.passed = false;
                    }
                    this.cpu.running = false;
                    PhoneDoctorDbHelper.execSql(this.cpu.getApplicationContext(), "phonedoctor.db", "UPDATE PHONE_INFO SET VALUE='" + Integer.toString(this.cpu.testResult) + "' WHERE KEY='phone_cpuScore'");
                    return;
                }
                // The next, larger run starts one second later through a new Handler.
                new Handler().postDelayed(new CpuTaskRunnable(this), 1000);
            } else {
                if (this.cpu.testResult < 500) {
                    this.cpu.passed = false;
                }
                this.cpu.running = false;
                PhoneDoctorDbHelper.execSql(this.cpu.getApplicationContext(), "phonedoctor.db", "UPDATE PHONE_INFO SET VALUE='" + Integer.toString(this.cpu.testResult) + "' WHERE KEY='phone_cpuScore'");
            }
        }
    }
}
