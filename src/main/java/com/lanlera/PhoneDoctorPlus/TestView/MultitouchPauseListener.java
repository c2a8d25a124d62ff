/*
 * Toggles the multitouch test's paused flag. Only pausing changes the image. On resume, the pause
 * image stays until the next countdown tick shows the current number.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

import com.lanlera.PhoneDoctorPlus.R;

class MultitouchPauseListener implements View.OnClickListener {
    final TestView_Multitouch multitouch;

    MultitouchPauseListener(TestView_Multitouch multitouch) {
        this.multitouch = multitouch;
    }

    @Override
    public void onClick(View v) {
        // While paused, the countdown handler stops and the pause image shows.
        multitouch.paused = !multitouch.paused;
        if (multitouch.paused)
            multitouch.timeButton.setImageResource(R.drawable.checkup_countdown_pause);
    }
}
