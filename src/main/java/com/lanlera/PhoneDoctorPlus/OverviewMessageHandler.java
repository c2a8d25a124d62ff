/*
 * Handler that calls OverviewFragment.refreshViews for every message, whatever its code.
 * OverviewUpdateTask posts empty messages here, so refreshes run on the looper of the thread that
 * created this handler.
 */
package com.lanlera.PhoneDoctorPlus;

import android.os.Handler;
import android.os.Message;

class OverviewMessageHandler extends Handler {
    private final OverviewFragment overview;

    OverviewMessageHandler(OverviewFragment overviewFragment) {
        super();
        overview = overviewFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        overview.refreshViews();
        super.handleMessage(msg);
    }
}
