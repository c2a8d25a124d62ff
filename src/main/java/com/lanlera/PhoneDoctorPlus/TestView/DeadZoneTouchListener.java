package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.MotionEvent;
import android.view.View;

/**
 * Maps each pointer to a grid cell blockScale pixels wide. For example, x minus leftMargin of 250
 * with blockScale 100 gives column 2.
 */
class DeadZoneTouchListener implements View.OnTouchListener {

    final TestView_DeadZone activity;

    DeadZoneTouchListener(final TestView_DeadZone activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        for (int i = 0; i < event.getPointerCount(); i++) {
            final int x = (int) event.getX(i);
            final int y = (int) event.getY(i);
            final int col = (x - this.activity.leftMargin) / activity.blockScale;
            final int row = (y - this.activity.topMargin) / activity.blockScale;
            // boxes are laid out six per row
            final int boxIdx = row * 6 + col;

            // Columns past the sixth and indices at or beyond blocks fall outside the grid and are
            // ignored.
            if (col < 6 && boxIdx < this.activity.blocks) {
                this.activity.markBlock(boxIdx);
            }
        }
        return true;
    }
}
