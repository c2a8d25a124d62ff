/*
 * Dialog button handler that calls the speaker test screen's onBackPressed for any button, since
 * which is ignored.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class SpeakerDialogClickListener implements DialogInterface.OnClickListener {
    final TestView_Speaker speaker;

    SpeakerDialogClickListener(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        speaker.onBackPressed();
    }
}
