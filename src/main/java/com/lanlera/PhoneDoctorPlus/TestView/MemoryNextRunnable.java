/*
 * Delayed task that reruns the memory test with one more thread, e.g. from 2 threads to 3.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class MemoryNextRunnable implements Runnable {
    final MemorySpeedHandler handler;

    MemoryNextRunnable(MemorySpeedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.memory.startMemoryTest(handler.memory.threadCount + 1);
    }
}
