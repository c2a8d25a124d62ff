package com.lanlera.PhoneDoctorPlus.TestView;

// Keeps posting progress updates until all speaker items are done.
class SpeakerProgressRunnable implements Runnable {
    final TestView_Speaker speaker;

    SpeakerProgressRunnable(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    /**
     * The loop ends only when the handler brings currentTest to 4. An interrupt is logged and the
     * loop keeps going.
     */
    public void run() {
        while (speaker.currentTest < 4) {
            speaker.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
