package com.lanlera.PhoneDoctorPlus.util;

/**
 * Set on a CloseDialogWatcher to be told of home and recent apps presses.
 */
public interface HomeKeyListener {
    void onHomePressed();

    void onRecentAppsPressed();
}
