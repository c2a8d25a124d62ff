/*
 * Each activity resume and pause arrives here once init registers the instance. A resume cancels
 * any pending background check and calls every listener when the app was behind. A pause posts a
 * new BackgroundNotifier 500 ms later, which a resume within that time cancels. The static flags
 * and listener list are visible to the whole package.
 */
package com.lanlera.PhoneDoctorPlus.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in front, from its activities' lifecycle. Coming to the front is told
 * at once; going to the back is told by BackgroundNotifier after a short delay, so that moving
 * from one activity to the next does not count.
 */
public class TrafficMonitor implements Application.ActivityLifecycleCallbacks {
    static final String TAG = "TrafficMonitor";
    /**
     * Starts false, so the first resume after loading always counts as coming to the front.
     */
    static boolean foreground = false;
    static boolean paused = true;
    static final List<AppVisibilityListener> listeners = new CopyOnWriteArrayList<AppVisibilityListener>();
    private static TrafficMonitor instance;

    /**
     * A Handler built with no looper binds to the calling thread's looper, so init must run on a
     * thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler();
    private Runnable backgroundCheck;

    public static TrafficMonitor init(Application application) {
        instance = new TrafficMonitor();
        // Calling init again drops every listener added so far.
        listeners.clear();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static TrafficMonitor getInstance(Context context) {
        if (instance == null) {
            return init((Application) context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(AppVisibilityListener listener) {
        // The check keeps a listener from being called twice per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppVisibilityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // This is read before the flag is set, so a resume while already in front notifies no one.
        boolean wasBackground = !foreground;
        foreground = true;
        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }
        if (wasBackground) {
            Log.i(TAG, "went foreground");
            for (AppVisibilityListener l : listeners) {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }
        // Only the latest pause's check is left pending, timed from that pause.
        backgroundCheck = new BackgroundNotifier(this);
        handler.postDelayed(backgroundCheck, 500);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
