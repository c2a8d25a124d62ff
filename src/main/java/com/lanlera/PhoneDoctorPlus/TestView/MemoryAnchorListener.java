/*
 * Moves the memory test's highlight bar and progress indicator onto one item's row as an animation
 * runs. At the start it shows the progress layout and play button. At the end it aligns
 * highlightBar with the top of itemLabels[index], and places progressBar by that item's passIcons
 * entry.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class MemoryAnchorListener implements Animation.AnimationListener {
    final TestView_Memory memory;
    private final int index;

    MemoryAnchorListener(TestView_Memory memory, int taskId) {
        this.memory = memory;
        // index selects the item row and must be a valid position in both itemLabels and
        // passIcons.
        this.index = taskId;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) memory.highlightBar.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_TOP, memory.itemLabels[index].getId());
        memory.highlightBar.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) memory.passIcons[index].getLayoutParams();
        // progressBar takes the icon's layout params, so it appears where that item's pass icon
        // sits.
        memory.progressBar.setLayoutParams(lp);
        memory.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        memory.progressLayout.setVisibility(View.VISIBLE);
        memory.playButton.setVisibility(View.VISIBLE);
    }
}
