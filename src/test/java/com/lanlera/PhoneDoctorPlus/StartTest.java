/*
 * Starts the app end to end against a local `StatsServer` and checks what reaches that server and
 * what the app stores. Covered are device registration, the unlock query, startup and upload
 * flags, score and performance posts, the purchase record, the crash mail and tab contents. Each
 * test gets a new server whose base URL is set in `phonedoctor.server` before the app starts.
 * Background posts are awaited by idling the main looper and polling the server, because the app
 * sends them off the test thread.
 */
package com.lanlera.PhoneDoctorPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StatsServer stats;

    @Before
    public void startServer() throws Exception {
        stats = new StatsServer("stubs/server/stats.p12");
        System.setProperty("phonedoctor.server", stats.baseUrl());
    }

    @After
    public void stopServer() {
        stats.stop();
        // Background calls that outlive the test are sent to a loopback port with no server behind
        // it, so they cannot reach the server of a later test.
        System.setProperty("phonedoctor.server", "https://127.0.0.1:9");
    }


    /** Waits for the app's background calls to reach the stand-in. */
    private List<JSONObject> waitForPosts(String path, int count) throws Exception {
        // Up to 500 rounds of idling plus 10 ms. It returns whatever has arrived, possibly fewer
        // than `count`, so a caller's `get(0)` fails with an index error when nothing came.
        for (int i = 0; i < 500 && stats.posted(path).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return stats.posted(path);
    }

    @Test
    public void startRegistersTheDeviceAndStaysLocked() throws Exception {
        MainActivity main = AppDriver.start();
        // Three tabs while the app is locked; `restartAfterUnlockShowsTheBatteryTab` shows four
        // after unlocking.
        assertEquals(3, main.getActionBar().getTabCount());

        JSONObject device = waitForPosts("/api/pdp_device/update", 1).get(0);
        assertEquals("Android", device.getString("os"));
        assertTrue(device.getString("extra").contains("APP_VERSION:"));
        // The posted uuid must be the single key the server registered.
        assertEquals(device.getString("uuid"), stats.devices.keySet().iterator().next());
        boolean askedUnlock = false;
        // Every recorded call is scanned, since the unlock query's version parameter varies.
        for (String[] call : stats.calls)
            askedUnlock |= call[0].startsWith("GET /api/pdp_reg?type=android&ver=");
        assertTrue(askedUnlock);
        assertEquals("0", AppDriver.config("IS_TWM_UNLOCKED"));
        // A fresh database, so this first start counts as 1.
        assertEquals("1", AppDriver.config("APP_STARTUP_TIMES"));
    }

    @Test
    public void secondStartMarksTheDeviceUploaded() throws Exception {
        AppDriver.start().finish();
        waitForPosts("/api/pdp_device/update", 1);
        AppDriver.start();
        waitForPosts("/api/pdp_device/update", 2);
        // `IS_UPLOADED` is written in the background after the second update, so it is polled for
        // up to 3 s.
        for (int i = 0; i < 300 && AppDriver.config("IS_UPLOADED") == null; i++)
            Thread.sleep(10);
        assertEquals("1", AppDriver.config("IS_UPLOADED"));
    }

    @Test
    public void restartAfterUnlockShowsTheBatteryTab() throws Exception {
        MainActivity main = AppDriver.start();
        // The flag is set straight in the database; accepting the restart dialog then runs
        // `LoadActivity` and a new `MainActivity` that reads it.
        PhoneDoctorDbHelper.execSql(main, "phonedoctor.db", "UPDATE app_config SET VALUE='1' WHERE KEY='IS_TWM_UNLOCKED'");
        main.showRestartDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.follow(LoadActivity.class);
        MainActivity unlocked = AppDriver.follow(MainActivity.class);
        assertEquals(4, unlocked.getActionBar().getTabCount());
        // The pager is the first child of the content view, and its third page is the battery
        // page.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                ((android.view.ViewGroup) unlocked.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(pager.getAdapter().getItem(2) instanceof BatteryFragment);
    }

    @Test
    public void tabTapShowsItsPage() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.showTab(main, 2);
        android.app.Fragment shown = null;
        // After `showTab(main, 2)` the last visible fragment found is taken as the page shown.
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f.isVisible())
                shown = f;
        assertTrue(shown instanceof AboutFragment);
    }

    @Test
    public void resultReachesTheScoreAndPerformancePaths() throws Exception {
        AppDriver.start().finish();
        waitForPosts("/api/pdp_device/update", 1);
        // A stored CPU score gives the performance post a value to carry.
        PhoneDoctorDbHelper.execSql(RuntimeEnvironment.getApplication(), "phonedoctor.db", "UPDATE PHONE_INFO SET VALUE='812' WHERE KEY='phone_cpuScore'");
        // The intent a finished test screen sends back: item 14 scored 100.
        Intent result = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ITEM_ID", 14).putExtra("SCORE", 100);
        org.robolectric.Robolectric.buildActivity(MainActivity.class, result).setup();
        JSONObject score = waitForPosts("/api/pdp_checkup/update", 1).get(0);
        assertEquals(14, score.getInt("item"));
        assertEquals(100, score.getInt("score"));
        JSONObject performance = waitForPosts("/api/pdp_device_performance/update", 1).get(0);
        assertEquals("CPU", performance.getString("type"));
        assertEquals("812", performance.getString("phone_cpuScore"));
    }

    @Test
    public void crashIsReportedByMail() throws Exception {
        AppDriver.start();
        // ACRA keeps the application of the first test in this JVM: start it again on this one.
        for (String name : new String[] { "mApplication", "configProxy" }) {
            java.lang.reflect.Field field = org.acra.ACRA.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        RuntimeEnvironment.getApplication().onCreate();
        // What ACRA's uncaught-exception handler does with a crash, short of ending the process.
        org.acra.ACRA.getErrorReporter().handleException(new IllegalStateException("test crash"));
        Intent mail = null;
        // Up to 300 rounds, idling the looper and draining started activities until one whose
        // action begins with the SEND prefix appears.
        for (int i = 0; i < 300 && mail == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getAction() != null && next.getAction().startsWith("android.intent.action.SEND"))
                mail = next;
            Thread.sleep(10);
        }
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("test crash"));
        // The first recipient must be the crash address the app configures.
        assertEquals("crash@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The app also shows its localized crash-mail toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LOCALIZE_CRASH_MAIL_TOAST),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseIsRecordedAndARestartOffered() throws Exception {
        MainActivity main = AppDriver.start();
        waitForPosts("/api/pdp_device/update", 1);
        // The billing stand-in never reports a purchase: the test hands one to the listener.
        new PurchaseFinishedListener(main).onIabPurchaseFinished(new com.android.util.IabResult(0),
                new com.android.util.Purchase("com.lanlera.phonedoctorplus.iap", "signature"));
        // The purchase must reach the server as a BUY record, and the restart dialog must be
        // showing afterwards.
        JSONObject buy = waitForPosts("/api/pdp_iap/buy", 1).get(0);
        assertEquals("BUY", buy.getString("kind"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
