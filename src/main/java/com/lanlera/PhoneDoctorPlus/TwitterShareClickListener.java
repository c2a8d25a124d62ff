/*
 * Shares a localized promotional image and message to one specific social app. A click copies the
 * language-specific image asset into the external cache directory and wraps it in an image
 * ACTION_SEND intent. It then scans the activities that accept that intent for one whose package
 * starts with the target package name. A match gets the intent pinned to it and two analytics
 * events; no match leads to AboutFragment.showDialog offering the app's store page.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.io.File;
import java.util.List;

class TwitterShareClickListener implements View.OnClickListener {
    final AboutFragment fragment;
    TwitterShareClickListener(AboutFragment aboutFragment) {

        this.fragment=aboutFragment;
    }

    @Override
    public void onClick(View v) {
        // about_shareimg_<lang>.png is also the asset WeiboShareClickListener uses; copyAssetFile
        // returns the path of the copy, which becomes the EXTRA_STREAM URI.
        String imgName = "about_shareimg_" + fragment.getActivity().getString(R.string.LOCALIZE_LANG) + ".png";
        String imgPath = fragment.copyAssetFile(imgName, fragment.getActivity().getExternalCacheDir().toString());

        File file = new File(imgPath);
        Uri uri = Uri.fromFile(file);

        Log.i("twitterOnClick : ", file.getPath());
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getActivity().getString(R.string.LOCALIZE_ABOUT_TWITTER_SHARE_MSG));
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager packageManager = fragment.getActivity().getPackageManager();
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfos) {
            String packageName = info.activityInfo.packageName;
            // The first match in the order queryIntentActivities returns is used, and setPackage
            // sends the intent straight to that package without a chooser.
            if (packageName != null && packageName.startsWith("com.twitter.android")) {
                intent.setPackage(packageName);
                fragment.startActivity(intent);
                DeviceUtil.logFlurryEvent("AboutPage", "Item", "Twitter");
                ((AnalyticsApp) fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("AboutPage").setAction("Item").setLabel("Twitter").build());
                return;
            }
        }
        // Reached only when no installed activity matched the prefix.
        fragment.showDialog(R.string.LOCALIZE_ABOUT_HINT, R.string.LOCALIZE_ABOUT_TWITTER_NOT_INSTALL, R.string.LOCALIZE_ABOUT_DOWNLOAD_NOW, R.string.LOCALIZE_ABOUT_DOWNLOAD_SKIP, "https://play.google.com/store/apps/details?id=com.twitter.android");
    }//onClick
}
