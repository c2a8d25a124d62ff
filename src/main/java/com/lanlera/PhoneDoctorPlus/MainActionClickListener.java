/*
 * Click listener that forwards to doNothing on the hosting activity, which must be a MainActivity
 * or the cast throws.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
    final AboutFragment fragment;
    MainActionClickListener(AboutFragment aboutFragment) {

        this.fragment=aboutFragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).doNothing();
    }
}
