/*
 * Animation listener that, when an animation ends, refreshes one overview page and then makes that
 * page's layout fully opaque again. The index given at construction picks both the refresh call
 * and which of the two page layouts gets alpha 1. Start and repeat events are ignored.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.animation.Animation;

class AnimationEndDispatcher implements Animation.AnimationListener {


    /**
     * Expected to be 0 to 4; any other value makes onAnimationEnd do nothing.
     */
    private final int index;
    final OverviewFragment overview;


    AnimationEndDispatcher(final OverviewFragment overview, int i) {
        this.overview = overview;
        this.index = i;
    }


    @Override
    public void onAnimationEnd(Animation animation) {

        // update info
        switch (this.index) {
            case 0:
                overview.updateTestPage();
                break;
            case 1:
                overview.updateBatteryPage();
                break;
            case 2:
                overview.updateHddPage();
                break;
            case 3:
                overview.updateCpuPage();
                break;
            case 4:
                overview.loadNetworkUsage();
                break;
        }

        // Runs after the refresh above. Pages 0, 3 and 4 share pageLayouts[0], and pages 1 and 2
        // share pageLayouts[1]. For example, index 2 runs updateHddPage and then restores
        // pageLayouts[1].
        switch (this.index) {
            case 0:
            case 3:
            case 4:
                overview.pageLayouts[0].setAlpha(1);
                break;
            case 1:
            case 2:
                overview.pageLayouts[1].setAlpha(1);
                break;
        }
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }
}
