/*
 * Turns a tap into a change of the overview's shared page state. From rest (-1) it opens page 1.
 * From page 0, 1 or 2 it closes that page back to rest without opening another. Every branch hides
 * or shows the tip pages, starts two slideLayout calls on one pair of block layouts, writes
 * animationState and swaps one block background. The next tap is accepted only once
 * OverviewFragment clears animating, which this class never sets.
 */
package com.lanlera.PhoneDoctorPlus;

import android.graphics.Bitmap;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

/**
 * Tap handler for the right side of the overview blocks, ignored while animating. States 3 and 4
 * have no case here, so taps in them do nothing.
 */
class BatteryBlockClickListener implements View.OnClickListener {


    /**
     * All state lives on this fragment, so this handler and the other block handlers act on one
     * animationState and one set of block views.
     */
    final OverviewFragment overview;


    BatteryBlockClickListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    @Override
    public void onClick(View v) {
        // animating is tested before the state is read, so a tap during a slide neither changes
        // animationState nor starts an overlapping slide.
        if (!overview.animating) {
            switch (overview.animationState) {
                // Ready state
                case -1:
                    // Show test pages
                    overview.showTestPage(1);
                    // Slide layouts
                    overview.slideLayout(overview.cpuLayout,0,overview.contentWidth/2*(-1));
                    // Opening moves cpu left and network right by half the content width. The
                    // state becomes 1 and the battery block is highlighted.
                    overview.slideLayout(overview.networkLayout,0,overview.contentWidth/2);
                    // Set animation state
                    overview.animationState = 1;
                    // Highlight block bg
                    Bitmap b2 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_light_bg);
                    // The battery block is lit, and it stays lit until case 1 below swaps it back.
                    overview.batteryBg.setImageBitmap(b2);
                    break;
                // Test page state
                case 0:
                    // Hide tip pages
                    overview.hideTipPages();
                    // Slide layouts
                    overview.slideLayout(overview.batteryLayout,overview.contentWidth/2*(-1),0);
                    // The test page moved the battery and hdd pair, so that pair slides back to 0;
                    // the other closing cases slide the cpu and network pair. All return to -1.
                    overview.slideLayout(overview.hddLayout,overview.contentWidth/2,0);
                    // Set animation state
                    overview.animationState = -1;
                    // Restore block bg
                    Bitmap b3 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_test_block_bg);
                    // Closing from the test state restores the test block background. The other
                    // cases restore the block named by their state.
                    overview.hwTestBg.setImageBitmap(b3);
                    break;
                // Battery page state
                case 1:
                    // Hide tip pages
                    overview.hideTipPages();
                    // Slide layouts
                    overview.slideLayout(overview.cpuLayout,overview.contentWidth/2*(-1),0);
                    // These are the opening offsets reversed. With a contentWidth of 720, the
                    // layouts return from -360 and 360 to 0.
                    overview.slideLayout(overview.networkLayout,overview.contentWidth/2,0);
                    // Set animation state
                    overview.animationState = -1;
                    // Restore block bg
                    Bitmap b4 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                    overview.batteryBg.setImageBitmap(b4);
                    break;
                // Hdd page state
                case 2:
                    // Hide tip pages
                    overview.hideTipPages();
                    // Slide layouts
                    overview.slideLayout(overview.cpuLayout,overview.contentWidth/2*(-1),0);
                    // Page 2 was opened by parting the cpu and network pair, so that pair is
                    // brought home even though the tap was on the battery block.
                    overview.slideLayout(overview.networkLayout,overview.contentWidth/2,0);
                    // Set animation state
                    overview.animationState = -1;
                    // Restore block bg
                    Bitmap b5 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                    // Only the hdd background is reset, because the battery block was never lit in
                    // state 2.
                    overview.hddBg.setImageBitmap(b5);
                    break;
            }
        }
    }
}
