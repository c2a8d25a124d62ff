/*
 * Wraps a HomeKeyReceiver for the system close-dialogs broadcast, letting a caller attach a
 * HomeKeyListener and register or unregister the receiver on the given context.
 */
package com.lanlera.PhoneDoctorPlus.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CloseDialogWatcher {
    HomeKeyListener listener;
    private Context mContext;
    private IntentFilter mFilter;
    private HomeKeyReceiver mHomeKeyReceiver;
    private boolean registered = false;

    /**
     * The context passed here is the one used for both registration and unregistration.
     */
    public CloseDialogWatcher(Context context) {
        this.mContext = context;
        this.mHomeKeyReceiver = new HomeKeyReceiver(this);
        this.mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(HomeKeyListener l) {
        this.listener = l;
    }

    public void register() {
        // The registered flag makes repeated register or unregister calls do nothing, so each
        // registerReceiver is matched by a single unregisterReceiver.
        if (this.mHomeKeyReceiver != null && !this.registered) {
            this.mContext.registerReceiver(this.mHomeKeyReceiver, this.mFilter);
            this.registered = true;
        }
    }

    public void unregister() {
        if (this.mHomeKeyReceiver != null && this.registered) {
            this.mContext.unregisterReceiver(this.mHomeKeyReceiver);
            this.registered = false;
        }
    }
}
