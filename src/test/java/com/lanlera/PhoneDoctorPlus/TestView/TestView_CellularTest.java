/*
 * Tests the Cellular screen, item 20, against a local IP lookup server whose address is handed
 * over through the phonedoctor.iplookup system property. startCellular sets the GSM feature and
 * the Wi-Fi state, then waits until the play button reflects Wi-Fi: enabled with Wi-Fi off,
 * disabled with it on. After play, the test waits for testStep 3, and a second tap leads to the
 * result screen. The last test swaps in NetworkServiceTest.Shell to feed the packet-error counts.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.assertResult;
import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.tap;
import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.Service.NetworkServiceTest;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.IpLookupServer;

@RunWith(RobolectricTestRunner.class)
public class TestView_CellularTest {
    private IpLookupServer ip;

    @Before
    public void startServer() throws Exception {
        ip = new IpLookupServer();
        // Set before any screen opens, so the lookup goes to this server.
        System.setProperty("phonedoctor.iplookup", ip.url());
    }

    @After
    public void stopServer() {
        ip.stop();
        // Put back to a fixed local address once the server stops, so no later test in the same
        // process keeps this server's URL.
        System.setProperty("phonedoctor.iplookup", "http://127.0.0.1:9/ip/");
    }

    private static TestView_Cellular startCellular(boolean wifiOn) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.telephony.gsm", true);
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(wifiOn);
        TestView_Cellular cell = AppDriver.startTest(AppDriver.start(), 20, TestView_Cellular.class);
        // With Wi-Fi off play becomes enabled, and with it on play stays disabled, which is why
        // the condition compares against wifiOn.
        waitFor(() -> cell.playButton.isEnabled() != wifiOn);
        return cell;
    }

    @Test
    public void mobileDataPasses() throws Exception {
        TestView_Cellular cell = startCellular(false);
        tap(cell.playButton);
        waitFor(() -> cell.testStep >= 3);
        // The public IP is the address the local lookup server reported.
        assertEquals("127.0.0.1", cell.publicIp);
        tap(cell.playButton);
        assertResult(SuccessView.class, 20, 100);
    }

    @Test
    public void wifiOnHoldsPlayAndNoNetworkFails() throws Exception {
        TestView_Cellular cell = startCellular(true);
        assertEquals(View.VISIBLE, cell.wifiText.getVisibility());
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        // Wi-Fi goes off and the active network is cleared; play is enabled again, yet the run
        // finds no network and scores 0.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        waitFor(() -> cell.playButton.isEnabled());
        tap(cell.playButton);
        waitFor(() -> cell.testStep >= 3);
        assertFalse(cell.hasNetwork);
        tap(cell.playButton);
        assertResult(FailedView.class, 20, 0);
    }

    @Test
    @Config(instrumentedPackages = "com.lanlera.PhoneDoctorPlus.util", shadows = NetworkServiceTest.Shell.class)
    public void packetErrorRowShowsTheRiseSinceTheStart() throws Exception {
        // Shell's fields are static and outlive a test, so the readings are cleared before this
        // one.
        NetworkServiceTest.Shell.readings.clear();
        NetworkServiceTest.Shell.standing = errors(2, 3);
        TestView_Cellular cell = startCellular(false);
        tap(cell.playButton);
        waitFor(() -> cell.testStep >= 0); // the first count is read
        // Raised after the first count is read: received goes from 2 to 100 and sent from 3 to
        // 106, a rise of 98 + 103 = 201, which the third row must show.
        NetworkServiceTest.Shell.standing = errors(100, 106);
        waitFor(() -> cell.itemLabels[2].getText().toString().endsWith(" : 201"));
        // A rise of 201 marks the row with the failed-item icon.
        assertEquals(R.drawable.checkup_failed_item, shadowOf(cell.resultIcons[2].getDrawable()).getCreatedFromResId());
    }

    /** /proc/net/dev's mobile line with the given receive and transmit error counts. */
    private static String errors(int received, int sent) {
        // In the /proc/net/dev layout: receive bytes, packets, errors and five more fields, then
        // transmit bytes, packets, errors and five more; only the two error counts vary.
        return String.format("rev_rmnet0: 1000 10 %d 0 0 0 0 0 2000 20 %d 0 0 0 0 0\n", received, sent);
    }
}
