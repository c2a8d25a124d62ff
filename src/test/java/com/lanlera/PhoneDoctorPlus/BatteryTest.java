/*
 * Drives the Battery tab and the battery service under Robolectric. It checks what broadcasts of
 * battery, Wi-Fi, mobile and Bluetooth state make the tab draw, and which rates, daily rows and
 * posts the service produces. Each tab test first calls open(), which unlocks the extra tabs
 * through the Checkup cover, rebuilds MainActivity from the restart intent and keeps its
 * BatteryFragment. battery() and send() then broadcast and advance the main looper's clock, so the
 * app sees time pass between samples. The service tests skip the tab: they build the service from
 * the intent the launch queued.
 */
package com.lanlera.PhoneDoctorPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.Service.monitor_battery;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StatsServer;

/** The Battery tab (behind the partner unlock): gauge, power-saving and maintenance panels, their two overlays; the battery service. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {
    /**
     * Set only by open(), so it stays null in the service tests and leave() skips them.
     */
    private ActivityController<MainActivity> main;
    /**
     * Assigned in open() by searching the fragment manager; it stays null if no BatteryFragment is
     * attached.
     */
    private BatteryFragment tab;

    /**
     * Runs every main-looper task due within two simulated seconds, so work posted by a click or
     * broadcast lands before the asserts.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The app from its launcher on a phone with the radios, unlocked as the Checkup tab does it, on the Battery tab. */
    private void open() throws Exception {
        // The radio features are declared before AppDriver.start(), so the app sees them from its
        // first launch.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String feature : new String[] { PackageManager.FEATURE_WIFI, PackageManager.FEATURE_TELEPHONY, PackageManager.FEATURE_BLUETOOTH })
            shadowOf(pm).setSystemFeature(feature, true);
        MainActivity locked = AppDriver.start();
        // versionCode 59 is what the unlock accepts; CheckupTest shows 58 is refused with the
        // request alert.
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.taiwanmobile.pt.customerservice";
        partner.versionCode = 59;
        shadowOf(pm).installPackage(partner);
        // Tab 1 is Checkup, whose grid ends with the cover.
        AppDriver.showTab(locked, 1);
        ViewGroup grid = (ViewGroup) locked.findViewById(R.id.containerLayout);
        grid.getChildAt(grid.getChildCount() - 1).performClick(); // the cover over the partner's group
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the alert finishes the activity and starts it again. Building a fresh activity
        // from that started intent gives one with the extra tabs, where index 2 is Battery.
        main = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.showTab(main.get(), 2);
        settle();
        // The fragment is picked by type, not by position in the list.
        for (android.app.Fragment f : main.get().getFragmentManager().getFragments())
            if (f instanceof BatteryFragment)
                tab = (BatteryFragment) f;
    }

    /** Leaves the app, which ends the tab's refresh thread before it reads the database again. */
    @After
    public void leave() {
        // Pausing stops the refresh thread, so a later test's database is not read by a thread
        // left over from this one.
        if (main != null)
            main.pause();
    }

    /** A broadcast to the app, then the given seconds on the device's clock. */
    private static void send(Intent intent, int seconds) {
        // sendBroadcast only queues delivery; the idle that follows delivers it and then moves the
        // clock. With seconds at 0, only work already due runs.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The scale is fixed at 100, so level is a percent; EXTRA_PRESENT is set so the sample counts
     * as a real battery.
     */
    private static void battery(int level, int status, int seconds) {
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_STATUS, status), seconds);
    }

    private boolean shows(ImageView v, int drawable) {
        // Compares pixels with the raw-decoded drawable. It needs the view to hold a
        // BitmapDrawable.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(DeviceUtil.decodeRawBitmap(main.get(), drawable));
    }

    private void tap(View v) {
        // The click alone would leave the panel switch and its animations pending; settle() lets
        // them finish.
        v.performClick();
        settle();
    }

    @Test
    public void gaugeShowsTheBandAndTheEstimates() throws Exception {
        open();
        // 20 % falls in the red band of the gauge.
        battery(20, BatteryManager.BATTERY_STATUS_CHARGING, 2);
        assertTrue(shows(tab.greenBodyImage, R.drawable.battery_red_body));
        assertTrue(shows(tab.greenBottomImage, R.drawable.battery_red_bottom));
        // 20 % at the default 400 s a percent: 133 min of talk, 2.254 times that on standby;
        // the missing 80 % at 150 s a percent: 200 min to full
        assertEquals("04h59m", tab.chargeTimeText.getText().toString());
        assertEquals("Full in 3h 20m", tab.chargeTimeLabel.getText().toString());
        // The "Full in" label is fully shown while charging; the discharging case below hides it.
        assertEquals(1f, tab.chargeTimeLabel.getAlpha(), 0f);

        battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING, 2);
        assertTrue(shows(tab.greenBodyImage, R.drawable.battery_green_body));
        // At 100 % the gauge's head image is shown as well.
        assertEquals(1f, tab.greenHeadImage.getAlpha(), 0f);
        // Talk minutes are truncated before the standby factor is applied: 100 % × 400 s = 666
        // min, and 666 × 2.254 = 1501.2, which shows as 25h01m. The 20 % case works the same way:
        // 133 × 2.254 = 299.8, which shows as 04h59m.
        assertEquals("25h01m", tab.chargeTimeText.getText().toString());
        // While discharging, the "Full in" label is hidden by alpha, not removed.
        assertEquals(0f, tab.chargeTimeLabel.getAlpha(), 0f);
    }

    @Test
    public void savingPanelShowsTheRadiosAndTheirGain() throws Exception {
        open();
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 2);
        // A WIFI_STATE_CHANGED broadcast alone switches the Wi-Fi icon; the test sets no
        // WifiManager state.
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED), 2);
        assertTrue(shows(tab.wifiButton, R.drawable.battery_wifi_off));
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED), 2);
        assertTrue(shows(tab.wifiButton, R.drawable.battery_wifi_on));
        // 333 min of talk at 50 %: Wi-Fi off gains 13 % of it, mobile 21 %, Bluetooth 3 %
        assertEquals("+ 00:43", tab.wifiEstimateText.getText().toString());
        // Each gain is truncated to whole minutes: 333 × 0.13 = 43.3 shows as + 00:43, 333 × 0.21
        // = 69.9 as + 01:09 and 333 × 0.03 = 9.99 as + 00:09.
        assertEquals("+ 01:09", tab.mobileEstimateText.getText().toString());
        assertEquals("+ 00:09", tab.bluetoothEstimateText.getText().toString());
        // mobile data drops: the broadcast names the mobile network, which is now down
        shadowOf((ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // The intent carries only the network type. The off icon follows from the shadow
        // ConnectivityManager now reporting mobile as DISCONNECTED.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_MOBILE), 2);
        assertTrue(shows(tab.mobileButton, R.drawable.battery_mobile_off));
    }

    @Test
    public void maintenancePanelFollowsTheCharge() throws Exception {
        open();
        // Children 1 and 3 are the two progress bars. Child 0's layout width is the length a
        // complete bar reaches.
        View firstBar = tab.chargeBarLayout.getChildAt(1), secondBar = tab.chargeBarLayout.getChildAt(3);
        int full = tab.chargeBarLayout.getChildAt(0).getLayoutParams().width;
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING, 2);
        assertEquals(main.get().getString(R.string.LOCALIZE_BATTERY_CHARGE_STEP_FAST), tab.stepCompleteText.getText().toString());
        // The expected widths fit a first bar spanning 0–80 % and a second spanning 80–100 %. At
        // 50 %, 50 / 80 = 0.625 of full; at 90 %, the first bar is full and the second is (90 −
        // 80) / 20 = 0.5.
        assertEquals((int) (full * 0.625f), firstBar.getLayoutParams().width);
        // Time to full at the default 150 s a percent: the missing 50 % × 150 s = 7500 s = 125
        // min, shown as 02:05.
        assertEquals("02:05", tab.completeSoonText.getText().toString());
        // The medal stays hidden while charging.
        assertEquals(0f, tab.medalImage.getAlpha(), 0f);
        battery(90, BatteryManager.BATTERY_STATUS_CHARGING, 2);
        assertEquals(main.get().getString(R.string.LOCALIZE_BATTERY_CHARGE_STEP_FULL), tab.stepCompleteText.getText().toString());
        assertEquals(full, firstBar.getLayoutParams().width);
        assertEquals(full / 2, secondBar.getLayoutParams().width);

        // Unplugging at 90 % replaces the charge steps with the health verdict: the medal shows
        // and the bars fade out.
        battery(90, BatteryManager.BATTERY_STATUS_DISCHARGING, 2);
        assertEquals(main.get().getString(R.string.LOCALIZE_BATTERY_CHARGE_HEALTH_GOOD), tab.stepCompleteText.getText().toString());
        assertEquals(1f, tab.medalImage.getAlpha(), 0f);
        assertEquals(0f, tab.chargeBarLayout.getAlpha(), 0f);
        // no day with a deep discharge in the last 30 days raises one tip, back on the tab
        PhoneDoctorDbHelper.execSql(main.get(), "phonedoctor.db",
                "INSERT INTO battery_usage VALUES (NULL, datetime(CURRENT_TIMESTAMP,'localtime','-40 days'), 1, 0, 0, 0)");
        main.pause().resume();
        settle();
        // Child 3 of the maintenance panel is its status badge; notification_1 is the single-tip
        // badge.
        ImageView status = (ImageView) ((ViewGroup) tab.maintainLayout).getChildAt(3);
        assertTrue(shows(status, R.drawable.notification_1));
    }

    @Test
    public void gaugeTapTogglesTheEstimateGrid() throws Exception {
        open();
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 2);
        // A tap on the gauge fades in the estimate grid and takes the other two panels out of
        // layout with GONE.
        tap(tab.batteryLayout);
        assertEquals(1f, tab.timeEstimateLayout.getAlpha(), 0f);
        assertEquals(View.GONE, tab.savingLayout.getVisibility());
        assertEquals(View.GONE, tab.maintainLayout.getVisibility());
        // the standby tile: 2.254 times the 333 min of talk
        TextView standby = (TextView) tab.timeEstimateLayout.findViewById(427);
        assertEquals(main.get().getString(R.string.LOCALIZE_BATTERY_EST_STANDBY), standby.getText().toString());
        // The value is the third child of the label's tile: 333 × 2.254 = 750.6, truncated to 750
        // min, shown as 12:30.
        assertEquals("12:30", ((TextView) ((ViewGroup) standby.getParent()).getChildAt(2)).getText().toString());
        // A second tap restores the panels and hides the grid again.
        tap(tab.batteryLayout);
        assertEquals(0f, tab.timeEstimateLayout.getAlpha(), 0f);
        assertEquals(View.VISIBLE, tab.savingLayout.getVisibility());
        assertEquals(View.VISIBLE, tab.maintainLayout.getVisibility());
    }

    @Test
    public void maintenanceTapTogglesTheChargeTips() throws Exception {
        open();
        // All three radios are reported on before the tab is resumed.
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED), 2);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_MOBILE), 2);
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON), 2);
        assertTrue(shows(tab.mobileButton, R.drawable.battery_mobile_on));
        // back on the tab, its tips count the three radios that are on
        main.pause().resume();
        settle();
        tap(tab.maintainLayout);
        assertEquals(1f, tab.chargeTipLayout.getAlpha(), 0f);
        assertEquals(View.GONE, tab.batteryLayout.getVisibility());
        // The tip rows sit in the first child of the overlay's second child.
        ViewGroup tips = (ViewGroup) ((ViewGroup) tab.chargeTipLayout.getChildAt(1)).getChildAt(0);
        // each tip is a title, a text, its tick and a line: too many radios on, no deep discharge yet
        assertTrue(shows((ImageView) tips.getChildAt(2), R.drawable.battery_charge_failed));
        assertTrue(shows((ImageView) tips.getChildAt(6), R.drawable.battery_charge_failed));
        assertTrue(shows((ImageView) tips.getChildAt(10), R.drawable.battery_charge_passed));
        assertTrue(shows((ImageView) tips.getChildAt(14), R.drawable.battery_charge_passed));
        // The same panel closes its overlay and brings the gauge back.
        tap(tab.maintainLayout);
        assertEquals(0f, tab.chargeTipLayout.getAlpha(), 0f);
        assertEquals(View.VISIBLE, tab.batteryLayout.getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "com.lanlera.PhoneDoctorPlus.Service") // its currentTimeMillis() is then the device's clock
    public void serviceLearnsTheRatesAndTheDailyUsage() throws Exception {
        // A local stats server loaded from a keystore stub. The system property points the app's
        // posts at it.
        StatsServer stats = new StatsServer("stubs/server/stats.p12");
        System.setProperty("phonedoctor.server", stats.baseUrl());
        try {
            AppDriver.start();
            Application app = RuntimeEnvironment.getApplication();
            // Builds the service from the intent the launch queued, then calls onStartCommand with
            // flags 0 and start id 1, as the system would.
            Robolectric.buildService(monitor_battery.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            send(new Intent(Intent.ACTION_SCREEN_OFF), 0); // screen off: a percent a minute
            // Sends 80, 79 and 78 %, 60 s apart. Each one-percent drop takes 60 s, and that is the
            // consumption rate expected below.
            for (int level = 80; level >= 78; level--)
                battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 60);
            send(new Intent(Intent.ACTION_SCREEN_ON), 0); // screen on: charging, a percent in 90 s
            // The 50 % sample is followed 90 s later by 51 %, so one charged percent takes 90 s.
            battery(50, BatteryManager.BATTERY_STATUS_CHARGING, 90);
            battery(51, BatteryManager.BATTERY_STATUS_CHARGING, 90);
            // the post reads the last two samples when it runs: it runs before the next one comes
            List<JSONObject> posts = stats.posted("/api/pdp_battery_health/new");
            // Polls up to 300 times, 10 ms apart (about 3 s of wall time), because the post
            // arrives asynchronously. The loop stops at the first post.
            for (int i = 0; i < 300 && posts.isEmpty(); i++, Thread.sleep(10))
                posts = stats.posted("/api/pdp_battery_health/new");
            // Sent only once the post has arrived, so the post covers 50→51 %. This sample drops
            // the day below 30 %.
            battery(25, BatteryManager.BATTERY_STATUS_DISCHARGING, 90);

            // The app config stores the learned rates as strings of seconds per percent.
            assertEquals("60", AppDriver.config("POWER_CONSUMPTION_RATE"));
            assertEquals("90", AppDriver.config("POWER_CHARGE_RATE"));
            Cursor days = PhoneDoctorDbHelper.query(app, "phonedoctor.db", "SELECT isPWRRecycle FROM battery_usage", null);
            // All samples fall on one day, so only one usage row is expected.
            assertEquals(1, days.getCount());
            days.moveToFirst();
            assertEquals(1, days.getInt(0)); // the day went below 30 %
            days.close();
            assertEquals(1, posts.size());
            assertEquals("Charging", posts.get(0).getString("status"));
            // Levels are posted as fractions of the scale, so 50 of 100 becomes 0.5.
            assertEquals(0.5, posts.get(0).getDouble("from_level"), 1e-6);
            assertEquals(0.51, posts.get(0).getDouble("to_level"), 1e-6);
            // The two posted times differ by the 90 simulated seconds between the samples, so they
            // count seconds.
            assertEquals(90, posts.get(0).getLong("to_time") - posts.get(0).getLong("from_time"));
        } finally {
            // The stats server is stopped even when an assert fails. The property is then pointed
            // away from it, so later tests never post to the stopped server.
            stats.stop();
            System.setProperty("phonedoctor.server", "https://127.0.0.1:9");
        }
    }

    @Test
    @Config(instrumentedPackages = "com.lanlera.PhoneDoctorPlus.Service")
    public void aSecondStartLeavesTheUnlearnedRatesOut() throws Exception {
        AppDriver.start();
        Application app = RuntimeEnvironment.getApplication();
        // The first service is started and destroyed, which leaves both rates unlearned.
        Robolectric.buildService(monitor_battery.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).destroy();
        // Clearing the queue makes the next getNextStartedService() return the second launch's
        // intent.
        shadowOf(app).clearStartedServices();
        AppDriver.start(); // both stored rates are still -1
        Robolectric.buildService(monitor_battery.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        send(new Intent(Intent.ACTION_SCREEN_OFF), 0);
        // The 90→89 % step takes no time, while 89→88 % takes 150 s. The stored rate is expected
        // to be exactly that 150.
        battery(90, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        battery(89, BatteryManager.BATTERY_STATUS_DISCHARGING, 150);
        battery(88, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // The 50→51 % charge takes 120 s, which is expected as the charge rate with nothing else
        // mixed in.
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING, 120);
        battery(51, BatteryManager.BATTERY_STATUS_CHARGING, 0);
        assertEquals("150", AppDriver.config("POWER_CONSUMPTION_RATE"));
        assertEquals("120", AppDriver.config("POWER_CHARGE_RATE"));
    }
}
