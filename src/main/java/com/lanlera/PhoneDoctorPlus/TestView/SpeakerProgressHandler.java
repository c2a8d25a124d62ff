package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

// Update progress bar of SPK test
class SpeakerProgressHandler extends Handler {
    final TestView_Speaker speaker;

    SpeakerProgressHandler(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    /**
     * Each message lowers countdown by 0.1. At 0 or below, the next of the 4 items starts and
     * countdown resets to 5.0, which is about fifty messages or 5 s at 100 ms.
     */
    @Override
    public void handleMessage(Message msg) {
        if (speaker.countdown <= 0) {
            speaker.countdown = 5.0f; // counts down by 0.1 per message before the next item
            speaker.currentTest += 1;
            // Item 3 shows 3 * 100 / 4 = 75%.
            speaker.percentText.setText(Integer.toString(speaker.currentTest * 100 / 4) + "%");

            if (speaker.currentTest <= 4)
                speaker.moveHighlight(speaker.currentTest); //slide out the item be tested.

            speaker.animateIndicator((speaker.currentTest - 1) / 4.0f, speaker.currentTest / 4.0f);
            speaker.showResult();
        } else {
            speaker.countdown -= 0.1f;
        }

        super.handleMessage(msg);
    }
}
