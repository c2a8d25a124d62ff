/*
 * Touch listener for the dead-pixel screen that drops a touch ring for each pointer when the first
 * finger goes down. The ring snaps to a hidden point's stored position when findHitPixel reports a
 * hit; otherwise it goes at the raw touch position. The listener consumes every event.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.MotionEvent;
import android.view.View;

class DeadPixelTouchListener implements View.OnTouchListener {
    final TestView_DeadPixal activity;

    DeadPixelTouchListener(final TestView_DeadPixal view) {
        super();
        activity = view;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        // Only the first finger's press matches ACTION_DOWN. Later fingers arrive as pointer-down
        // actions and are skipped.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                final int x = (int) event.getX(i);
                final int y = (int) event.getY(i);
                final int pixIdx = activity.findHitPixel(x, y);

                if (pixIdx != -1) {
                    // pointsPos row 0 holds x and row 1 holds y.
                    activity.addTouchRing(activity.pointsPos[0][pixIdx], activity.pointsPos[1][pixIdx]);
                } else {
                    activity.addTouchRing(x, y);
                }
            }
        }
        return true;
    }
}
