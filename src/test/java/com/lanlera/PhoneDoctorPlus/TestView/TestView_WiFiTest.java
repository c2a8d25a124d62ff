/*
 * Tests the Wi-Fi screen, item 22, against a local IP lookup server reached through the
 * phonedoctor.iplookup property, with the Wi-Fi feature set and the WifiManager kept for each
 * test. The connected case stubs the connection info and the active network before the screen
 * opens. The other case starts with Wi-Fi off, so play stays disabled until Wi-Fi is turned on.
 * Both run to state 4 and press play again to reach the result.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.assertResult;
import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.tap;
import static com.lanlera.PhoneDoctorPlus.TestView.TestView_CallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import server.IpLookupServer;

@RunWith(RobolectricTestRunner.class)
public class TestView_WiFiTest {
    private IpLookupServer ip;
    private WifiManager wifi;

    @Before
    public void startServer() throws Exception {
        ip = new IpLookupServer();
        System.setProperty("phonedoctor.iplookup", ip.url());
        // Set in the @Before method, so every screen in this class sees the Wi-Fi feature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
    }

    @After
    public void stopServer() {
        ip.stop();
        System.setProperty("phonedoctor.iplookup", "http://127.0.0.1:9/ip/");
    }

    @Test
    public void connectedWifiPasses() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The local address of the connection, which the second row shows.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        // A connected Wi-Fi network set as the active one, before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestView_WiFi w = AppDriver.startTest(AppDriver.start(), 22, TestView_WiFi.class);
        tap(w.playBtn);
        waitFor(() -> w.state >= 4);
        assertTrue(w.infoName[1].getText().toString().endsWith(": 192.168.1.20"));
        // The third row shows the address the local lookup server reported.
        assertTrue(w.infoName[2].getText().toString().endsWith(": 127.0.0.1"));
        tap(w.playBtn);
        assertResult(SuccessView.class, 22, 100);
    }

    @Test
    public void wifiOffHoldsPlayAndNoNetworkFails() throws Exception {
        wifi.setWifiEnabled(false);
        TestView_WiFi w = AppDriver.startTest(AppDriver.start(), 22, TestView_WiFi.class);
        // Waits until the screen has noticed that Wi-Fi is off and has disabled play; the warning
        // is then shown.
        waitFor(() -> !w.playBtn.isEnabled());
        assertEquals(View.VISIBLE, w.warnText.getVisibility());
        wifi.setWifiEnabled(true);
        // Turning Wi-Fi on enables play, but the cleared active network makes the run fail with
        // score 0.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        waitFor(() -> w.playBtn.isEnabled());
        tap(w.playBtn);
        waitFor(() -> w.state >= 4);
        tap(w.playBtn);
        assertResult(FailedView.class, 22, 0);
    }
}
