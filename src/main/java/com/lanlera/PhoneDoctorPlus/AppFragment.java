/*
 * Shows how much storage is used and how much of it is app cache, lists installed apps, and lets
 * the user clear caches or open an analysis screen. onCreate starts AppInfoAsyncTask, and its
 * listener adds one AppCacheEntry per package to appCacheMap. Each addition posts a message that
 * the handler turns into dialog updates, a new usage bar and a list redraw. Views are built in
 * code only after the first global layout reports the container's size, which relies on
 * onCreateView having set totalLayout before onStart. Cleaning deletes per-package external cache
 * folders, asks PackageManager through reflection to free storage, then zeroes the stored cache
 * sizes and reports the total freed.
 */
package com.lanlera.PhoneDoctorPlus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.view.AppListView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.app.AppCacheEntry;
import com.lanlera.PhoneDoctorPlus.app.AppInfoAsyncTask;
import com.lanlera.PhoneDoctorPlus.app.AppInfoListener;
import com.lanlera.PhoneDoctorPlus.util.StorageUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppFragment extends Fragment
{
    /**
     * Message codes that MessageHandlerImpl switches on. Background callbacks post these codes so
     * that all view work runs on the handler's thread.
     */
    private final int MSG_PROGRESS_UPDATE = 0x01;
    private final int MSG_CLEAN_FINISHED = 0x02;
    private final int MSG_CLEAN_SIZE = 0x03;
    /**
     * Request code for the analysis screen. onActivityResult re-queries package sizes only when
     * the returning result carries this code.
     */
    private final int REQUEST_CODE_ANALYZE = 100;
    
    private String logTag = "AppFragment";
    View rootView;
    RelativeLayout totalLayout;
    /**
     * Set once onStart has done its one-time setup, so returning to the fragment does not add a
     * second layout listener or send a second analytics hit.
     */
    private boolean viewCreated = false;
    private ImageView backgroundView;
    private TextView usedText;
    private TextView cacheText;
    private ProgressBar progressBar;
    DisplayMetrics displayMetrics;
    int screenWidth = 0;
    int screenHeight = 0;
    AppListView listView;
    private long availableSize;
    private long totalSize;
    /**
     * Keyed by package name, so a repeated package replaces its entry instead of adding one. Its
     * size is the loaded count that the loading dialog and the handler compare against the task's
     * total.
     */
    Map<String, AppCacheEntry> appCacheMap;
    AppInfoAsyncTask appInfoTask;
    private ProgressDialog loadingDialog;
    private ProgressDialog cleaningDialog;
    /**
     * Package whose size is queried again when the analysis screen returns.
     */
    String pendingPackageName;
    /**
     * Mirrors setMenuVisibility. The loading dialog is shown only while this is true.
     */
    private boolean menuVisible = false;
    
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the fragment.
     * Messages posted from task or binder callbacks are therefore handled there.
     */
    Handler messageHandler = new MessageHandlerImpl(this);
    
    /**
     * The long is boxed into a Long in msg.obj, and MSG_CLEAN_SIZE handling casts it back before
     * building the success dialog.
     */
    private void postCleanedSize(long cleanedSize)
    {
        Message msg = new Message();
        msg.what = MSG_CLEAN_SIZE;
        msg.obj = cleanedSize;
        messageHandler.sendMessage(msg);
    }
    
    /**
     * Fills the localized message with the formatted size, so a freed total of 1.5 GB appears as
     * whatever StorageUtil.formatSize produces for that byte count.
     */
    private void showCleanSuccessDialog(Long cleanedSize)
    {
        String sizeString = StorageUtil.formatSize(cleanedSize.longValue());
        String cleanSuccessMsg=String.format(getResources().getString(R.string.LOCALIZE_APP_INFO_CLEAN_SUCCESS_MSG), sizeString);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setMessage(cleanSuccessMsg);
        builder.setPositiveButton(R.string.LOCALIZE_APP_INFO_CLEAN_DIALOG_CONFIRM,
                new CleanConfirmListener(this));
        builder.create().show();
    }
    
    //递归方式 删除文件夹
    public static boolean deleteRecursively(File file){
        boolean succeeded = false;
        if (file.isDirectory()) {
            String[] children = file.list();
            if(children != null)
            {
                for ( String s : children )
                {
                    // Children go first because File.delete removes a directory only when it is
                    // empty. For a folder a holding file b, b is deleted, then a.
                    if (!deleteRecursively(new File(file, s))) return false;
                }
            }
            else
            {
                return succeeded;
            }
        }
        succeeded = file.delete();
        return succeeded;
    }
    
    /**
     * Recomputes the usage figures and the two-layer bar. Example: total 32 GB, available 12 GB,
     * caches 2 GB gives a "used" label of 20 GB and usedSize of 18 GB. The primary progress is
     * then 18/32 = 56 (truncated), and the secondary is 20/32 = 62, so the cache shows as the band
     * between them.
     */
    final void refreshStorageInfo() {
        totalSize = StorageUtil.getTotalSize();
        availableSize = StorageUtil.getAvailableSize();
        usedText.setText(StorageUtil.formatSize(totalSize-availableSize));
        long totalCacheSize = 0;
        for(AppCacheEntry entry:appCacheMap.values())
        {
            // Cache here counts both internal and external cache bytes recorded for each package.
            totalCacheSize+=entry.getStats().cacheSize+entry.getStats().externalCacheSize;
        }
        cacheText.setText(StorageUtil.formatSize(totalCacheSize));
        progressBar.setMax(100);
        long usedSize = totalSize-availableSize-totalCacheSize;
        progressBar.setProgress((int)(((float)usedSize)/(float)totalSize*100));
        progressBar.setSecondaryProgress((int)((((float)usedSize)+totalCacheSize)/(float)totalSize*100));
    }
    
    /**
     * Sums the recorded cache sizes before zeroing them, so the dialog shows the amount the stats
     * held rather than a measured deletion. The result is posted through the handler, not shown
     * directly, so the dialog is built on the handler's thread.
     */
    final void cleanAllCache() {
        long cleanedSize = 0;
        for(AppCacheEntry entry:appCacheMap.values())
        {
            cleanedSize+=entry.getStats().cacheSize+entry.getStats().externalCacheSize;
        }
        postCleanedSize(cleanedSize);
        // The zeroed stats make the next refreshStorageInfo show no cache until packages are
        // measured again.
        for(AppCacheEntry entry:appCacheMap.values())
        {
            entry.getStats().cacheSize = 0;
            entry.getStats().externalCacheSize = 0;
        }
        postRefresh();
    }
    
    /**
     * Created lazily because this can run before onCreate made one. The dialog is shown only while
     * the fragment is menu-visible and not already showing.
     */
    final void showLoadingDialog() {
        if(loadingDialog == null)
            loadingDialog = new ProgressDialog(getActivity());
        if(!loadingDialog.isShowing()&&menuVisible)
        {
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(getResources().getString(R.string.LOCALIZE_APP_INFO_CLEAN_DIALOG_LOADING));
            loadingDialog.show();
        }
    }
    
    /**
     * Max is the task's total package count and progress is how many entries have arrived. For
     * example, 40 of 120 packages loaded shows 40/120.
     */
    final void updateLoadingProgress() {
        if(loadingDialog != null && loadingDialog.isShowing() && appInfoTask != null)
        {
            loadingDialog.setMax(appInfoTask.getTotalCount());
            loadingDialog.setProgress(appCacheMap.size());
        }
    }
    
    final void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.cancel();
        }
    }
    
    /**
     * MSG_CLEAN_FINISHED doubles as a general refresh. Its handling dismisses the cleaning dialog,
     * may close the loading dialog and redraws once views exist.
     */
    final void postRefresh()
    {
        Message msg = new Message();
        msg.what = MSG_CLEAN_FINISHED;
        messageHandler.sendMessage(msg);
    }
    
    /**
     * A new dialog is created on each clean, and the field keeps only the latest one for
     * dismissCleaningDialog.
     */
    private void showCleaningDialog() {
        cleaningDialog = new ProgressDialog(getActivity());
        cleaningDialog.setCanceledOnTouchOutside(false);
        cleaningDialog.setCancelable(false);
        cleaningDialog.setMessage(getResources().getString(R.string.LOCALIZE_APP_INFO_CLEANNING));
        cleaningDialog.show();
    }
    
    final void dismissCleaningDialog() {
        if(cleaningDialog != null && cleaningDialog.isShowing())
        {
            cleaningDialog.cancel();
        }
    }
    
    /**
     * All sizes come from the container's measured size. Example: 1000×1400 gives padding 20,
     * appWidth 960, appHeight 1360/14 = 97, progressHeight 1360/28 = 48 and partHeight 1360/32 =
     * 42.
     */
    protected void initViews()
    {
        int padding = screenWidth/50;
        int appWidth = screenWidth-padding*2;
        int appHeight  =(screenHeight-padding*2)/14;
        int progressHeight = (screenHeight-padding*2)/28;
        int partHeight = (screenHeight-padding*2)/32;
        
        listView = new AppListView(getActivity());
        // The list takes the height left above the bottom stack. With the example numbers that is
        // 1400 − 60 − 97 − 48 − 84 = 1111.
        android.widget.RelativeLayout.LayoutParams lpProcessList = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight-padding*3-appHeight-progressHeight-partHeight*2);
        listView.setDividerHeight(0);
        totalLayout.addView(listView,lpProcessList);
        
        progressBar=new ProgressBar(getActivity(), null,android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.capacity_bar));
        RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams(appWidth, progressHeight);
        lpProgress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Views are stacked upward from the bottom by margins: buttons, then the size texts, then
        // the legend, then the bar. The bar's margin is 2·20 + 97 + 2·42 = 221 in the example.
        lpProgress.bottomMargin=padding*2+appHeight+partHeight*2;
        lpProgress.leftMargin=padding;
        totalLayout.addView(progressBar, lpProgress);
        
        LinearLayout progressRootLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams lpSizeParent = new RelativeLayout.LayoutParams(appWidth, progressHeight);
        progressRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        lpSizeParent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpSizeParent.bottomMargin=padding+appHeight+partHeight;
        lpSizeParent.leftMargin=padding;
        totalLayout.addView(progressRootLayout, lpSizeParent);
        
        // Two legend entries, each a colored square followed by a label. Index 0 is the used label
        // and index 1 is the cache label.
        LinearLayout[] progressPartLayout = new LinearLayout[2];
        LinearLayout.LayoutParams lpProgressParent = new LinearLayout.LayoutParams(appWidth/3, partHeight);
        
        for(int i=0;i<progressPartLayout.length;++i)
        {
            progressPartLayout[i]=new LinearLayout(getActivity());
            LinearLayout.LayoutParams lpProgressDot = new LinearLayout.LayoutParams(partHeight, partHeight);
            LinearLayout.LayoutParams lpProgressText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, progressHeight);
            LinearLayout parentLayout = new LinearLayout(getActivity());
            parentLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView text = new TextView(getActivity());
            ImageView dotbg = new ImageView(getActivity());
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, StorageUtil.getScaledTextSize(displayMetrics,8));
            text.setTextColor(0xff446d8c);
            text.setGravity(Gravity.LEFT);
            switch(i)
            {
                case 0:
                    dotbg.setBackgroundColor(Color.parseColor("#1BACF8"));
                    text.setText(getResources().getString(R.string.LOCALIZE_APP_INFO_TOTAL_USED));
                    break;
                case 1:
                    dotbg.setBackgroundColor(Color.parseColor("#FECC09"));
                    text.setText(getResources().getString(R.string.LOCALIZE_APP_INFO_TOTAL_CACHE));
                    break;
            }
            progressPartLayout[i].addView(dotbg, lpProgressDot);
            lpProgressText.leftMargin=padding;
            progressPartLayout[i].addView(text, lpProgressText);
            progressRootLayout.addView(progressPartLayout[i],lpProgressParent);
        }
        
        LinearLayout sizeLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams lpSize = new RelativeLayout.LayoutParams(appWidth, progressHeight);
        sizeLayout.setOrientation(LinearLayout.HORIZONTAL);
        lpSize.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The left margin of padding·2 + partHeight puts the size texts under the legend labels,
        // which start after a partHeight-wide dot and a padding gap.
        lpSize.bottomMargin=padding+appHeight;
        lpSize.leftMargin=padding*2+partHeight;
        totalLayout.addView(sizeLayout, lpSize);
        
        usedText = new TextView(getActivity());
        cacheText = new TextView(getActivity());
        LinearLayout.LayoutParams lpUsedText= new LinearLayout.LayoutParams(appWidth/3, partHeight);
        StorageUtil.getTotalSize();
        usedText.setText(StorageUtil.formatSize(totalSize-availableSize));
        // Placeholder until refreshStorageInfo runs just after initViews.
        cacheText.setText("0.0MB");
        usedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, StorageUtil.getScaledTextSize(displayMetrics,8));
        usedText.setTextColor(0xff446d8c);
        cacheText.setTextSize(TypedValue.COMPLEX_UNIT_PX, StorageUtil.getScaledTextSize(displayMetrics,8));
        cacheText.setTextColor(0xff446d8c);
        sizeLayout.addView(usedText, lpUsedText);
        sizeLayout.addView(cacheText, lpUsedText);
        

        LinearLayout buttonRootLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams lpButtonParentLayout = new RelativeLayout.LayoutParams(appWidth, appHeight);
        lpButtonParentLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpButtonParentLayout.bottomMargin=padding;
        lpButtonParentLayout.leftMargin=padding;
        totalLayout.addView(buttonRootLayout, lpButtonParentLayout);
        
        // Zero width with equal weights splits the button row into two equal halves.
        LinearLayout.LayoutParams lpButtonLeftLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lpButtonRightLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lpButtonLeftLayout.weight=1.0f;
        lpButtonRightLayout.weight=1.0f;
        lpButtonLeftLayout.rightMargin=padding;
        lpButtonRightLayout.leftMargin=padding;
        
        Button leftButton = new Button(getActivity());
        leftButton.setText(getResources().getString(R.string.LOCALIZE_APP_INFO_ANALYZE));
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, StorageUtil.getScaledTextSize(displayMetrics,12));
        leftButton.setTextColor(0xff446d8c);
        leftButton.setBackgroundResource(R.drawable.app_clean_selector);
        Drawable leftDrawable= getActivity().getResources().getDrawable(R.drawable.app_analyze);
        // The icons are drawn at 80% of the button height.
        leftDrawable.setBounds(0, 0, (int)(appHeight*0.8), (int)(appHeight*0.8));
        leftButton.setCompoundDrawables(leftDrawable, null, null, null);
        leftButton.setOnClickListener(analyzeClickListener);
        buttonRootLayout.addView(leftButton, lpButtonLeftLayout);
        
        Button rightButton = new Button(getActivity());
        rightButton.setText(getResources().getString(R.string.LOCALIZE_APP_INFO_CLEAN));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, StorageUtil.getScaledTextSize(displayMetrics,12));
        rightButton.setTextColor(0xff446d8c);
        rightButton.setBackgroundResource(R.drawable.app_clean_selector);
        Drawable rightDrawable= getActivity().getResources().getDrawable(R.drawable.app_clean);
        rightDrawable.setBounds(0, 0, (int)(appHeight*0.8), (int)(appHeight*0.8));
        rightButton.setCompoundDrawables(rightDrawable, null, null, null);
        rightButton.setOnClickListener(cleanClickListener);
        buttonRootLayout.addView(rightButton, lpButtonRightLayout);
    }
    
    /**
     * getPackageSizeInfo is looked up and called through reflection. The result arrives later in
     * PackageStatsObserver, and reflection failures are only printed.
     */
    public void queryPackageSize(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        try
        {
            Method getPackageSizeInfoMethod = pm.getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfoMethod.invoke(pm, packageName, new PackageStatsObserver(this));
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }
    
    View.OnClickListener cacheListener= new View.OnClickListener() {

        @Override
        public void onClick(View arg0)
        {
            checkPermissionAndClean();
        }
    };
    
    /**
     * Works only when this app has an external cache dir. Otherwise the cleaning dialog it just
     * opened is dismissed and nothing else happens.
     */
    public void cleanCaches() {
        showCleaningDialog();
        Context context = getActivity();
        File cacheDir = context.getExternalCacheDir();
        if(cacheDir != null)
        {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packageList = pm.getInstalledApplications(PackageManager.GET_GIDS);
            
            if(packageList != null && packageList.size() > 0) {
                for(ApplicationInfo appInfo: packageList) {
                    // Derives each package's cache path by swapping this app's package name in its
                    // own path. For example, …/Android/data/com.lanlera.PhoneDoctorPlus/cache
                    // becomes …/Android/data/<other package>/cache.
                    String dirString = cacheDir.getAbsolutePath().replace(context.getPackageName(),appInfo.packageName);
                    File dir = new File(dirString);
                    if(dir.exists() && dir.isDirectory())  
                    {
                        deleteRecursively(dir);  
                    }
                }
            }
            
            try
            {
                Method freeStorageAndNotify = pm.getClass().getMethod(
                        "freeStorageAndNotify", long.class, IPackageDataObserver.class);
                // Requesting Long.MAX_VALUE bytes asks the system to free as much cache as it can.
                // The observer fires once when it is done.
                freeStorageAndNotify.invoke(pm, Long.MAX_VALUE, 
                        new IPackageDataObserver.Stub()
                        {
                            
                            @Override
                            public void onRemoveCompleted(String packageNames, boolean succeeded)
                            {
                                // Completion closes the cleaning dialog, then cleanAllCache posts
                                // the freed total and a refresh through the handler.
                                dismissCleaningDialog();
                                cleanAllCache();
                            }
                        });
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
                // postRefresh on failure makes the handler dismiss the cleaning dialog, so it does
                // not stay open.
                postRefresh();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
                postRefresh();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
                postRefresh();
            }
        }
        else
        {
            dismissCleaningDialog();
        }
    }
    
    /**
     * On API 23 and above, cleaning needs both storage permissions. If either is missing, both are
     * requested with code 101 and cleaning resumes in onRequestPermissionsResult. Below 23,
     * cleaning starts at once.
     */
    @SuppressLint("NewApi") 
    protected void checkPermissionAndClean()
    {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int checkReadPermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(checkCallPhonePermission == PackageManager.PERMISSION_GRANTED && checkReadPermission == PackageManager.PERMISSION_GRANTED){
                cleanCaches();
                return;
            }else {
                getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);
                return;
            }
        } else {
            cleanCaches();
        }
    }
    
    private View.OnClickListener cleanClickListener= new View.OnClickListener()
    {
        @Override  
        public void onClick(View arg0)  
        {
            checkPermissionAndClean();
        }
    };
    
    private View.OnClickListener analyzeClickListener = new View.OnClickListener()
    {
        @Override  
        public void onClick(View arg0)  
        {
            // Opens the analysis screen and expects a result, so that onActivityResult can
            // re-query a package's size afterward.
            Intent intent= new Intent(getActivity(), AppAnalyzeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ANALYZE);
        }
    };
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(requestCode == REQUEST_CODE_ANALYZE) {
            queryPackageSize(pendingPackageName);
        }
    }
    
    
    /**
     * Called once per package by AppInfoAsyncTask. It stores the entry, advances the loading
     * dialog and posts a refresh, which skips view updates until listView exists.
     */
    AppInfoListener taskListener = new AppInfoListener()
    {
        @Override
        public void onCachePerPackage(AppCacheEntry appCache) {
            appCacheMap.put(appCache.getPackageName(), appCache);
            updateLoadingProgress();
            postRefresh();
        }
        
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Loading starts here, before any view exists. The map and dialog must be created before
        // execute, because the listener and handler use both.
        availableSize = StorageUtil.getAvailableSize();
        totalSize = StorageUtil.getTotalSize();
        appCacheMap = new LinkedHashMap<String, AppCacheEntry>();
        loadingDialog = new ProgressDialog(getActivity());
        if(menuVisible) {
            showLoadingDialog();
        }
        appInfoTask = new AppInfoAsyncTask(taskListener, getActivity());
        appInfoTask.execute();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Log.d(logTag, "onCreateView");
        // Reuses the existing root view when the fragment is shown again, keeping the views that
        // initViews built earlier.
        if (viewCreated && rootView != null) {
            Log.d(logTag, "onCreateView: isAlived");
        } else {
            rootView = inflater.inflate(R.layout.tab_appinfo, container, false);
            totalLayout = (RelativeLayout)rootView.findViewById(R.id.totalLayout);
        }
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        dismissLoadingDialog();
        dismissCleaningDialog();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        Log.d(logTag, "onPause");
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it is listed
        // first in the request.
        if(requestCode == 101 && grantResults.length > 0){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
               cleanCaches();
            }
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(logTag, "onResume");
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        Log.d(logTag, "onStart");
        // Runs once per root view. It needs rootView and totalLayout from onCreateView, and it
        // defers building the UI to the layout listener.
        if (viewCreated && rootView != null) {
            Log.d(logTag, "onStart: isAlived");
        } else {
            backgroundView = (ImageView)rootView.findViewById(R.id.background);
            Bitmap bitmap = StorageUtil.loadBitmap(getActivity(), R.drawable.checkup_bg);
            backgroundView.setImageBitmap(bitmap);
            displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            
            ViewTreeObserver vto = totalLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new LayoutListener(this));
            viewCreated = true;
            
            // Sends one screen-view hit to Google Analytics through the application's tracker.
            AnalyticsApp application = (AnalyticsApp) getActivity().getApplication();  
            Tracker t = application.getTracker();  
            t.setScreenName("AppFragment");  
            t.send(new HitBuilders.AppViewBuilder().build()); 
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        Log.d(logTag, "onStop");
    }
    
    /**
     * Records visibility and, if the loading task is still running when the fragment becomes
     * visible, shows the loading dialog that was held back earlier.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible)
    {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
        if ((this.menuVisible && appInfoTask != null && appInfoTask.getStatus() == AsyncTask.Status.RUNNING)) {
            showLoadingDialog();
        }
    }
    
    /**
     * Receives results from the reflected getPackageSizeInfo call. It is static and holds the
     * fragment explicitly instead of being an inner class.
     */
    static class PackageStatsObserver extends IPackageStatsObserver.Stub
    {
        final AppFragment owner;
        
        PackageStatsObserver(AppFragment owner)
        {
            this.owner = owner;
        }
        
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
        {
            // Ignores failed results and packages not yet in the map, so a size query cannot add
            // entries.
            if(pStats != null && succeeded && owner.appCacheMap.containsKey(pStats.packageName))
            {
                owner.appCacheMap.get(pStats.packageName).updateStats(pStats);
                owner.postRefresh();
            }
        }
    }
    
    /**
     * Handles the three message codes. The owner field points to the same fragment that created
     * it.
     */
    class MessageHandlerImpl extends Handler
    {
        final AppFragment owner;
        
        MessageHandlerImpl(AppFragment owner)
        {
            this.owner = owner;
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case MSG_PROGRESS_UPDATE:
                    owner.updateLoadingProgress();
                    break;
                case MSG_CLEAN_FINISHED:
                    owner.dismissCleaningDialog();
                    // The loading dialog closes only once the map holds at least as many entries
                    // as the task's total. Before that, refreshes leave it open.
                    if(owner.appInfoTask != null && owner.appCacheMap.size() >= owner.appInfoTask.getTotalCount())
                    {
                        owner.dismissLoadingDialog();
                    }
                    // listView is null until the first layout has run initViews, so early
                    // refreshes skip the storage text and list updates.
                    if(owner.listView != null)
                    {
                        owner.refreshStorageInfo();
                        owner.listView.invalidateViews();
                    }
                    break;
                case MSG_CLEAN_SIZE:
                    owner.showCleanSuccessDialog((Long)msg.obj);
                    break;
            }
        }
    }
    
    static class CleanConfirmListener implements DialogInterface.OnClickListener
    {
        private final AppFragment owner;
        
        public CleanConfirmListener(AppFragment owner)
        {
            this.owner = owner;
        }
        

        /**
         * Only closes the success dialog.
         */
        @Override
        public void onClick(DialogInterface arg0, int arg1)
        {
            arg0.dismiss();
        }
        
    }
    
    /**
     * Builds the UI on the first global layout, when totalLayout finally has a real size.
     */
    static class LayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
    {
        private final AppFragment owner;
        
        
        public LayoutListener(AppFragment owner)
        {
            this.owner = owner;
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi") 
        @Override
        public void onGlobalLayout()
        {
            // Uses the container's size, not the display's, so the layout fits the space the
            // fragment is given.
            owner.screenWidth = owner.totalLayout.getWidth();
            owner.screenHeight = owner.totalLayout.getHeight();
            
            owner.initViews();
            owner.refreshStorageInfo();

            // The listener is removed after one pass because later layouts would call initViews
            // again and add a second copy of every view. The removal method was renamed in Jelly
            // Bean, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                owner.totalLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                owner.totalLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
        
    }
}
