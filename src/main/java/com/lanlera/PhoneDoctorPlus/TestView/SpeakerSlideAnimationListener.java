/*
 * Animation callbacks for the speaker test's slide transition, which runs at the start
 * (currentTest -1) and after the last item (currentTest 4 or more). While the transition runs, the
 * play button is visible but not clickable. At the start, the end callback switches to item 0,
 * shifts the progress layout and button a screen width in opposite directions and starts the
 * progress thread. After the last item, it hides the progress layout and reverses those shifts.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class SpeakerSlideAnimationListener implements Animation.AnimationListener {
    final TestView_Speaker speaker;

    SpeakerSlideAnimationListener(TestView_Speaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        speaker.progressLayout.setVisibility(View.VISIBLE);
        speaker.playButton.setVisibility(View.VISIBLE);
        speaker.playButton.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        speaker.playButton.setClickable(true);
        if (speaker.currentTest == -1) {
            speaker.playButton.setVisibility(View.GONE);
            // currentTest has to be 0 before showResult and before the progress thread starts,
            // because that thread loops only while currentTest is below 4.
            speaker.currentTest = 0;
            speaker.showResult();

            FrameLayout.LayoutParams progressLayoutParam = (FrameLayout.LayoutParams) speaker.progressLayout.getLayoutParams();
            progressLayoutParam.leftMargin += speaker.screenWidth;
            speaker.progressLayout.setLayoutParams(progressLayoutParam);

            FrameLayout.LayoutParams buttonLayoutParam = (FrameLayout.LayoutParams) speaker.playButton.getLayoutParams();
            buttonLayoutParam.leftMargin -= speaker.screenWidth;
            speaker.playButton.setLayoutParams(buttonLayoutParam);

            // A non-null workerThread means one was already started, so a second thread is never
            // created.
            if (speaker.workerThread == null) {
                speaker.workerThread = new Thread(speaker.progressRunnable);
                speaker.workerThread.start();
            }
        } else if (speaker.currentTest >= 4) {
            speaker.progressLayout.setVisibility(View.GONE);

            FrameLayout.LayoutParams progressLayoutParam = (FrameLayout.LayoutParams) speaker.progressLayout.getLayoutParams();
            progressLayoutParam.leftMargin -= speaker.screenWidth;
            speaker.progressLayout.setLayoutParams(progressLayoutParam);

            FrameLayout.LayoutParams buttonLayoutParam = (FrameLayout.LayoutParams) speaker.playButton.getLayoutParams();
            buttonLayoutParam.leftMargin += speaker.screenWidth;
            speaker.playButton.setLayoutParams(buttonLayoutParam);
        }
    }

}
