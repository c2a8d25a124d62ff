/*
 * Click handler that runs the speaker test screen's onBackPressed when its view is tapped.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class SpeakerBackClickListener implements View.OnClickListener {
    final TestView_Speaker speaker;

    SpeakerBackClickListener(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public void onClick(View arg0) {
        speaker.onBackPressed();
    }
}
