/*
 * Handles taps on the hdd block by moving OverviewFragment's shared animationState. From rest it
 * opens page 2, and from state 2, 0 or 1 it closes the open page back to rest. Pages 1 and 2 part
 * the cpu and network pair while page 0 parts the battery and hdd pair, so each closing case
 * reverses the pair its state moved. A tap while another block's page is open only closes it, and
 * a second tap opens page 2.
 */
package com.lanlera.PhoneDoctorPlus;

import android.graphics.Bitmap;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

/**
 * Click handler for the second overview block. State -1 means no page is open; any other value
 * names the open page. Only states 2, -1, 0 and 1 are handled, so in state 3 or 4 a click does
 * nothing.
 */
class HddBlockClickListener implements View.OnClickListener {
    /**
     * Shared with the other block handlers, which read and write the same fields on it.
     */
    private final OverviewFragment overview;

    HddBlockClickListener(OverviewFragment overview) {

        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        // Clicks during a slide are dropped, so the state cannot change mid-animation.
        if (overview.animating)
            return;

        switch (overview.animationState) {
            case 2:
                overview.hideTipPages();
                // Closing reverses the open slide. With contentWidth 720 the layouts move from
                // -360 and +360 back to 0.
                overview.slideLayout(overview.cpuLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.networkLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                // Each closing branch restores the plain background only on the block whose page
                // was open.
                Bitmap btm1 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                overview.hddBg.setImageBitmap(btm1);
                break;
            case -1:
                overview.showTestPage(2);
                // Cpu moves left and network right by half of contentWidth. Integer division comes
                // first, so an odd width such as 721 gives -360 and 360.
                overview.slideLayout(overview.cpuLayout, 0, -overview.contentWidth / 2);
                overview.slideLayout(overview.networkLayout, 0, overview.contentWidth / 2);
                // Setting 2 in the same tap makes the next tap on this block take the closing
                // case.
                overview.animationState = 2;
                Bitmap btm2 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_light_bg);
                overview.hddBg.setImageBitmap(btm2);
                break;
            case 0:
                overview.hideTipPages();
                // State 0 parted the battery and hdd pair, so that pair is slid home here, not the
                // cpu and network pair.
                overview.slideLayout(overview.batteryLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.hddLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                Bitmap btm6 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_test_block_bg);
                overview.hwTestBg.setImageBitmap(btm6);
                break;
            case 1:
                overview.hideTipPages();
                overview.slideLayout(overview.cpuLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.networkLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                Bitmap btm7 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                // State 1 lit the battery block, so its background is the one restored, not the
                // hdd one.
                overview.batteryBg.setImageBitmap(btm7);
                break;
        }
    }

}
