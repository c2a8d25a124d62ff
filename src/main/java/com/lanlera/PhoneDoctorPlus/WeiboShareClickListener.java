/*
 * Shares a localized promotional image and message to one specific social app. On click it copies
 * the image asset for the current language into the external cache directory and sends it with an
 * image ACTION_SEND intent. It looks for an installed activity whose package starts with the
 * target name. When found, the intent is pinned to that package and two analytics events are sent.
 * Otherwise AboutFragment.showDialog offers the app's store page.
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

class WeiboShareClickListener implements View.OnClickListener {
    final  AboutFragment fragment;
    WeiboShareClickListener(AboutFragment aboutFragment) {

        this.fragment=aboutFragment;
    }

    @Override
    public void onClick(View v) {
        // The language code comes from the LOCALIZE_LANG resource, so each locale needs a matching
        // about_shareimg_<lang>.png asset.
        String imgName = "about_shareimg_" + fragment.getActivity().getString(R.string.LOCALIZE_LANG) + ".png";
        String imgPath = fragment.copyAssetFile(imgName, fragment.getActivity().getExternalCacheDir().toString());

        File file = new File(imgPath);
        Uri uri = Uri.fromFile(file);
        Log.i("weiboOnClick : ", file.getPath());

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(Intent.EXTRA_TEXT, fragment.getActivity().getString(R.string.LOCALIZE_ABOUT_SHARE_MSG));
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager packageManager = fragment.getActivity().getPackageManager();
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfos) {
            String packageName = info.activityInfo.packageName;
            // The first matching activity in query order wins; setPackage then bypasses the
            // chooser.
            if (packageName != null && packageName.startsWith("com.sina.weibo")) {
                intent.setPackage(packageName);
                fragment.startActivity(intent);
                DeviceUtil.logFlurryEvent("AboutPage", "Item", "Weibo");
                ((AnalyticsApp) fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("AboutPage").setAction("Item").setLabel("Weibo").build());
                return;
            }
        }
        // Reached only when the loop found no activity from the target package.
        fragment.showDialog(R.string.LOCALIZE_ABOUT_HINT, R.string.LOCALIZE_ABOUT_SINAWEIBO_NOT_INSTALL, R.string.LOCALIZE_ABOUT_DOWNLOAD_NOW, R.string.LOCALIZE_ABOUT_DOWNLOAD_SKIP, "https://play.google.com/store/apps/details?id=com.sina.weibo");
    }//onClick
}
