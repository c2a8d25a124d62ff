/*
 * Collects completion messages from the memory test's worker threads on the main thread. When the
 * last worker of a run reports, it works out the run's speed and decides what comes next. A faster
 * run below the thread limit schedules another run with one more thread. A slower run is retried
 * with the same threadCount, but at most twice in a row. Otherwise the test ends: running becomes
 * false and speedMbps is written to the phone_memSpeed row of phonedoctor.db.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

class MemorySpeedHandler extends Handler {
    final TestView_Memory memory;

    MemorySpeedHandler(TestView_Memory memory) {
        this.memory = memory;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each worker sends one message, so a run is complete when finishedThreads equals
        // threadCount.
        memory.finishedThreads++;
        double memSpeed = 0;

        Log.i("MEMTest", "taskHandler Done:" + Integer.toString(memory.finishedThreads) + "/" + Integer.toString
                (memory.threadCount));

        if (memory.finishedThreads == memory.threadCount) {
            memory.lastTime = System.currentTimeMillis();
            int timeUsed = (int) (memory.lastTime - memory.startTime);
            if (timeUsed > 0) {
                // Speed is threadCount * taskMemMb * 2 divided by elapsed seconds. For example, 4
                // threads, taskMemMb 8 and 500 ms give 4*8*2/0.5 = 128. A run timed at 0 ms leaves
                // memSpeed at 0.
                memSpeed = memory.threadCount * memory.taskMemMb * 2 / (timeUsed / 1000f);
            }

            // ratio of the per-thread speed now to the per-thread speed of the previous run
            float utilization = 0.0f;
            // The ratio divides speedMbps by threadCount - 1, treating it as the result of a run
            // with one fewer thread. For example, 300 over 3 threads is 100 per thread; 220 over 2
            // threads is 110; the ratio is about 0.91. With one thread it stays 0.
            if (memory.threadCount > 1) {
                float speedPerThread1 = (float) memSpeed / memory.threadCount;
                float speedPerThread2 = (float) memory.speedMbps / (memory.threadCount - 1);
                utilization = speedPerThread1 / speedPerThread2;
            }
            Log.i("MEMTest", "Speed:" + Integer.toString(memory.speedMbps) + "/" + Double.toString(memSpeed) +
                    "/" + utilization);
            // Only a run strictly faster than the stored speedMbps counts as better. Resetting
            // counter means retries count only consecutive runs that were not faster.
            if (memory.speedMbps < memSpeed) {
                memory.counter = 0;
                if (memory.threadCount + 1 > memory.defaultThreads) {
                    // The final figure adds a share of the per-thread speed based on the ratio.
                    // For memSpeed 300 and 3 threads this gives 300 + 100*2.5 = 550 above 0.9, 400
                    // above 0.5, 350 above 0.2, and plain 300 otherwise.
                    if (utilization > 0.9f) {
                        memory.speedMbps = (int) (memSpeed + memSpeed / memory.threadCount * 2.5);
                    } else if (utilization > 0.5f) {
                        memory.speedMbps = (int) (memSpeed + memSpeed / memory.threadCount);
                    } else if (utilization > 0.2f) {
                        memory.speedMbps = (int) (memSpeed + memSpeed / memory.threadCount / 2);
                    } else {
                        memory.speedMbps = (int) memSpeed;
                    }

                    // A final speed below 100 clears allocationOk.
                    if (memory.speedMbps < 100)
                        memory.allocationOk = false;

                    memory.running = false;
                    PhoneDoctorDbHelper.execSql(memory.getApplicationContext(), "phonedoctor.db", "UPDATE " +
                            "PHONE_INFO SET " +
                            "VALUE='" + Integer.toString(memory.speedMbps) + "' " +
                            "WHERE " +
                            "KEY='phone_memSpeed'");
                } else {
                    // This run becomes the baseline that the next run's ratio divides by its
                    // threadCount - 1.
                    memory.speedMbps = (int) memSpeed;

                    System.gc();
                    (new Handler()).postDelayed(new MemoryNextRunnable(this), 2000);
                }
            } else {
                // counter values 0 and 1 trigger a retry. The third consecutive run that is not
                // faster ends the test.
                if (memory.counter < 2) {
                    memory.counter++;
                    System.gc();
                    (new Handler()).postDelayed(new MemoryRepeatRunnable(this), 2000);
                } else {
                    // On this path speedMbps still holds the best earlier run, not this slower
                    // memSpeed.
                    if (memory.speedMbps < 100)
                        memory.allocationOk = false;

                    memory.counter = 0;
                    memory.running = false;
                    PhoneDoctorDbHelper.execSql(memory.getApplicationContext(), "phonedoctor.db", "UPDATE " +
                            "PHONE_INFO SET " +
                            "VALUE='" + Integer.toString(memory.speedMbps) + "' " +
                            "WHERE " +
                            "KEY='phone_memSpeed'");
                }
            }
        }
    }
}
