/*
 * Skip button for the multitouch test. It sets stage 2 and circleCount 0, calls advanceStage, and
 * interrupts timerThread if there is one.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class MultitouchSkipListener implements View.OnClickListener {
    final TestView_Multitouch multitouch;

    MultitouchSkipListener(TestView_Multitouch multitouch) {
        this.multitouch = multitouch;
    }

    @Override
    public void onClick(View v) {
        multitouch.stage = 2;
        multitouch.circleCount = 0;

        multitouch.advanceStage();

        // The interrupt cuts the ticking thread's sleep short; with stage at 2, its loop then
        // exits.
        if (multitouch.timerThread != null)
            multitouch.timerThread.interrupt();
    }
}
