package com.lanlera.PhoneDoctorPlus.util;

/**
 * Callback for the app moving between foreground and background.
 */
public interface AppVisibilityListener {
    void onBecameForeground();

    void onBecameBackground();
}
