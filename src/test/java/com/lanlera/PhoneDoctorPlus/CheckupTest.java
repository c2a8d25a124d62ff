/*
 * Tests the Checkup tab: which items of checkup.conf become tiles, how a result screen hands its
 * score back to MainActivity, and how the cover over the last group asks for the partner app and
 * unlocks the extra tabs. playButton() drives a result screen and returns the intent it starts.
 * record() starts MainActivity with that intent on tab 1. count(), tile(), text() and cover() read
 * back the database rows and tile state that follow.
 */
package com.lanlera.PhoneDoctorPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_DeadPixal;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Checkup tab: its grid, the result screens that record a score, and the partner-unlock cover. */
@RunWith(RobolectricTestRunner.class)
public class CheckupTest {
    /**
     * The package the cover checks for; its versionCode decides between refusing and unlocking.
     */
    private static final String PARTNER = "com.taiwanmobile.pt.customerservice";

    @Test
    public void gridShowsTheSupportedItemsOfCheckupConf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.telephony", true);
        MainActivity main = AppDriver.start();
        AppDriver.showTab(main, 1);
        // Robolectric's device lacks multitouch, microphone, flash, Bluetooth and the motion sensors.
        List<Integer> unsupported = Arrays.asList(0, 3, 4, 31, 7, 8, 9, 10, 18, 24);
        // One item per line, and lines starting with '#' are skipped. Field 0 is the item id and
        // field 2 names the tile's string resource.
        BufferedReader conf = new BufferedReader(new InputStreamReader(main.getAssets().open("checkup.conf")));
        int lastTop = -1, tiles = 0;
        for (String line; (line = conf.readLine()) != null;) {
            if (line.startsWith("#"))
                continue;
            String[] f = line.split(",");
            ViewGroup tile = tile(main, Integer.parseInt(f[0]));
            // The conf line is the assert message. Every supported id must have a tile, and every
            // unsupported id must lack one.
            assertEquals(line, !unsupported.contains(Integer.parseInt(f[0])), tile != null);
            if (tile == null)
                continue;
            tiles++;
            assertEquals(main.getString(main.getResources().getIdentifier(f[2], "string", main.getPackageName())), text(tile, 2));
            // An untested tile has an empty date (child 3) and no result icon (child 4).
            assertEquals("", text(tile, 3));
            assertNull(((ImageView) tile.getChildAt(4)).getDrawable());
            // Tiles are checked in file order, and their tops must never move up the grid.
            assertTrue("tiles follow the groups: " + line, tile.getTop() >= lastTop);
            lastTop = tile.getTop();
        }
        // The number of supported items the conf yields on this device.
        assertEquals(21, tiles);
    }

    @Test
    public void tileStartsItsTest() throws Exception {
        MainActivity main = AppDriver.start();
        // Tapping tile 2 must start the dead-pixel test, and MainActivity finishes as it leaves.
        assertNotNull(AppDriver.startTest(main, 2, TestView_DeadPixal.class));
        assertTrue(main.isFinishing());
    }

    @Test
    public void resultScreensReturnTheScoreAndMainActivityRecordsIt() throws Exception {
        AppDriver.start();
        record(playButton(SuccessView.class, 1, 100, null, null));
        record(playButton(FailedView.class, 2, 0, "x", R.string.LOCALIZE_DEADPIXELTEST_FAILED));
        // A score of 60 only checks its screen's message. Its intent never reaches MainActivity,
        // so it adds no row.
        playButton(NotgoodView.class, 11, 60, null, R.string.LOCALIZE_HDDTEST_FAILED);
        // A score of 40 selects the no-space message and is recorded.
        MainActivity main = record(playButton(NotgoodView.class, 11, 40, null, R.string.LOCALIZE_HDDTEST_NOTGOOD_NOSPACE));

        // Each row is item id, score and the expected tile icon: 100 gets the ok icon, 0 the
        // mistake icon and 40 the retry icon.
        int[][] expected = { { 1, 100, R.drawable.checkup_test_ok }, { 2, 0, R.drawable.checkup_test_mistake }, { 11, 40, R.drawable.checkup_test_retry } };
        assertEquals(3, count(main, "SELECT * FROM PHONE_CHECK_HISTORY"));
        for (int[] e : expected) {
            String where = " WHERE item_id=" + e[0] + " AND item_score=" + e[1];
            assertEquals(1, count(main, "SELECT * FROM PHONE_CHECK_HISTORY" + where));
            // CHECKUP_INFO keeps one row per item, with a result flag, a run count of 1 and
            // today's local date.
            assertEquals(1, count(main, "SELECT * FROM CHECKUP_INFO" + where + " AND item_result=1 AND item_times=1 AND date(item_date)=date('now','localtime')"));
            ViewGroup tile = tile(main, e[0]);
            // After recording, the tile shows the date as yyyy/MM/dd.
            assertTrue(text(tile, 3).matches("\\d{4}/\\d\\d/\\d\\d"));
            assertTrue(((BitmapDrawable) ((ImageView) tile.getChildAt(4)).getDrawable()).getBitmap()
                    .sameAs(DeviceUtil.decodeRawBitmap(main, e[2])));
        }
    }

    @Test
    public void aResultBackOnTheOverviewPageIsRecordedOnce() throws Exception {
        AppDriver.start();
        // The row already exists after setup, before any tab is chosen. Showing the Checkup tab
        // afterwards must not add a second one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, playButton(SuccessView.class, 12, 100, null, null)).setup().get();
        String row = "SELECT * FROM CHECKUP_INFO WHERE item_id=12 AND item_score=100 AND item_times=1";
        assertEquals(1, count(main, row));
        AppDriver.showTab(main, 1);
        assertEquals(1, count(main, row));
    }

    @Test
    public void coverRefusesWithoutThePartnerApp() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.showTab(main, 1);
        View cover = cover(main);
        // The cover's top matches item 32's tile, so it hides that group and the ones after it.
        assertEquals("the cover starts at group 4", tile(main, 32).getTop(), cover.getTop());
        // With no partner app, the positive button opens the store page for it.
        assertEquals(main.getString(R.string.LOCALIZE_CHECKUP_TWM_REQUEST_ALERT), tapCover(main, cover));
        Intent store = AppDriver.nextStarted();
        assertEquals("market://details?id=" + PARTNER, store.getDataString());

        // Version 58 is installed but still gets the request alert, and IS_TWM_UNLOCKED is never
        // stored.
        install(58);
        assertEquals(main.getString(R.string.LOCALIZE_CHECKUP_TWM_REQUEST_ALERT), tapCover(main, cover));
        assertEquals(0, count(main, "SELECT * FROM app_config WHERE KEY='IS_TWM_UNLOCKED' AND VALUE=1"));
    }

    @Test
    public void partnerAppUnlocksAndTheRestartRecordsNothingTwice() throws Exception {
        AppDriver.start();
        // A score is recorded first, to check that the unlock's restart does not record it again.
        MainActivity main = record(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ITEM_ID", 2).putExtra("SCORE", 100));
        install(59);
        assertEquals(main.getString(R.string.LOCALIZE_CHECKUP_TWM_ENABLED_ALERT), tapCover(main, cover(main)));
        assertTrue(main.isFinishing());
        // The restart carries reason 3 and drops ITEM_ID, so the new activity has no score to
        // record.
        Intent restart = AppDriver.nextStarted();
        assertEquals(3, restart.getIntExtra("RESTART_REASON", 0));
        assertFalse(restart.hasExtra("ITEM_ID"));

        main = record(restart);
        assertTrue(main.isUnlocked);
        // Once unlocked, the activity has four tabs and the grid ends without the cover.
        assertEquals(4, main.getActionBar().getTabCount());
        assertNull(cover(main));
        assertEquals(1, count(main, "SELECT * FROM PHONE_CHECK_HISTORY"));
        assertEquals(1, count(main, "SELECT * FROM CHECKUP_INFO WHERE item_id=2 AND item_times=1"));
    }

    /** Opens a result screen for the item and score, checks its message and animation, taps play and returns the intent it starts. */
    private static Intent playButton(Class<? extends Activity> screen, int itemId, int score, String result, Integer message) throws Exception {
        // RESULT may be null. It is checked as the same value on the returned intent.
        Intent in = new Intent().putExtra("ITEM_ID", itemId).putExtra("SCORE", score).putExtra("RESULT", result);
        Activity view = Robolectric.buildActivity(screen, in).setup().get();
        ViewGroup root = (ViewGroup) view.findViewById(R.id.totalLayout);
        View play = null;
        boolean animating = false;
        String text = null;
        // Scans only the direct children of totalLayout. The ImageButton is play, a TextView is
        // the message (the last one wins), and a view with an AnimationDrawable background must be
        // running.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof ImageButton)
                play = v;
            else if (v instanceof TextView)
                text = ((TextView) v).getText().toString();
            else if (v.getBackground() instanceof AnimationDrawable)
                animating = ((AnimationDrawable) v.getBackground()).isRunning();
        }
        assertTrue(animating);
        // A null message means the screen must have no TextView child.
        assertEquals(message == null ? null : view.getString(message), text);
        play.performClick();
        assertTrue(view.isFinishing());
        // Clicking play starts MainActivity with the same item, score and result, and finishes the
        // result screen.
        Intent back = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(itemId, back.getIntExtra("ITEM_ID", -1));
        assertEquals(score, back.getIntExtra("SCORE", -1));
        assertEquals(result, back.getStringExtra("RESULT"));
        return back;
    }

    /** Starts MainActivity with the intent and shows the Checkup tab, where the score is recorded. */
    private static MainActivity record(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppDriver.showTab(main, 1);
        return main;
    }

    /**
     * Returns null when the item has no tile button.
     */
    private static ViewGroup tile(MainActivity main, int itemId) {
        View button = AppDriver.tileButton(main, itemId);
        return button == null ? null : (ViewGroup) button.getParent();
    }

    private static String text(ViewGroup tile, int child) {
        return ((TextView) tile.getChildAt(child)).getText().toString();
    }

    /** The partner-unlock cover: the grid's last child, holding the cover text. */
    private static View cover(MainActivity main) {
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.containerLayout);
        // The last grid child counts as the cover only while its first child shows the cover text;
        // otherwise the method returns null.
        ViewGroup last = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
        View text = last.getChildAt(0);
        return text instanceof TextView && ((TextView) text).getText().toString()
                .equals(main.getString(R.string.LOCALIZE_CHECKUP_TWM_COVER_TEXT)) ? last : null;
    }

    /** Taps the cover, then the alert's positive button, and returns the alert's message. */
    private static String tapCover(MainActivity main, View cover) {
        cover.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, such as starting the store or the restart, before the
        // message is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(d).getMessage().toString();
    }

    private static int count(MainActivity main, String sql) {
        // Counts the rows of any query on phonedoctor.db and closes the cursor.
        Cursor c = PhoneDoctorDbHelper.query(main, "phonedoctor.db", sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static void install(int versionCode) {
        // Installing through the shadow PackageManager makes the partner visible to the app's
        // package lookups.
        PackageInfo p = new PackageInfo();
        p.packageName = PARTNER;
        p.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }
}
