/*
 * Polls the application's pending purchase fields every 500 ms for up to 20 rounds, about 10
 * seconds. It then always sends empty message 0 to the fragment's handler.
 */
package com.lanlera.PhoneDoctorPlus;

class ConfigWaitTask implements Runnable {


    final OngoingFragment fragment;


    ConfigWaitTask(final OngoingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        // wait 10 seconds
        int count = 0;
        final android.app.Activity activity = fragment.getActivity();
        final AnalyticsApp app = activity == null ? null : (AnalyticsApp) activity.getApplication();
        // Waits only while pendingSku and pendingPayload are both non-null and empty. A detached
        // fragment, which gives a null activity, skips the wait entirely.
        while (app != null && app.pendingSku != null
                && app.pendingSku.length() == 0
                && app.pendingPayload != null
                && app.pendingPayload.length() == 0
                && count < 20) {
            count++;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        fragment.handler.sendEmptyMessage(0);
    }
}
