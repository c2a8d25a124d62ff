/*
 * Starts the CPU benchmark again, asking performTask for two more threads than the last run used.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class CpuTaskRunnable implements Runnable {
    final CpuTestHandler handler;

    CpuTaskRunnable(CpuTestHandler mCpuTestHandler) {
        this.handler = mCpuTestHandler;
    }

    @Override
    public void run() {
        this.handler.cpu.performTask(this.handler.cpu.threadCount + 2);
    }
}
