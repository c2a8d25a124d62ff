/*
 * Forwards any click to the host MainActivity's doNothing method; the clicked view is ignored.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {


    final OngoingFragment fragment;


    MainActivityClickListener(final OngoingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {

        // Throws ClassCastException if the host activity is not a MainActivity.
        MainActivity mainActivity = ((MainActivity) fragment.getActivity());

        mainActivity.doNothing();

    }
}
