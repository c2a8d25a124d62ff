/*
 * Dialog button listener that opens the URL given at construction with an ACTION_VIEW intent
 * started from the fragment.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlDialogListener implements DialogInterface.OnClickListener{

    /**
     * Kept as a string and parsed on each click.
     */
    private final String url;

    final AboutFragment fragment;

    OpenUrlDialogListener(AboutFragment aboutFragment, String url) {
        this.fragment=aboutFragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(intent);
    }//onClick
}
