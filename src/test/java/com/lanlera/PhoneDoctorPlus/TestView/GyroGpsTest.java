/*
 * Robolectric tests for the gyroscope check on tile 8 and the GPS check on tile 19, using the
 * sensor helpers of SensorScreensTest. gyro() registers a gyroscope, sets whether the device
 * reports the gyroscope feature and starts the check. It hands the sensor back through a one-slot
 * array so a test has both the screen and the sensor. gps() sets location and the GPS provider on
 * or off together before starting the check. The GPS tests then feed a fix, save or cancel, or
 * dismiss the location-off dialog.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static com.lanlera.PhoneDoctorPlus.TestView.SensorScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Gyro and GPS tests, each from its tile on the Checkup tab. */
@RunWith(RobolectricTestRunner.class)
public class GyroGpsTest {
    /** A gyroscope (its tile shows) and, if given, the feature the screen asks for. */
    static TestView_Gyro gyro(boolean feature, Sensor[] gyroscope) throws Exception {
        // The sensor is registered even when the feature is off, so the tile shows and only the
        // screen's own feature check differs.
        gyroscope[0] = sensor(Sensor.TYPE_GYROSCOPE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, feature);
        return AppDriver.startTest(AppDriver.start(), 8, TestView_Gyro.class);
    }

    @Test
    public void gyroPassesWithThreeFastTurns() throws Exception {
        Sensor[] s = new Sensor[1];
        gyro(true, s);
        // By the test's name, these readings are three fast turns, enough to pass with 100.
        read(s[0], 4, 0.5f, -3.5f, 3);
        result(8, 100);
    }

    @Test
    public void gyroFailsWhenTheCountdownEnds() throws Exception {
        Sensor[] s = new Sensor[1];
        TestView_Gyro g = gyro(true, s);
        read(s[0], 1, 2);
        // Eleven ticks of the screen's handler run the countdown out, so the check fails with 0.
        ticks(g.handler, 11);
        result(8, 0);
    }

    @Test
    public void gyroWithoutTheFeature() throws Exception {
        gyro(false, new Sensor[1]);
        noSensor(8);
    }

    static TestView_GPS gps(boolean locationOn) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location and the GPS provider are switched together; false gives the location-off
        // dialog.
        shadowOf(lm).setLocationEnabled(locationOn);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        return AppDriver.startTest(AppDriver.start(), 19, TestView_GPS.class);
    }


    @Test
    public void gpsSavesTheFix() throws Exception {
        TestView_GPS g = gps(true);
        assertNull(ShadowDialog.getLatestDialog());
        // The polling thread asks for updates; then a fix arrives.
        for (int i = 0; i < 300 && !shadowOf(g.locationManager).getLocationUpdateListeners().contains(g.locationListener); i++)
            Thread.sleep(10);
        // A fix of 37.5, 127.25 with 8 m accuracy from the GPS provider.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.25);
        fix.setAccuracy(8);
        shadowOf(g.locationManager).simulateLocation(fix);
        g.handler.sendEmptyMessage(0); // the polling thread's next refresh, without its 5 s wait
        shadowOf(Looper.getMainLooper()).idle();
        // The fix shows with six decimals each, joined by a comma.
        assertEquals("37.500000,127.250000", g.locationView.getText().toString());
        // The map is moved to the fix.
        assertEquals(127.25, g.map.getCamera().target.longitude, 0);
        click(g, R.id.saveBtn);
        result(19, 100);
        // Saving stores the same coordinate text as both the GPS and the address information.
        assertEquals("37.500000,127.250000", AppDriver.phoneInfo("phone_GPS"));
        assertEquals("37.500000,127.250000", AppDriver.phoneInfo("phone_Address"));
    }

    @Test
    public void gpsCancelFails() throws Exception {
        click(gps(true), R.id.cancelBtn);
        result(19, 0);
        // Cancelling scores 0 and leaves the GPS information empty.
        assertEquals("", AppDriver.phoneInfo("phone_GPS"));
    }

    @Test
    public void gpsWithLocationOff() throws Exception {
        gps(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's negative button leads back to the main screen, with a toast saying GPS is
        // disabled.
        Intent next = AppDriver.follow(MainActivity.class).getIntent();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LOCALIZE_GPSTEST_DISABLED_TOAST), ShadowToast.getTextOfLatestToast());
        assertEquals(19, next.getIntExtra("ITEM_ID", -1));
        // The tile id comes back but no score.
        assertFalse(next.hasExtra("SCORE"));
    }
}
