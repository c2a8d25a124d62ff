/*
 * Opens the Bluetooth screen (item 24) with the feature set and the default adapter on or off,
 * presses play, waits for step 3 and presses play again to reach the result. A paired device gives
 * SuccessView with 100, while an adapter with no paired device gives NotgoodView with 60.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.assertResult;
import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.tap;
import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestView_BluetoothTest {
    private static TestView_Bluetooth startBluetooth(boolean on) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        // Set before the screen opens, so the screen sees the adapter in this state from the
        // start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        return AppDriver.startTest(AppDriver.start(), 24, TestView_Bluetooth.class);
    }

    @Test
    public void adapterOffIsTurnedOnAndAPairedDevicePasses() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The bonded set is given before the screen opens; the address only has to be well formed
        // for getRemoteDevice.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        TestView_Bluetooth bt = startBluetooth(false);
        tap(bt.playButton);
        waitFor(() -> bt.step >= 3);
        // The adapter started off, so by step 3 the screen has turned it on.
        assertTrue(adapter.isEnabled());
        tap(bt.playButton);
        assertResult(SuccessView.class, 24, 100);
    }

    @Test
    public void adapterOnWithNoDeviceIsNotGood() throws Exception {
        TestView_Bluetooth bt = startBluetooth(true);
        tap(bt.playButton);
        waitFor(() -> bt.step >= 3);
        tap(bt.playButton);
        assertResult(NotgoodView.class, 24, 60);
    }
}
