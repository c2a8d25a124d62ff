/*
 * Gathers details of each installed application on a background thread. For each app it builds an
 * AppCacheEntry with the label, the file date, the system flag and the version name. It stores the
 * entry in appInfos, keyed by package name, and then asks the package manager for the app's sizes.
 * Size results arrive later in one shared PackageStatsObserver. That observer fills in the stored
 * entry and reports progress to the listener by comparing completedCount with totalCount.
 */
package com.lanlera.PhoneDoctorPlus.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoAsyncTask extends AsyncTask<Void, Void, Void> {

    private PackageManager packageManager;
    private Context context;

    Map<String,AppCacheEntry> appInfos;
    int totalCount, completedCount;
    AppInfoListener listener;
    public AppInfoAsyncTask(AppInfoListener listener, Context context) {

        this.listener = listener;
        this.context = context;
        packageManager = context.getPackageManager();
        appInfos = new HashMap<String, AppCacheEntry>();

    }

    /**
     * Returns an empty string when the package is not found; otherwise it returns whatever
     * versionName the package info holds.
     */
    private String getVersionName(String packageName)
    {
        String versionName = "";
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return  versionName;
    }
    public int getTotalCount() {
        return totalCount;
    }

    protected Void collectAppInfo(Void... params) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> applications = pm.getInstalledApplications(256);

        PackageStatsObserver observer = new PackageStatsObserver(this);

        // Set before any size request is sent, so the observer's completion check compares against
        // the final count: with 40 apps, onAllLoaded fires on the 40th callback.
        totalCount = applications.size();

        for (int i = 0; i < totalCount; i++) {
            ApplicationInfo app = applications.get(i);

            // The last-modified time of the app's source file is used as the entry's date.
            File file = new File(app.sourceDir);
            long lastModifyTime = file.lastModified();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            AppCacheEntry appInfo = new AppCacheEntry();
            appInfo.setAppName(pm.getApplicationLabel(app).toString());
            appInfo.setDate(simpleDateFormat.format(new Date(lastModifyTime)));
            appInfo.setSystemApp(isSystemPackage(app.packageName));
            appInfo.setVersionName(getVersionName(app.packageName));
            // Stored before the size request is sent, so a callback that arrives at once can still
            // find this entry by package name.
            appInfos.put(app.packageName, appInfo);

            requestPackageSize(app.packageName, observer);
        }
        return null;
    }

    // getPackageSizeInfo is a hidden API, so it is called through reflection
    public void requestPackageSize(String pkgName, IPackageStatsObserver.Stub callback){
        // A caught reflection failure is only printed, and no observer callback follows for that
        // package, so completedCount stays below totalCount.
        try{
            Class<?> pmClz = packageManager.getClass();
            Method method = pmClz.getMethod("getPackageSizeInfo", String.class,IPackageStatsObserver.class);
            method.invoke(packageManager, pkgName, callback);
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    // A package counts as a system package when it is signed with the platform's signature
    public boolean isSystemPackage(String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Only the first signature of each package is compared with the first signature of the
            // platform package "android"; a package that is not found gives false.
            PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            PackageInfo pInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return (pInfo != null && pInfo.signatures != null && sys.signatures[0].equals(pInfo.signatures[0]));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the main thread and returns nothing; all results reach the caller through the
        // listener.
        return collectAppInfo(params);
    }


}
