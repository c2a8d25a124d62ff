/*
 * Runs on each global layout pass of the overview. It rebuilds every block when the root view size
 * has changed, then reloads all data sources and refreshes the views.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.ViewTreeObserver;

class BlockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    final OverviewFragment overview;


    BlockLayoutListener(final OverviewFragment overview) {
        this.overview = overview;
    }


    @Override
    public void onGlobalLayout() {
        // Both width and height must differ from the saved size. A change in only one dimension
        // skips the rebuild and keeps the old saved size. The data reloading below still runs on
        // every pass.
        if (overview.contentWidth != overview.rootView.getWidth() && overview.contentHeight != overview.rootView.getHeight()) {
            // Save screen size
            overview.contentWidth = overview.rootView.getWidth();
            overview.contentHeight = overview.rootView.getHeight();
            // Build views
            overview.buildTipPages();
            overview.buildTestBlock();
            overview.buildBatteryBlock();
            overview.buildHddBlock();
            overview.buildCpuBlock();
            overview.buildNetworkBlock();
        }
        // load data
        overview.loadBatteryRates();
        overview.loadHddInfo();
        overview.loadSdInfo();
        overview.loadMemoryUsage();
        overview.loadCpuUsage();
        overview.loadWifiUsage();
        overview.loadMobileUsage();
        // refresh all view
        overview.refreshViews();    }
}
