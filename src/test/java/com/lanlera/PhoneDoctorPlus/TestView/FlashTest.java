/*
 * Robolectric tests for the flash check on tile 18, run with CameraTest's fake camera and a device
 * that reports a camera flash. run() sets the two greys, adds a back camera, starts the screen and
 * gives it a preview surface, then taps play. The screen takes the flash-on shot, stops its
 * preview, and is given a fresh surface for the flash-off shot. Once both exposures are read from
 * the EXIF tags, play is tapped for the result.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static com.lanlera.PhoneDoctorPlus.TestView.CameraTest.await;
import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.assertResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.PhotoCamera.class)
public class FlashTest {
    @Before
    public void flash() {
        // Every test here has a flash feature on the device, so the no-camera test fails for the
        // missing camera, not the missing flash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    /** Runs the test from its tile with a flash shot and a dark shot of the given greys; the flash shot has the shorter exposure. */
    private static void run(int flashGrey, int darkGrey) throws Exception {
        // Index 0 is the flash-on shot and index 1 the flash-off shot, as PhotoCamera picks them
        // by flash mode.
        CameraTest.PhotoCamera.grey = new int[] { flashGrey, darkGrey };
        CameraTest.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        TestView_Flash test = AppDriver.startTest(AppDriver.start(), 18, TestView_Flash.class);
        // The first preview surface must exist before play is tapped for the flash shot.
        CameraTest.showSurface(test.rootLayout);
        test.playButton.performClick();
        // the flash-on shot is taken, then a new preview (flash off) comes up for the second one
        await(() -> test.lightValue > 0 && test.surfaceView != null && !test.previewRunning);
        // A second preview surface is needed for the flash-off shot.
        CameraTest.showSurface(test.rootLayout);
        await(() -> test.testIndex == 1 && test.playButton.getVisibility() == View.VISIBLE);
        // These come from the EXIF tags PhotoCamera writes: "0.01" with flash on and "0.5"
        // without.
        assertEquals(0.01f, test.exposureOn, 1e-6f);
        assertEquals(0.5f, test.exposureOff, 1e-6f);
        test.playButton.performClick();
    }

    @Test
    public void twiceAsBrightWithFlashPasses() throws Exception {
        // 230 with flash against 40 without passes with 100.
        run(230, 40);
        assertResult(SuccessView.class, 18, 100);
    }

    @Test
    public void noBrighterWithFlashFails() throws Exception {
        // Equal greys of 90, at an exposure 50 times shorter with flash (0.01 against 0.5), fail
        // with 0.
        run(90, 90);
        assertResult(FailedView.class, 18, 0);
    }

    @Test
    public void noCameraWarnsAndReturns() throws Exception {
        TestView_Flash test = AppDriver.startTest(AppDriver.start(), 18, TestView_Flash.class);
        // No camera was added, so the screen shows an alert at once; its positive button takes the
        // user back.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(18, back.getIntExtra("ITEM_ID", -1));
        assertFalse(back.hasExtra("SCORE"));
        assertTrue(test.isFinishing());
    }
}
