package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;

class RestartDialogListener implements DialogInterface.OnClickListener {


    final OngoingFragment fragment;


    RestartDialogListener(final OngoingFragment fragment) {
        this.fragment = fragment;
    }


    public void onClick(DialogInterface dialog, int which) {
        // restart myself
        fragment.getActivity().finish();
        // finish() only schedules the close, so the fragment can still start the relaunch. The
        // launching Intent is reused with RESTART_REASON set to 3, less ITEM_ID so that the last
        // score is not recorded and uploaded a second time.
        fragment.getActivity().getIntent().removeExtra("ITEM_ID");
        fragment.startActivity(fragment.getActivity().getIntent().putExtra("RESTART_REASON", 3));
    }
}
