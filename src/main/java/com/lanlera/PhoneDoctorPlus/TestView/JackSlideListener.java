/*
 * Swaps the jack test's play button and progress layout as a slide animation runs. During the
 * slide both views are visible and the button ignores clicks. At the end it either starts the test
 * from currentItem -1 or tidies up after the last item. For currentItem 0 or 1 it only makes the
 * button clickable again.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class JackSlideListener implements Animation.AnimationListener {
    final TestView_PhoneJack jack;

    JackSlideListener(TestView_PhoneJack jack) {
        this.jack = jack;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        jack.progressLayout.setVisibility(View.VISIBLE);
        jack.playButton.setVisibility(View.VISIBLE);
        // Clicks stay blocked for the whole slide and are re-enabled when the animation ends.
        jack.playButton.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        jack.playButton.setClickable(true);
        // The start branch hides the button, sets item 0 and refreshes the result view before the
        // tick thread begins reading currentItem.
        if (jack.currentItem == -1) {
            jack.playButton.setVisibility(View.GONE);
            jack.currentItem = 0;
            jack.updateResultView();

            FrameLayout.LayoutParams progressLp = (FrameLayout.LayoutParams) jack.progressLayout.getLayoutParams();
            // The layout and button shift by screenWidth in opposite directions. The end branch
            // reverses both shifts, so a start slide followed by an end slide leaves the margins
            // where they began.
            progressLp.leftMargin += jack.screenWidth;
            jack.progressLayout.setLayoutParams(progressLp);

            FrameLayout.LayoutParams playBtnLp = (FrameLayout.LayoutParams) jack.playButton.getLayoutParams();
            playBtnLp.leftMargin -= jack.screenWidth;
            jack.playButton.setLayoutParams(playBtnLp);

            // The null check stops a repeated start slide from launching a second ticking thread.
            if (jack.animThread == null) {
                jack.animThread = new Thread(jack.updateTask);
                jack.animThread.start();
            }
        } else if (jack.currentItem >= 2) {
            // From item 2 onward the progress layout is hidden and both views move back by the
            // same width.
            jack.progressLayout.setVisibility(View.GONE);

            FrameLayout.LayoutParams progressLp = (FrameLayout.LayoutParams) jack.progressLayout.getLayoutParams();
            progressLp.leftMargin -= jack.screenWidth;
            jack.progressLayout.setLayoutParams(progressLp);

            FrameLayout.LayoutParams playBtnLp = (FrameLayout.LayoutParams) jack.playButton.getLayoutParams();
            playBtnLp.leftMargin += jack.screenWidth;
            jack.playButton.setLayoutParams(playBtnLp);
        }
    }
}
