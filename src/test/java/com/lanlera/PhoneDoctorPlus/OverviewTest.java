/*
 * Tests the Overview tab's five blocks, the detail page each opens, the usage-reset dialogs and
 * the timed refresh. Data is planted in shadows or written into phonedoctor.db, and reopen() then
 * builds a fresh MainActivity so the tab reads what is stored. show() settles two simulated
 * seconds and takes fragment 0 as the tab. touch() sends real down/up events through the window so
 * the block's own touch handling runs. text() and find() flatten a view tree, and end() reads
 * where a view's animation leaves it.
 */
package com.lanlera.PhoneDoctorPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The Overview tab (tab 0 of MainActivity): its blocks, their pages, the usage resets and the refresh. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    private MainActivity main;
    private OverviewFragment ov;
    /**
     * Set only by reopen(), so the pause/resume step needs a reopen first.
     */
    private ActivityController<MainActivity> controller;

    /** The app from its launcher, with the Overview tab showing. */
    private void start() throws Exception {
        show(AppDriver.start());
    }

    /** MainActivity opened again (as a finished test does), so the tab reads what is stored now. */
    private void reopen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        show(controller.get());
    }

    private void show(MainActivity activity) {
        main = activity;
        settle();
        // Fragment 0 is the Overview tab once the activity has settled.
        ov = (OverviewFragment) main.getFragmentManager().getFragments().get(0);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger press and lift on the window at the middle of the view's place on screen. */
    private void touch(View v) {
        // Targets the view's center in window coordinates. The events go to the decor view, so hit
        // testing chooses the receiver, as it would for a finger.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press at the same point, which makes it a tap.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The texts under a view, each followed by '|'. */
    private static String text(View v) {
        // A TextView adds its text and '|'. A group concatenates its children depth-first, and any
        // other view adds nothing.
        if (v instanceof TextView)
            return ((TextView) v).getText() + "|";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /**
     * Depth-first and including the root, so the list follows the order the views were added.
     */
    private static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v))
            found.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found.addAll(find(((ViewGroup) v).getChildAt(i), type));
        return found;
    }

    private boolean shows(ImageView v, int drawable) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(DeviceUtil.decodeRawBitmap(main, drawable));
    }

    /** The matrix a view's (fill-after) animation leaves it drawn with, as Matrix values. */
    private static float[] end(View v) {
        // With no animation the Transformation stays identity. The sampling time is twice the
        // duration past the start, which clamps to the end state.
        float[] m = new float[9];
        Animation a = v.getAnimation();
        Transformation t = new Transformation();
        if (a != null)
            a.getTransformation(a.getStartTime() + a.getDuration() * 2, t);
        t.getMatrix().getValues(m);
        return m;
    }

    private static void sql(String sql, Object... args) {
        // Writes go through the helper's shared instance, so the tab and the test use the same
        // database.
        PhoneDoctorDbHelper.getInstance(RuntimeEnvironment.getApplication(), "phonedoctor.db", null, 1)
                .getWritableDatabase().execSQL(sql, args);
    }


    private static Intent battery(int health) {
        // Level 50 of 100, temperature 315 in tenths of a degree (shown as 31.5 ℃), 4200 mV,
        // charging on AC. Only health varies.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_HEALTH, health);
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, which stands for no connection.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void testSummaryBlockAndPage() throws Exception {
        start();
        // Item 1 passes with 100, item 2 scores 50, item 6 passes with 100 and item 11 fails with
        // 0. Each run count goes up by one.
        for (int[] r : new int[][] { { 1, 100 }, { 2, 50 }, { 6, 100 }, { 11, 0 } })
            sql("UPDATE CHECKUP_INFO SET item_result=1, item_score=?, item_times=item_times+1 WHERE item_id=?", r[1], r[0]);
        reopen();
        View block = (View) ov.hwTestBg.getParent();
        assertTrue(shows((ImageView) block.findViewById(110), R.drawable.overview_test_error));
        assertTrue(shows((ImageView) block.findViewById(120), R.drawable.overview_test_ok));
        assertTrue(shows((ImageView) block.findViewById(130), R.drawable.overview_test_no));
        assertTrue(shows((ImageView) block.findViewById(140), R.drawable.overview_test_fail));
        // group 0: two of its five items the device can test are finished
        View bar = block.findViewById(112);
        // The bar's end scale is the track width × 2/5, so a 200 px track gives 80.
        assertEquals(block.findViewById(111).getWidth() * 2 / 5f, end(bar)[Matrix.MSCALE_X], 0.01f);

        touch(ov.hwTestBg);
        assertEquals(0, ov.animationState);
        String page = text(ov.pageLayouts[0]);
        assertTrue(page, page.startsWith(main.getString(R.string.LOCALIZE_OVERVIEW_TEST_FAILED_0)));
        // The two 100 scores count as passed, and the 50 and the 0 as failed.
        assertTrue(page, page.contains("Finished| : 4|Passed| : 2|Failed| : 2|Pass rate| : 12.5%|Tests run| : 4|"));

        // the summary is drawn again when the tab comes back
        Animation before = bar.getAnimation();
        controller.pause().resume();
        settle();
        // Resuming starts a new animation object on the bar rather than reusing the old one.
        assertNotSame(before, bar.getAnimation());
    }

    @Test
    public void batteryBlockAndPage() throws Exception {
        // Sticky, so the tab gets it as soon as it registers for battery changes.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(BatteryManager.BATTERY_HEALTH_GOOD));
        start();
        sql("INSERT INTO APP_CONFIG VALUES (NULL, 'POWER_CONSUMPTION_RATE', ?)", 120);
        reopen();
        // half charged at 120 (minutes a percent, over 60) leaves 01:40
        assertTrue(text(ov.batteryLayout).contains("01:40|hh:mm|"));
        View gauge = ov.batteryLayout.findViewById(203);
        // The bar scales to 95 % of the gauge width (integer math) times the 0.5 level. A 201 px
        // gauge gives 190 × 0.5 = 95.
        assertEquals(gauge.getWidth() * 95 / 100 * 0.5f, end(ov.batteryLayout.findViewById(204))[Matrix.MSCALE_X], 0.01f);

        touch(ov.batteryBg);
        String page = text(ov.pageLayouts[1]);
        // The AC plug shows as "Charger" and the temperature as 31.5 ℃.
        assertTrue(page, page.contains(" : Li-ion|") && page.contains(" : Good|") && page.contains(" : 31.5 \u2103|")
                && page.contains(" : 4200mV|") && page.contains(" : Charging|") && page.contains(" : Charger|"));
        assertTrue(page.contains(main.getString(R.string.LOCALIZE_OVERVIEW_BATTERY_GOOD)));

        // a new battery state while the page is open shows at once
        main.sendStickyBroadcast(battery(BatteryManager.BATTERY_HEALTH_OVERHEAT));
        settle();
        assertTrue(text(ov.pageLayouts[1]).contains(main.getString(R.string.LOCALIZE_OVERVIEW_BATTERY_ERROR)));
    }

    @Test
    public void storageBlockAndPage() throws Exception {
        // 8 GB of 4 kB blocks, 3000 MB of them free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2097152, 768000, 768000);
        start();
        // 768000 × 4096 bytes = 3000 MiB = 2.9297 GiB. The block truncates this to 2.92, while the
        // page below rounds it to 2.93.
        assertTrue(text(ov.hddLayout), text(ov.hddLayout).startsWith(main.getString(R.string.LOCALIZE_OVERVIEW_BLK_TITLE_HDD) + "|GB|2.92|"));
        touch(ov.hddBg);
        String page = text(ov.pageLayouts[1]);
        assertTrue(page, page.contains(" : 8.0 GB|") && page.contains(" : 2.93 GB|"));
        assertTrue(page.contains(main.getString(R.string.LOCALIZE_OVERVIEW_HDD_GOOD)));

        // little room left: MB on the block, one star on the page
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2097152, 128000, 128000);
        reopen();
        // 128000 × 4096 bytes = 500 MiB, which the block shows in MB.
        assertTrue(text(ov.hddLayout).contains("|MB|500|"));
        touch(ov.hddBg);
        assertTrue(text(ov.pageLayouts[1]).contains(main.getString(R.string.LOCALIZE_OVERVIEW_HDD_NG4)));
    }

    @Test
    public void cpuMemoryBlockAndPage() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Three process entries, which the page should count as three running processes.
        shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(),
                new ActivityManager.RunningAppProcessInfo(), new ActivityManager.RunningAppProcessInfo()));
        start();
        String block = text(ov.cpuLayout);
        assertTrue(block, block.matches("CPU\\|%\\|[0-9.]+\\|Memory\\|%\\|[0-9.]+\\|"));
        touch(ov.cpuBg);
        String page = text(ov.pageLayouts[0]);
        int cells = 0;
        // One percentage cell per CPU core.
        for (TextView t : find(ov.pageLayouts[0], TextView.class))
            cells += t.getText().toString().matches("\\d+%") ? 1 : 0;
        assertEquals(DeviceUtil.getCpuCount(), cells);
        assertTrue(page, page.contains("Total memory| : " + DeviceUtil.getMemoryInfo()[0] / 1024 + " MB|"));
        assertTrue(page, page.contains("Running processes| : 3|"));
    }

    @Test
    public void networkBlockAndPage() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        start();
        // 15360 MiB = 15.0 GB. The shift is done on a long because 15360 << 20 overflows an int.
        sql("UPDATE APP_CONFIG SET VALUE=? WHERE KEY='WIFI_UPLOAD_CUMSIZE'", 15360L << 20);
        sql("UPDATE APP_CONFIG SET VALUE=? WHERE KEY='MOBILE_UPLOAD_CUMSIZE'", 1 << 20);
        sql("UPDATE APP_CONFIG SET VALUE=? WHERE KEY='MOBILE_DOWNLOAD_CUMSIZE'", 2 << 20);
        reopen();
        assertTrue(shows((ImageView) ov.networkLayout.findViewById(602), R.drawable.overview_wifi));
        // The block ends with the mobile total (1 + 2 = 3 MB) and then the Wi-Fi total.
        assertTrue(text(ov.networkLayout), text(ov.networkLayout).endsWith("|3 MB|15.0 GB|"));
        touch(ov.networkBg);
        // The page lists mobile and Wi-Fi side by side, upload then download, then each one's
        // reset date.
        assertTrue(text(ov.pageLayouts[0]).endsWith("Upload|1 MB|Upload|15.0 GB|Download|2 MB|Download|0 MB|"
                + "Since|" + AppDriver.config("MOBILE_SIZE_RESET_DATE").substring(0, 10) + "|Since|" + AppDriver.config("WIFI_SIZE_RESET_DATE").substring(0, 10) + "|"));

        network(ConnectivityManager.TYPE_MOBILE);
        reopen();
        // The icon follows the active network type and is read when the activity is rebuilt.
        assertTrue(shows((ImageView) ov.networkLayout.findViewById(602), R.drawable.overview_3g));
        network(-1);
        reopen();
        assertTrue(shows((ImageView) ov.networkLayout.findViewById(602), R.drawable.overview_network_error));
    }

    /**
     * The confirm dialog must be showing before the given button is pressed.
     */
    private void answerReset(ImageButton reset, int button) {
        touch(reset);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        settle();
    }

    @Test
    public void resetMobileAndWifiUsage() throws Exception {
        start();
        // 5 << 20 = 5242880 bytes each, read back as that string.
        for (String key : new String[] { "MOBILE_UPLOAD_CUMSIZE", "MOBILE_DOWNLOAD_CUMSIZE", "WIFI_UPLOAD_CUMSIZE", "WIFI_DOWNLOAD_CUMSIZE" })
            sql("UPDATE APP_CONFIG SET VALUE=? WHERE KEY=?", 5 << 20, key);
        sql("UPDATE APP_CONFIG SET VALUE=? WHERE KEY IN ('MOBILE_SIZE_RESET_DATE', 'WIFI_SIZE_RESET_DATE')", "2020-01-01 00:00:00");
        reopen();
        touch(ov.networkBg);
        // the buttons are touched where they show, over the place the storage block slid away from
        List<ImageButton> resets = find(ov.pageLayouts[0], ImageButton.class);
        // The negative button leaves the counters untouched.
        answerReset(resets.get(0), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("5242880", AppDriver.config("MOBILE_UPLOAD_CUMSIZE"));

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The stored reset date is compared with today's date in UTC.
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        String today = day.format(new Date());
        answerReset(resets.get(0), AlertDialog.BUTTON_POSITIVE);
        // Only the mobile pair is zeroed and dated today; Wi-Fi keeps its 5 MB and its old date.
        assertEquals(Arrays.asList("0", "0", "5242880", "5242880", today, "2020-01-01"), Arrays.asList(AppDriver.config("MOBILE_UPLOAD_CUMSIZE"),
                AppDriver.config("MOBILE_DOWNLOAD_CUMSIZE"), AppDriver.config("WIFI_UPLOAD_CUMSIZE"), AppDriver.config("WIFI_DOWNLOAD_CUMSIZE"),
                AppDriver.config("MOBILE_SIZE_RESET_DATE").substring(0, 10), AppDriver.config("WIFI_SIZE_RESET_DATE").substring(0, 10)));
        assertTrue(text(ov.pageLayouts[0]).endsWith("Upload|0 MB|Upload|5 MB|Download|0 MB|Download|5 MB|Since|" + today + "|Since|2020-01-01|"));

        // The second button resets the Wi-Fi pair in the same way.
        answerReset(resets.get(1), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("0", "0", today), Arrays.asList(AppDriver.config("WIFI_UPLOAD_CUMSIZE"),
                AppDriver.config("WIFI_DOWNLOAD_CUMSIZE"), AppDriver.config("WIFI_SIZE_RESET_DATE").substring(0, 10)));
    }

    @Test
    public void pagesCloseFromThePageOrAnotherBlock() throws Exception {
        start();
        // Opening the CPU page slides the battery block left by half the content width, and
        // animationState becomes 3.
        float half = -(ov.contentWidth / 2);
        touch(ov.cpuBg);
        assertEquals(3, ov.animationState);
        assertEquals(half, end(ov.batteryLayout)[Matrix.MTRANS_X], 0);
        // Touching another block while a page is open closes the page, and the state returns to
        // -1.
        touch(ov.networkBg);
        assertEquals(-1, ov.animationState);
        assertEquals(0, end(ov.batteryLayout)[Matrix.MTRANS_X], 0);

        touch(ov.hwTestBg);
        // A touch on the open page closes it and fades it out.
        touch(ov.pageLayouts[0]);
        assertEquals(-1, ov.animationState);
        assertEquals(0, ov.pageLayouts[0].getAlpha(), 0);

        // the battery and storage blocks close the test page by putting back the pair it moved
        for (View block : new View[] { ov.batteryBg, ov.hddBg }) {
            touch(ov.hwTestBg);
            block.performClick();
            settle();
            assertEquals(-1, ov.animationState);
            assertEquals(0, end(ov.batteryLayout)[Matrix.MTRANS_X], 0);
            assertEquals(0, end(ov.hddLayout)[Matrix.MTRANS_X], 0);
        }
        // and once the page is gone the blocks take touches again
        touch(ov.batteryBg);
        // State 1 shows the battery page opened normally.
        assertEquals(1, ov.animationState);
    }

    @Test
    public void blocksRefreshEveryTenSeconds() throws Exception {
        start();
        sql("UPDATE APP_CONFIG SET VALUE=? WHERE KEY='WIFI_DOWNLOAD_CUMSIZE'", 7 << 20);
        settle();
        // Two simulated seconds after the write, the block still shows the old value.
        assertFalse(text(ov.networkLayout).endsWith("|7 MB|"));
        // The refresh arrives only after wall-clock time passes, so the loop really sleeps, up to
        // 25 s. Each pass idles the looper so that posted updates reach the views.
        for (int i = 0; i < 250 && !text(ov.networkLayout).endsWith("|7 MB|"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text(ov.networkLayout).endsWith("|7 MB|"));
    }
}
