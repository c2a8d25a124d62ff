/*
 * Maps each pointer of a touch event to one of four circles for the multitouch test. Touched
 * circles pulse once per ready cycle. A stage passes when the needed circles are held at the same
 * time: circles 0 and 1 in stage 0, and all four in stage 1.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.MotionEvent;
import android.view.View;

class MultitouchTouchListener implements View.OnTouchListener {
    final TestView_Multitouch multitouch;

    MultitouchTouchListener(TestView_Multitouch multitouch) {
        this.multitouch = multitouch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean[] touches = new boolean[4];
        for (int index = 0; index < 4; index++) {
            touches[index] = false;
        }

        boolean anyTouch = false;
        for (int index = 0; index < event.getPointerCount(); index++) {
            int x = (int) event.getX(index);
            int y = (int) event.getY(index);
            // findTouchedCircle gives -1 for a miss; any other result is used as an index into the
            // four-slot touches array.
            int circleId = multitouch.findTouchedCircle(x, y);
            if (circleId != -1) {
                touches[circleId] = true;
                anyTouch = true;
            }
        }

        if (multitouch.running && anyTouch) {
            // running is cleared on the first touch that hits a circle, so pulses start once until
            // MultitouchReadyListener sets it again.
            multitouch.running = false;
            for (int index = 0; index < 4; index++) {
                if (touches[index] == true) {
                    multitouch.animatePulse(index);
                }
            }
        }

        if (multitouch.stage == 0 && touches[0] == true && touches[1] == true) {
            multitouch.passed = true;
        } else if (multitouch.stage == 1 && touches[0] == true && touches[1] == true && touches[2] == true &&
                touches[3] == true) {
            multitouch.passed = true;
        }

        if (multitouch.passed) {
            // With circleCount at 0, the next countdown tick drops below 0 and advances the stage
            // at once.
            multitouch.circleCount = 0;
        }

        // Returning true consumes the event, so later moves of the same gesture keep arriving
        // here.
        return true;
    }
}
