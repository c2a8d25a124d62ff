/*
 * Handles the dead-pixel test's ticks on the UI thread; DeadPixelLoopRunnable sends one every 100
 * ms, so a stageTimer of 10 lasts about 100 ticks, roughly ten seconds. When stage 0 or 1 runs
 * out, the handler hides that stage's full-screen image. It fails the item unless exactly three
 * touches were made and all three points were found. It then removes the touch rings, moves to the
 * next stage and animates the progress bar.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * One tick of the dead-pixel test. Each message shrinks stageTimer by 0.1; when it reaches zero,
 * the current stage is scored and the test advances.
 */
class DeadPixelHandler extends Handler {
    final TestView_DeadPixal activity;

    DeadPixelHandler(final TestView_DeadPixal view) {
        super();
        activity = view;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (activity.stageTimer <= 0.0f) {
            if (activity.testStage == 0) {
                activity.blackImg.setVisibility(View.GONE);
                //check pass condition
                if (activity.touchBtnIndex != 3) activity.item0Passed = false;
                for(int i = 0; i < 3; i++) {
                    if (!activity.pointsFound[i]) {
                        activity.item0Passed = false;
                        break;
                    }
                }
            } else if (activity.testStage == 1) {
                activity.whiteImg.setVisibility(View.GONE);
                //check pass condition
                if (activity.touchBtnIndex != 3) activity.item1Passed = false;
                for(int i = 0; i < 3; i++) {
                    if (!activity.pointsFound[i]) {
                        activity.item1Passed = false;
                        break;
                    }
                }
            }

            //clean up rings
            for (int i = 0; i < activity.touchBtnIndex; i++) {
                // Slots below touchBtnIndex may already be null, so only rings that exist are
                // removed from rootLayout and cleared.
                if(activity.touchRings[i] != null) {
                    activity.rootLayout.removeView(activity.touchRings[i]);
                    activity.touchRings[i] = null;
                }
            }

            activity.touchBtnIndex = 0;
            activity.stageTimer = 10; //reset
            activity.testStage++; //move to next stage
            // Example: going from stage 0 to 1 shows "50%" and animates progress from 0.0 to 0.5.
            // Reaching stage 2 shows "100%" and animates from 0.5 to 1.0.
            activity.progressBarTitle.setText(Integer.toString(activity.testStage * 100 / 2) + "%");
            if (activity.testStage <= 2) {
                activity.moveHighlight(activity.testStage);
            }
            activity.startProgressAnimation((activity.testStage - 1) / 2.0f, activity.testStage / 2.0f);
        } else {
            activity.stageTimer -= 0.1f;
        }
        super.handleMessage(msg);
    }
}
