/*
 * Delayed task that reruns the memory test with the same threadCount, to retry a run that was not
 * faster.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class MemoryRepeatRunnable implements Runnable {
    final MemorySpeedHandler handler;

    MemoryRepeatRunnable(MemorySpeedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.memory.startMemoryTest(handler.memory.threadCount);
    }
}
