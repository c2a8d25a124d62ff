/*
 * Re-lays out the home fragment's views when a global layout pass reports a new root view size,
 * saving that size in the fragment first.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.ViewTreeObserver;

class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    final OngoingFragment fragment;


    HomeLayoutListener(final OngoingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onGlobalLayout() {
        // Both dimensions must change. A width-only change, for example, leaves the saved size and
        // the layout untouched.
        if (this.fragment.screenWidth != this.fragment.rootView.getWidth() && this.fragment.screenHeight != this.fragment.rootView.getHeight()) {
            this.fragment.screenWidth = this.fragment.rootView.getWidth();
            this.fragment.screenHeight = this.fragment.rootView.getHeight();

            // layout views
            this.fragment.layoutViews();
        }
    }
}
