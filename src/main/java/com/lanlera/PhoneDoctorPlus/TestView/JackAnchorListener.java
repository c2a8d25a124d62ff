/*
 * Moves the phone-jack test's highlight and progress indicator onto one item's row as an animation
 * runs. At the start it shows the progress layout and play button. At the end it aligns
 * highlightBox with the top of itemLabels[index], and places progressBar by that item's
 * passedIcons entry.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class JackAnchorListener implements Animation.AnimationListener {
    final TestView_PhoneJack jack;
    private final int index;

    JackAnchorListener(TestView_PhoneJack jack, int taskId) {
        this.jack = jack;
        // index selects the item row and must be a valid position in both itemLabels and
        // passedIcons.
        this.index = taskId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        jack.progressLayout.setVisibility(View.VISIBLE);
        jack.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) jack.highlightBox.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_TOP, jack.itemLabels[index].getId());
        jack.highlightBox.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) jack.passedIcons[index].getLayoutParams();
        // progressBar takes the icon's layout params, so the bar appears where that item's pass
        // icon sits.
        jack.progressBar.setLayoutParams(lp);
        jack.progressBar.setVisibility(View.VISIBLE);
    }
}
