package com.lanlera.PhoneDoctorPlus.TestView;

/**
 * One thread's share of the test: copy arrA[index] into arrB[index], report, then drop both
 * buffers.
 */
class MemoryArrayCopyTask implements Runnable {
    final TestView_Memory memory;
    int index;

    MemoryArrayCopyTask(TestView_Memory memory, int index) {
        this.memory = memory;
        this.index = index;
    }

    @Override
    public void run() {
        System.arraycopy(memory.arrA[index], 0, memory.arrB[index], 0, memory.arrA[index].length);
        // Reported before the references are cleared, so the measured time covers only the copy.
        memory.resultHandler.sendEmptyMessage(0);

        memory.arrB[index] = null;
        memory.arrA[index] = null;
    }
}
