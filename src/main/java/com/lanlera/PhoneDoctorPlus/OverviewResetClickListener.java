/*
 * Collapses whichever overview block is expanded, as recorded in OverviewFragment.animationState,
 * and returns the fragment to state -1. Each case hides the tip pages, slides a pair of the other
 * blocks back by half the content width, and restores the expanded block's background bitmap.
 */
package com.lanlera.PhoneDoctorPlus;

import android.graphics.Bitmap;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class OverviewResetClickListener  implements View.OnClickListener {
    private final OverviewFragment overview;

    OverviewResetClickListener(OverviewFragment overview) {

        this.overview = overview;
    }
    @Override
    public void onClick(View v) {
        // Clicks during an animation are ignored, so a second slide cannot start over a running
        // one.
        if (overview.animating)
            return;

        // Any state without a case, including -1 (the value set after a collapse), does nothing.
        switch (overview.animationState)  {
            case 1:
                overview.hideTipPages();
                // cpuLayout gets -contentWidth / 2 and networkLayout gets +contentWidth / 2. With
                // contentWidth 721, integer division gives -360 and 360.
                overview.slideLayout(overview.cpuLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.networkLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                // A fresh bitmap is decoded from the raw resource on each collapse.
                Bitmap btm1 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                overview.batteryBg.setImageBitmap(btm1);
                break;

            case 2:
                overview.hideTipPages();
                overview.slideLayout(overview.cpuLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.networkLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                Bitmap btm2 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                overview.hddBg.setImageBitmap(btm2);
                break;

            case 3:
                overview.hideTipPages();
                // States 3 and 4 move the battery and hdd pair instead, with the same offsets.
                overview.slideLayout(overview.batteryLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.hddLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                Bitmap btm3 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                overview.cpuBg.setImageBitmap(btm3);
                break;

            case 4:
                overview.hideTipPages();
                overview.slideLayout(overview.batteryLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.hddLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                Bitmap btm4 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_block_bg);
                overview.networkBg.setImageBitmap(btm4);
                break;


            // State 0 moves the same pair as states 3 and 4 but restores hwTestBg with the test
            // block background.
            case 0:
                overview.hideTipPages();
                overview.slideLayout(overview.batteryLayout, -overview.contentWidth / 2, 0);
                overview.slideLayout(overview.hddLayout, overview.contentWidth / 2, 0);
                overview.animationState = -1;
                Bitmap btm6 = DeviceUtil.decodeRawBitmap(overview.getActivity(), R.drawable.overview_test_block_bg);
                overview.hwTestBg.setImageBitmap(btm6);
                break;
        }
    }

}
