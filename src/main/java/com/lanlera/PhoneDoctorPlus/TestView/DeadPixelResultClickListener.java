/*
 * Handles clicks on the dead-pixel result button. At stage -1 it shows the highlight box and
 * progress bar and runs the exit animation. At stage 2 it opens the success screen with score 100
 * if both items passed, or otherwise the failure screen with score 0. Either way it tags the
 * screen with ITEM_ID 2 and closes this one.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class DeadPixelResultClickListener implements View.OnClickListener {
    final TestView_DeadPixal activity;

    DeadPixelResultClickListener(final TestView_DeadPixal view) {
        super();
        activity = view;
    }

    @Override
    public void onClick(final View v) {
        // Clamping the stage means a later value such as 3 is handled the same as the finished
        // stage 2.
        if (activity.testStage > 2) activity.testStage = 2;

        switch (activity.testStage) {
            default:
                break;
            case -1:
                activity.tf_bk.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.exitAnimation();
                break;
            case 2:
                final Intent intent = new Intent();
                intent.putExtra("ITEM_ID", 2);
                if (activity.item0Passed && activity.item1Passed) {
                    intent.setClass(activity, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    intent.setClass(activity, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
