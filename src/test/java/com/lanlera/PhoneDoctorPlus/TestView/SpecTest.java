/*
 * Opens the SPEC screen (item 13) from its tile and runs it with HddTest's helpers until five
 * items are done, then checks that the success screen follows and that the stored phone info
 * matches the Build fields.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecTest {
    @Test
    public void specRunsToSuccess() throws Exception {
        TestView_SPEC spec = AppDriver.startTest(AppDriver.start(), 13, TestView_SPEC.class);
        // Play is pressed and the run waits until currentItem reaches 5; the next screen must be
        // SuccessView for item 13 with 100.
        HddTest.assertResult(HddTest.run(spec.playButton, () -> spec.currentItem >= 5), SuccessView.class, 13, 100);
        assertEquals(Build.SERIAL, AppDriver.phoneInfo("UUID"));
        assertEquals(Build.DEVICE, AppDriver.phoneInfo("phone_mach"));
        assertEquals(Build.MODEL, AppDriver.phoneInfo("phone_model"));
        assertEquals(Build.VERSION.RELEASE, AppDriver.phoneInfo("phone_OSVER"));
        assertTrue(spec.itemLabels[0].getText().toString().endsWith(" : " + spec.deviceName));
    }
}
