/*
 * Robolectric tests that open the main screen, switch to its third tab, tap About tiles by view
 * id, and check the intent the app starts or the dialog it shows. Within a test, one MainActivity
 * is reused for every tap, while the rating tests restart the app through AppDriver and set stored
 * counters with SQL first. The main looper is idled after each tap or button press, so posted work
 * runs before the checks.
 */
package com.lanlera.PhoneDoctorPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The About tab's tiles and MainActivity's rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * JUnit makes a new test object for each test, so each test starts the app here at most once.
     */
    private MainActivity main;

    private Intent tap(int tile) throws Exception {
        main = main == null ? AppDriver.start() : main;
        AppDriver.showTab(main, 2);
        Fragment about = null;
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof AboutFragment)
                about = f;
        // Tiles are found by the id 100000 plus the tile index. A missing fragment or view throws
        // here.
        about.getView().findViewById(100000 + tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap started nothing, for example when it only opened a dialog.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String packageName) {
        // Adds an activity in that package that accepts image shares, so the app finds this share
        // target installed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void rateOpensTheStorePageOfTheApp() throws Exception {
        Intent store = tap(0);
        assertEquals(Uri.parse("market://details?id=com.lanlera.PhoneDoctorPlus"), store.getData());
    }

    @Test
    public void shareGoesToTheInstalledApp() throws Exception {
        install("com.sina.weibo");
        Intent share = tap(1);
        assertEquals("com.sina.weibo", share.getPackage());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.LOCALIZE_ABOUT_SHARE_MSG), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share image must already be written to the external cache when the intent goes out,
        // under the English file name.
        assertTrue(new File(main.getExternalCacheDir(), "about_shareimg_en.png").length() > 0);
        assertTrue(image.toString().endsWith("about_shareimg_en.png"));
    }

    @Test
    public void shareWithoutTheAppOffersItsDownload() throws Exception {
        // With its target app missing, tiles 2 and 3 start nothing and show a dialog. The positive
        // button opens that app's store page; the negative button starts nothing.
        assertNull(tap(2));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"),
                shadowOf(main).getNextStartedActivity().getData());
        assertNull(tap(3));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mailAndWebsiteTiles() throws Exception {
        // Tile 4 starts a chooser, and the mail intent is carried inside it as EXTRA_INTENT.
        Intent friend = tap(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:"), friend.getData());
        assertEquals(Uri.parse("http://www.appmaker.example/"), tap(5).getData());
        // Tile 6 asks first, and only a positive answer starts the contact mail.
        assertNull(tap(6));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(6);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent contact = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:app@appmaker.example"), contact.getData());
    }

    /** Starts the app for the fifth time, when it asks whether the user likes it. */
    private MainActivity fifthStart() throws Exception {
        // The first start creates the database and its config rows, which the update below then
        // sets.
        AppDriver.start().finish();
        // The start count is set to 4 and the rated flag to 0, so the next start, the fifth, shows
        // the prompt.
        PhoneDoctorDbHelper.execSql(RuntimeEnvironment.getApplication(), "phonedoctor.db",
                "UPDATE APP_CONFIG SET VALUE=CASE KEY WHEN 'APP_STARTUP_TIMES' THEN 4 ELSE 0 END WHERE KEY IN ('APP_STARTUP_TIMES', 'APP_ISRATED')");
        MainActivity again = AppDriver.start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return again;
    }

    @Test
    public void ratingPromptAnswers() throws Exception {
        MainActivity again = fifthStart();
        // Yes to the first prompt opens the rating dialog. Yes there stores 1 and opens the store
        // page.
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", AppDriver.config("APP_ISRATED"));
        assertEquals(Uri.parse("market://details?id=com.lanlera.PhoneDoctorPlus"), shadowOf(again).getNextStartedActivity().getData());

        again = fifthStart();
        // No stores -2 and opens a feedback mail. A later run with the neutral button stores -1.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("-2", AppDriver.config("APP_ISRATED"));
        Intent feedback = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:app@appmaker.example"), feedback.getData());

        fifthStart();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("-1", AppDriver.config("APP_ISRATED"));
    }
}
