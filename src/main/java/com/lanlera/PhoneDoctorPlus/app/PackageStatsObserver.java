/*
 * Receives size results for packages requested by AppInfoAsyncTask, updates the matching cached
 * entry and notifies the task's listener.
 */
package com.lanlera.PhoneDoctorPlus.app;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final AppInfoAsyncTask task;
    PackageStatsObserver(AppInfoAsyncTask task) {
        this.task = task;
    }
    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // Counted even for failed or empty results, so onAllLoaded still fires once the callbacks
        // reach totalCount.
        task.completedCount++;
        if(stats != null && succeeded) {
            AppCacheEntry appInfo = task.appInfos.get(stats.packageName);
            if(appInfo != null)
            {
                appInfo.updateStats(stats);
                task.listener.onAppInfoUpdated(appInfo);
            }
        }
        if(task.completedCount == task.totalCount)
            task.listener.onAllLoaded();
    }
}
