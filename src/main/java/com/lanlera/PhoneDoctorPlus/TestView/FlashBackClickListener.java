/*
 * Sends a click on the flash test's back control to the activity's own back handling, so the
 * button and the back key act the same.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class FlashBackClickListener implements View.OnClickListener {
    private final TestView_Flash flash;

    FlashBackClickListener(TestView_Flash testView_Flash) {
        this.flash = testView_Flash;
    }

    @Override
    public void onClick(View v) {
        this.flash.onBackPressed();
    }
}
