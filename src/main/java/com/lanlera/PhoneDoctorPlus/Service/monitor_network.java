/*
 * Runs a started Android service that keeps a background thread alive, listens for screen on and
 * off broadcasts, and registers a listener with the shared TrafficMonitor, undoing all three in
 * onDestroy. updateTrafficStats reads the kernel's per-interface byte counters from /proc/net/dev
 * and splits them into a WiFi total (wlan interfaces) and a mobile total (every interface not
 * skipped by name). It keeps those totals in the app_config table of phonedoctor.db. The raw
 * counters of each call are stored as *_LAST_VALUE rows, and only the growth since the previous
 * call is added to the *_CUMSIZE rows, so nothing accumulates until the method has run at least
 * twice.
 */
package com.lanlera.PhoneDoctorPlus.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.lanlera.PhoneDoctorPlus.util.AppVisibilityListener;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;
import com.lanlera.PhoneDoctorPlus.util.TrafficMonitor;

public class monitor_network extends Service
{
    //<editor-fold defaultstate="collapsed" desc="Variables">
    Thread monitorThread = null;                             // 監控用的執行緒
    boolean screenOff    = false;
    boolean inForeground = true;
    private boolean receiverRegistered = false;              // 是否已註冊螢幕狀態變化事件
    private TrafficMonitor trafficMonitor = null;            // 流量監控的工具
    /**
     * Task that onStart runs on monitorThread; it is constructed with a reference to this service.
     */
    private Runnable monitorTask = new NetworkRefreshRunnable(this);
    /**
     * The same listener instance is added in onStart and removed in onDestroy, so it must not be
     * replaced between the two or the removal would miss it.
     */
    AppVisibilityListener trafficListener = new NetworkForegroundListener(this);
    // 螢幕狀態監控的廣播事件
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="** Call Back Methods **">
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    /**
     * onStart can run once per start request. The null check and the flag keep a single monitor
     * thread and a single receiver registration across repeated starts, while the traffic listener
     * is added again on each call.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onStart(Intent intent, int startId)
    {
        Log.e("monitor_network", "onStart");
        // 啟動監控執行緒
        if (monitorThread==null) {
            monitorThread = new Thread(monitorTask);
            monitorThread.start();
        }
        // 註冊螢幕狀態變化事件
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter intent2 = new IntentFilter(Intent.ACTION_SCREEN_ON);
                         intent2.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, intent2);
        }
        // 向流量監控工具註冊監聽器
        trafficMonitor = TrafficMonitor.getInstance(getApplicationContext());
        trafficMonitor.addListener(trafficListener);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.e("monitor_network", "onCreate");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.e("monitor_network", "onDestroy");
        // 解除螢幕狀態變化事件
        if (receiverRegistered)
        {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // hence the flag check.
            unregisterReceiver(screenReceiver);
        }
        // 向流量監控工具解除監聽器
        if (trafficMonitor != null) {
            trafficMonitor.removeListener(trafficListener);
        }
        // 停止監控執行緒
        // The thread ends once it wakes and finds monitorThread cleared.
        if (monitorThread != null) {
            // The field is cleared before interrupt() so the thread cannot wake and still see it
            // set.
            Thread thread = monitorThread;
            monitorThread = null;
            thread.interrupt();
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="** Other Methods **">
    final void updateTrafficStats()
    {
        // 取得目前流量統計
        long curWiFiUpload    = 0;
        long curWiFiDownload  = 0;
        long curMobileUpload  = 0;
        long curMobileDownload= 0;
        // A last value of -1 means its key was not found in the database; the current counters
        // start at 0 and grow as interfaces are summed.
        long lastWiFiUpload   = -1;
        long lastWiFiDownload = -1;
        long lastMobileUpload = -1;
        long lastMobileDownload = -1;
        // Takes the whole text output of the command; a null or empty result returns at once,
        // before any database read or write.
        String result = com.lanlera.PhoneDoctorPlus.util.DeviceUtil.execCommand(
                "cat /proc/net/dev");
        if (result==null || result.length()==0) return;
        
        // 紀錄流量訊息
        String[] lines = result.split("\n");
        // /proc/net/dev starts with two header lines, so parsing starts at index 2, and each later
        // line describes one interface.
        for (int index=2; index<lines.length; index++)
        {
            String line = lines[index].trim();
            if (line.startsWith("wlan")) {
                // WiFi 流量
                String[] data = lines[index].trim().split("[: ]+");
                // After splitting on the colon and spaces, field 1 is receive bytes and field 9 is
                // transmit bytes. For "wlan0: 1000 10 0 0 0 0 0 0 2000 ...", download adds 1000 and
                // upload adds 2000; a count that fills its column follows the colon directly
                // ("wlan0:150001000 ..."). Several wlan interfaces are summed.
                curWiFiDownload += Long.valueOf(data[1].trim());
                // A non-numeric field throws NumberFormatException, and a line with fewer than ten
                // fields throws ArrayIndexOutOfBoundsException; either one ends the method before
                // the database is touched.
                curWiFiUpload   += Long.valueOf(data[9].trim());
            } else if (line.startsWith("lo") ||
                       line.startsWith("sit")||
                       line.startsWith("wlan")||
                       line.startsWith("p2p") ||
                       line.startsWith("dummy")){
                // 忽略的資料
            } else {
                // 3G 流量
                String[] data1 = line.split("[: ]+");
                // Every interface not matched above, such as eth0, counts as mobile traffic and is
                // summed the same way.
                curMobileDownload += Long.valueOf(data1[1].trim());
                curMobileUpload   += Long.valueOf(data1[9].trim());
            }
        }
        
        // 從資料庫取出原始流量數值
        Cursor cursors = PhoneDoctorDbHelper.query(
                this, "phonedoctor.db",
                "SELECT KEY,VALUE FROM app_config WHERE key IN " +
                "('WIFI_UPLOAD_LAST_VALUE', "          +
                "'WIFI_DOWNLOAD_LAST_VALUE', "         +
                "'MOBILE_UPLOAD_LAST_VALUE', "         +
                "'MOBILE_DOWNLOAD_LAST_VALUE')",
                null);
        // If the query returns null, the method ends here without inserting or updating any row,
        // so the counters read above are discarded.
        if (cursors!=null) {
            if (cursors.getCount()!=0) {
                // 移至第一筆資料
                cursors.moveToFirst();
                // moveToFirst places the cursor on row 0, which is checked here, and the while
                // loop then starts from row 1, so each row is read once. A key that appears twice
                // keeps the value of its later row.
                if (cursors.getString(0).equals("WIFI_UPLOAD_LAST_VALUE"))
                {
                    lastWiFiUpload   = cursors.getLong(1);
                }
                if (cursors.getString(0).equals("WIFI_DOWNLOAD_LAST_VALUE"))
                {
                    lastWiFiDownload = cursors.getLong(1);
                }
                if (cursors.getString(0).equals("MOBILE_UPLOAD_LAST_VALUE"))
                {
                    lastMobileUpload   = cursors.getLong(1);
                }
                if (cursors.getString(0).equals("MOBILE_DOWNLOAD_LAST_VALUE"))
                {
                    lastMobileDownload = cursors.getLong(1);
                }
                
                // 逐筆處理所有資料
                while (cursors.moveToNext())
                {
                    if (cursors.getString(0).equals("WIFI_UPLOAD_LAST_VALUE"))
                    {
                        lastWiFiUpload   = cursors.getLong(1);
                    }
                    if (cursors.getString(0).equals("WIFI_DOWNLOAD_LAST_VALUE"))
                    {
                        lastWiFiDownload = cursors.getLong(1);
                    }
                    if (cursors.getString(0).equals("MOBILE_UPLOAD_LAST_VALUE"))
                    {
                        lastMobileUpload   = cursors.getLong(1);
                    }
                    if (cursors.getString(0).equals("MOBILE_DOWNLOAD_LAST_VALUE"))
                    {
                        lastMobileDownload = cursors.getLong(1);
                    }
                }
            } else {
                // 確保每種流量紀錄都要存在
                lastMobileDownload = -1;
                lastMobileUpload   = -1;
                lastWiFiDownload   = -1;
                lastWiFiUpload     = -1;
            }
            // Closed before the writes below; the four last values are already copied into locals.
            cursors.close();
            
            // 確保每種流量紀錄都要存在
            if (lastWiFiUpload==-1) {
                // 找不到原始流量數值，表示這是第一次監控流量
                PhoneDoctorDbHelper.execSql(
                        this,
                        "phonedoctor.db",
                        "INSERT INTO APP_CONFIG VALUES(NULL, 'WIFI_UPLOAD_LAST_VALUE'    , 0)");
            }
            // Each missing key gets a row with value 0, so the baseline UPDATE statements at the
            // end have a row to change. A key just inserted still holds -1 in its local, so its
            // delta is skipped on this call.
            if (lastWiFiDownload==-1) {
                // 找不到原始流量數值，表示這是第一次監控流量
                PhoneDoctorDbHelper.execSql(
                        this,
                        "phonedoctor.db",
                        "INSERT INTO APP_CONFIG VALUES(NULL, 'WIFI_DOWNLOAD_LAST_VALUE'  , 0)");
            }
            if (lastMobileUpload==-1) {
                // 找不到原始流量數值，表示這是第一次監控流量
                PhoneDoctorDbHelper.execSql(
                        this,
                        "phonedoctor.db",
                        "INSERT INTO APP_CONFIG VALUES(NULL, 'MOBILE_UPLOAD_LAST_VALUE'  , 0)");
            }
            if (lastMobileDownload==-1) {
                // 找不到原始流量數值，表示這是第一次監控流量
                PhoneDoctorDbHelper.execSql(
                        this,
                        "phonedoctor.db",
                        "INSERT INTO APP_CONFIG VALUES(NULL, 'MOBILE_DOWNLOAD_LAST_VALUE', 0)");
            }
            
            // A delta is added only when the current counter exceeds a stored baseline greater
            // than 0. For example, a baseline of 5000 and a current value of 8000 add 3000, while
            // a current value of 4000 (a counter that went down) or a baseline of 0 or -1 adds
            // nothing.
            long currentUpload;             // 本次(與上次監控之間)的傳輸流量
            long currentDownload;           // 本次(與上次監控之間)的接收流量
            
            // --- 修正各種上傳流量 ---
            if (curWiFiUpload > lastWiFiUpload && lastWiFiUpload > 0) {
                // 代表上次記錄(原始上傳流量)存在，而且目前流量 > 原始流量，代表是正常流量
                currentUpload = curWiFiUpload - lastWiFiUpload;
                // This changes only an existing WIFI_UPLOAD_CUMSIZE row. The method never inserts
                // *_CUMSIZE rows, so without one the growth is dropped.
                PhoneDoctorDbHelper.execSql(
                        this,
                        "phonedoctor.db",
                        "UPDATE APP_CONFIG SET VALUE=VALUE+" +
                        Long.toString(currentUpload) +
                        " WHERE KEY='WIFI_UPLOAD_CUMSIZE'");
            }
            if (curWiFiDownload > lastWiFiDownload && lastWiFiDownload > 0) {
                // 代表上次記錄(原始下載流量)存在，而且目前流量 > 原始流量，代表是正常流量
                currentDownload = curWiFiDownload - lastWiFiDownload;
                PhoneDoctorDbHelper.execSql(
                        this,
                        "phonedoctor.db",
                        "UPDATE APP_CONFIG SET VALUE=VALUE+" +
                        Long.toString(currentDownload) +
                        " WHERE KEY='WIFI_DOWNLOAD_CUMSIZE'");
            }
            if (curMobileUpload > lastMobileUpload && lastMobileUpload > 0) {
                // 代表上次記錄(原始上傳流量)存在，而且目前流量 > 原始流量，代表是正常流量
                currentUpload = curMobileUpload - lastMobileUpload;
                PhoneDoctorDbHelper.execSql(
                        this,
                        "phonedoctor.db",
                        "UPDATE APP_CONFIG SET VALUE=VALUE+" +
                        Long.toString(currentUpload) +
                        " WHERE KEY='MOBILE_UPLOAD_CUMSIZE'");
            }
            if (curMobileDownload > lastMobileDownload && lastMobileDownload > 0) {
                // 代表上次記錄(原始下載流量)存在，而且目前流量 > 原始流量，代表是正常流量
                currentDownload = curMobileDownload - lastMobileDownload;
                PhoneDoctorDbHelper.execSql(
                        this,
                        "phonedoctor.db",
                        "UPDATE APP_CONFIG SET VALUE=VALUE+" +
                        Long.toString(currentDownload) +
                        " WHERE KEY='MOBILE_DOWNLOAD_CUMSIZE'");
            }

            // 更新原始流量資料，讓下次監控時能知道原始流量統計是多少
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db",
                "UPDATE APP_CONFIG SET VALUE=" +
                Long.toString(curWiFiUpload) +
                " WHERE KEY='WIFI_UPLOAD_LAST_VALUE'");
            // Baselines are overwritten on every call, even when no delta was added, so after a
            // counter drop the next call measures growth from the new, lower value. The WiFi
            // upload baseline is written just above in the same way.
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db",
                "UPDATE APP_CONFIG SET VALUE=" +
                Long.toString(curWiFiDownload) +
                " WHERE KEY='WIFI_DOWNLOAD_LAST_VALUE'");
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db",
                "UPDATE APP_CONFIG SET VALUE=" +
                Long.toString(curMobileUpload) +
                " WHERE KEY='MOBILE_UPLOAD_LAST_VALUE'");
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db",
                "UPDATE APP_CONFIG SET VALUE=" +
                Long.toString(curMobileDownload) +
                " WHERE KEY='MOBILE_DOWNLOAD_LAST_VALUE'");
        }
    }
    //</editor-fold>
    
        
}
