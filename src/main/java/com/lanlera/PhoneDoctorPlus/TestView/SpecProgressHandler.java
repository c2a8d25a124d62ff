/*
 * Advances the spec test one step per message: scale counts down from 1 by 0.1. When scale reaches
 * 0 or below, the next item starts, the percentage and progress bar move forward, and the item
 * results are refreshed.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

// Update progress bar of spec test
class SpecProgressHandler extends Handler {
    final TestView_SPEC spec;

    SpecProgressHandler(TestView_SPEC spec) {
        this.spec = spec;
    }

    @Override
    public void handleMessage(Message msg) {
        if (spec.scale <= 0) {
            spec.scale = 1;
            spec.currentItem += 1;
            spec.percentText.setText(Integer.toString(spec.currentItem * 100 / 5) + "%");

            if (spec.currentItem <= 5)
                spec.slideOutItem(spec.currentItem); //slide out the item be tested.

            // E.g. currentItem 3 scales the bar from 0.4 to 0.6, and the percent text above reads
            // 60%.
            spec.scaleProgressBar((spec.currentItem - 1) / 5.0f, spec.currentItem / 5.0f);
            spec.updateItemResult();
        } else {
            spec.scale -= 0.1f;
        }

        super.handleMessage(msg);
    }
}
