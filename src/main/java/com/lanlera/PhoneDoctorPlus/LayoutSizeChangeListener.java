/*
 * Watches global layout passes of AboutFragment's root view and re-lays out its buttons when the
 * view size changes.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.ViewTreeObserver;

class LayoutSizeChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AboutFragment fragment;

    LayoutSizeChangeListener(AboutFragment aboutFragment) {

        this.fragment=aboutFragment;
    }

    @Override
    public void onGlobalLayout() {
        // Both width and height must differ from the cached values; a change in only one dimension
        // leaves the cache and buttons as they were.
        if (fragment.screenWidth != fragment.rootView.getWidth() && fragment.screenHeight != fragment.rootView.getHeight()) {
            fragment.screenWidth = fragment.rootView.getWidth();
            fragment.screenHeight = fragment.rootView.getHeight();

            fragment.layoutButtons();
        }
    }
}
