/*
 * Swaps the memory test's play button and progress layout as a slide animation runs. During the
 * slide both views are visible and the button ignores clicks. At the end it either starts the test
 * from stage -1 or tidies up once stage is 3 or more. For stages 0 to 2 it only makes the button
 * clickable again.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class MemorySlideListener implements Animation.AnimationListener {
    final TestView_Memory memory;

    MemorySlideListener(TestView_Memory memory) {
        this.memory = memory;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        memory.progressLayout.setVisibility(View.VISIBLE);
        memory.playButton.setVisibility(View.VISIBLE);
        // Clicks stay blocked for the whole slide and are re-enabled when the animation ends.
        memory.playButton.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        memory.playButton.setClickable(true);
        if (memory.stage == -1) {
            memory.playButton.setVisibility(View.GONE);
            // Stage is set to 0 and the result view refreshed before the worker thread starts.
            memory.stage = 0;
            memory.updateResult();

            FrameLayout.LayoutParams progressLp = (FrameLayout.LayoutParams) memory.progressLayout.getLayoutParams();
            // The layout and button shift by screenWidth in opposite directions. The stage-3
            // branch reverses both shifts, so a start slide followed by an end slide leaves the
            // margins where they began.
            progressLp.leftMargin += memory.screenWidth;
            memory.progressLayout.setLayoutParams(progressLp);

            FrameLayout.LayoutParams playBtnLp = (FrameLayout.LayoutParams) memory.playButton.getLayoutParams();
            playBtnLp.leftMargin -= memory.screenWidth;
            memory.playButton.setLayoutParams(playBtnLp);

            // The null check stops a repeated start slide from launching a second mainThread.
            if (memory.mainThread == null) {
                memory.mainThread = new Thread(memory.workRunnable);
                memory.mainThread.start();
            }
        } else if (memory.stage >= 3) {
            // Once stage reaches 3 the progress layout is hidden and both views move back by the
            // same width.
            memory.progressLayout.setVisibility(View.GONE);

            FrameLayout.LayoutParams progressLp = (FrameLayout.LayoutParams) memory.progressLayout.getLayoutParams();
            progressLp.leftMargin -= memory.screenWidth;
            memory.progressLayout.setLayoutParams(progressLp);

            FrameLayout.LayoutParams playBtnLp = (FrameLayout.LayoutParams) memory.playButton.getLayoutParams();
            playBtnLp.leftMargin += memory.screenWidth;
            memory.playButton.setLayoutParams(playBtnLp);
        }
    }
}
