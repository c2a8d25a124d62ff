/*
 * Animation callbacks for the spec test's slide transition, which runs at the start (currentItem
 * -1) and after the last item (currentItem 5 or more). While the transition runs, the play button
 * is visible but not clickable. At the start, the end callback switches to item 0, shifts the
 * progress layout and button a screen width in opposite directions and starts the update thread.
 * After the last item, it hides the progress layout and reverses those shifts.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class SpecSlideAnimationListener implements Animation.AnimationListener {
    final TestView_SPEC spec;

    SpecSlideAnimationListener(TestView_SPEC spec) {
        this.spec = spec;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        spec.progressLayout.setVisibility(View.VISIBLE);
        spec.playButton.setVisibility(View.VISIBLE);
        spec.playButton.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        spec.playButton.setClickable(true);
        if (spec.currentItem == -1) {
            spec.playButton.setVisibility(View.GONE);
            // currentItem has to be 0 before the update thread starts, because
            // SpecProgressRunnable loops only while it is below 5.
            spec.currentItem = 0;
            spec.updateItemResult();

            FrameLayout.LayoutParams progressLayoutParam = (FrameLayout.LayoutParams) spec.progressLayout.getLayoutParams();
            progressLayoutParam.leftMargin += spec.screenWidth;
            spec.progressLayout.setLayoutParams(progressLayoutParam);

            FrameLayout.LayoutParams buttonLayoutParam = (FrameLayout.LayoutParams) spec.playButton.getLayoutParams();
            buttonLayoutParam.leftMargin -= spec.screenWidth;
            spec.playButton.setLayoutParams(buttonLayoutParam);

            // A non-null checkThread means one was already started, so a second thread is never
            // created.
            if (spec.checkThread == null) {
                spec.checkThread = new Thread(spec.updateTask);
                spec.checkThread.start();
            }
        } else if (spec.currentItem >= 5) {
            spec.progressLayout.setVisibility(View.GONE);

            FrameLayout.LayoutParams progressLayoutParam = (FrameLayout.LayoutParams) spec.progressLayout.getLayoutParams();
            progressLayoutParam.leftMargin -= spec.screenWidth;
            spec.progressLayout.setLayoutParams(progressLayoutParam);

            FrameLayout.LayoutParams buttonLayoutParam = (FrameLayout.LayoutParams) spec.playButton.getLayoutParams();
            buttonLayoutParam.leftMargin += spec.screenWidth;
            spec.playButton.setLayoutParams(buttonLayoutParam);
        }
    }
}
