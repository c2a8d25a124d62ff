/*
 * Moves OverviewFragment's shared animationState in response to taps on this block. From rest it
 * opens page 3 by parting the battery and hdd pair. States 3, 0 and 4 all parted that same pair,
 * so each of them closes here with the same reverse slide and returns to rest. Only the background
 * that gets restored differs between them.
 */
package com.lanlera.PhoneDoctorPlus;

import android.graphics.Bitmap;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

/**
 * Click handler for the third overview block. It opens page 3 from state -1 and closes it from 3.
 * From 0 or 4 it closes that page instead of opening this one.
 */
class CpuBlockClickListener implements View.OnClickListener{
    /**
     * Holds the fragment whose public fields carry all the state, so every block handler sees the
     * same animationState.
     */
    private final OverviewFragment overview;

    CpuBlockClickListener(OverviewFragment overview) {

        this.overview = overview;
    }


    @Override
    public void onClick(View v) {
        // States 1 and 2 are ignored here. Their pages were opened by sliding cpuLayout and
        // networkLayout, which this handler never moves.
        if (overview.animating || overview.animationState == 1 || overview.animationState == 2)
            return;

        switch (overview.animationState) {
            case 3:
                overview.hideTipPages();
                // This is the reverse of the slide in case -1, so these offsets must equal those
                // or the blocks stay shifted.
                overview.slideLayout(overview.batteryLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.hddLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                Bitmap btm1 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                // Only the cpu block was lit in state 3, so only its background returns to plain.
                overview.cpuBg.setImageBitmap(btm1);
                break;
            case -1:
                overview.showTestPage(3);
                // Opening slides batteryLayout left and hddLayout right by half of contentWidth
                // each, for example 360 px apiece when contentWidth is 720.
                overview.slideLayout(overview.batteryLayout, 0, -overview.contentWidth / 2);
                overview.slideLayout(overview.hddLayout, 0, overview.contentWidth / 2);
                overview.animationState = 3;
                Bitmap btm2 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_light_bg);
                overview.cpuBg.setImageBitmap(btm2);
                break;

            case 0:
                overview.hideTipPages();
                overview.slideLayout(overview.batteryLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.hddLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                // Page 0 belongs to the test block, which rests on its own background rather than
                // on overview_block_bg.
                Bitmap btm6 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_test_block_bg);
                overview.hwTestBg.setImageBitmap(btm6);
                break;
            case 4:
                overview.hideTipPages();
                overview.slideLayout(overview.batteryLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.hddLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                Bitmap btm7 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                // State 4 lit the network block, so that background is reset even though the tap
                // was on cpu.
                overview.networkBg.setImageBitmap(btm7);
                break;
        }
    }
}
