/*
 * Routes a tap on the test block through OverviewFragment's shared animationState. From rest it
 * opens page 0, and from any open page 0 to 4 it closes that page and returns to rest, so it can
 * close every page, unlike the other block handlers. Pages 0, 3 and 4 part the battery and hdd
 * pair while 1 and 2 part the cpu and network pair, and each close must reverse the pair its state
 * moved. A close never opens page 0 in the same tap.
 */
package com.lanlera.PhoneDoctorPlus;

import android.graphics.Bitmap;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

/**
 * Tap handler for the left side of the overview blocks. animationState -1 is the resting layout,
 * and 0 to 4 mean a page is open.
 */
class TestBlockClickListener implements View.OnClickListener {


    /**
     * Shared with the other block handlers, which read and write the same animationState,
     * animating flag and block views on it.
     */
    final OverviewFragment overview;


    TestBlockClickListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored while a slide animation runs.
        if (!overview.animating) {
            // A state with no case here is left unchanged.
            switch (overview.animationState) {
                // Ready state
                case -1:
                    // Show test pages
                    overview.showTestPage(0);
                    // Slide layouts
                    overview.slideLayout(overview.batteryLayout,0,overview.contentWidth/2*-1);
                    // Battery slides left and hdd right by half the content width. Integer
                    // division comes first, e.g. a width of 1081 gives -540 and 540.
                    overview.slideLayout(overview.hddLayout, 0, overview.contentWidth/2);
                    // Set animation state
                    overview.animationState = 0;
                    // Highlight block bg
                    Bitmap b = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_light_bg);
                    // A fresh bitmap is decoded on every tap.
                    overview.hwTestBg.setImageBitmap(b);
                    break;
                // Test page state
                case 0:
                    // Hide tip pages
                    overview.hideTipPages();
                    // Slide layouts
                    overview.slideLayout(overview.batteryLayout,overview.contentWidth/2*-1,0);
                    // Closing slides the pair back from ±contentWidth/2 to 0, so these offsets
                    // must match the opening ones or the blocks stay shifted.
                    overview.slideLayout(overview.hddLayout,overview.contentWidth/2,0);
                    // Set animation state
                    overview.animationState = -1;
                    // Restore block bg
                    Bitmap b2 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_test_block_bg);
                    // The test block has its own resting background, unlike the plain
                    // overview_block_bg that the other blocks return to.
                    overview.hwTestBg.setImageBitmap(b2);
                    break;
                // Battery page state
                case 1:
                    // Hide tip pages
                    overview.hideTipPages();
                    // Slide layouts
                    overview.slideLayout(overview.cpuLayout,overview.contentWidth/2*-1,0);
                    // States 1 and 2 slide back the cpu and network pair. States 0, 3 and 4 slide
                    // back the battery and hdd pair.
                    overview.slideLayout(overview.networkLayout,overview.contentWidth/2,0);
                    // Set animation state
                    overview.animationState = -1;
                    // Restore block bg
                    Bitmap b3 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                    // Each closing case restores only the background of the block tied to its
                    // state.
                    overview.batteryBg.setImageBitmap(b3);
                    break;
                // Hdd page state
                case 2:
                    // Like every closing case, this hides the tip pages before the blocks start
                    // sliding back.
                    overview.hideTipPages();
                    // Slide layouts
                    overview.slideLayout(overview.cpuLayout,overview.contentWidth/2*-1,0);
                    // This is the same reverse slide as state 1, because both pages parted the cpu
                    // and network pair.
                    overview.slideLayout(overview.networkLayout,overview.contentWidth/2,0);
                    // Set animation state
                    overview.animationState = -1;
                    // Restore block bg
                    Bitmap b4 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                    // Only the hdd block was lit in state 2, so only it is reset.
                    overview.hddBg.setImageBitmap(b4);
                    break;
                // Cpu page state
                case 3:
                    // Hide tip pages
                    overview.hideTipPages();
                    // Slide layouts
                    overview.slideLayout(overview.batteryLayout,overview.contentWidth/2*-1,0);
                    // State 3 parted the battery and hdd pair, so it shares this close slide with
                    // states 0 and 4.
                    overview.slideLayout(overview.hddLayout,overview.contentWidth/2,0);
                    // Set animation state
                    overview.animationState = -1;
                    // Restore block bg
                    Bitmap b5 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                    // The cpu block is reset because state 3 was opened from it.
                    overview.cpuBg.setImageBitmap(b5);
                    break;
                // Network page state
                case 4:
                    // Hide tip pages
                    overview.hideTipPages();
                    // Slide layouts
                    overview.slideLayout(overview.batteryLayout,overview.contentWidth/2*-1,0);
                    // The offsets are the same as in case 0, because page 4 was opened with the
                    // same battery and hdd slide.
                    overview.slideLayout(overview.hddLayout,overview.contentWidth/2,0);
                    // Set animation state
                    overview.animationState = -1;
                    // Restore block bg
                    Bitmap b6 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                    // Closing page 4 resets only the network background, and a further tap is
                    // needed to open the test page.
                    overview.networkBg.setImageBitmap(b6);
                    break;
            }
        }
    }
}
