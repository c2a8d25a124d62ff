package com.lanlera.PhoneDoctorPlus.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The network usage service, started as the app's start starts it, reading counters the test hands its shell. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanlera.PhoneDoctorPlus.util", shadows = NetworkServiceTest.Shell.class)
public class NetworkServiceTest {
    private static final String HEAD = "Inter-|   Receive |  Transmit\n face |bytes packets errs drop fifo frame compressed multicast|bytes ...\n";

    /**
     * The device's shell: `cat /proc/net/dev` answers the readings the test queued, then the standing one (none
     * unless a test sets it; earlier tests' service threads may read at any time, but they take nothing from it).
     */
    @Implements(DeviceUtil.class)
    public static class Shell {
        public static final Queue<String> readings = new ConcurrentLinkedQueue<>();
        public static volatile String standing = "";

        @Implementation
        protected static String execCommand(String command) {
            String reading = command.equals("cat /proc/net/dev") ? readings.poll() : "";
            return reading == null ? standing : reading;
        }
    }

    private Application app;
    private monitor_network service;

    private static String reading(long wifiIn, long wifiOut, long mobileIn, long mobileOut) {
        return HEAD + "    lo:     500       5    0    0    0     0          0         0      500       5    0    0    0     0       0          0\n"
                + String.format(" wlan0:%8d      10    0    0    0     0          0         0 %8d      20    0    0    0     0       0          0\n", wifiIn, wifiOut)
                + String.format("rmnet0:%8d      30    0    0    0     0          0         0 %8d      40    0    0    0     0       0          0\n", mobileIn, mobileOut);
    }


    /** Waits for the service's thread to have read everything queued and stored it. */
    private static void read(String key, String value) throws InterruptedException {
        for (int i = 0; i < 500 && !(Shell.readings.isEmpty() && value.equals(AppDriver.config(key))); i++)
            Thread.sleep(10);
        assertEquals(value, AppDriver.config(key));
    }

    @Before
    public void startTheService() throws Exception {
        Shell.readings.clear();
        Shell.standing = "";
        Shell.readings.add(reading(1000, 2000, 3000, 4000));
        AppDriver.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).getNextStartedService(); // the battery service
        Intent network = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(monitor_network.class, network).create().startCommand(0, 1).get();
        read("WIFI_DOWNLOAD_LAST_VALUE", "1000");
    }

    @Test
    public void twoReadingsAddTheirDeltas() throws Exception {
        // a counter past 100 MB fills its column: no space after the interface name
        Shell.readings.add(reading(150001000, 2500, 3300, 4400));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // wakes the thread for a read
        shadowOf(Looper.getMainLooper()).idle();
        read("WIFI_DOWNLOAD_CUMSIZE", "150000000");
        assertEquals("500", AppDriver.config("WIFI_UPLOAD_CUMSIZE"));
        assertEquals("300", AppDriver.config("MOBILE_DOWNLOAD_CUMSIZE"));
        assertEquals("400", AppDriver.config("MOBILE_UPLOAD_CUMSIZE"));
        assertEquals("4400", AppDriver.config("MOBILE_UPLOAD_LAST_VALUE"));
    }

    @Test
    public void stoppingTheServiceEndsItsThread() throws Exception {
        Thread monitor = service.monitorThread;
        service.onDestroy();
        monitor.join(5000);
        assertFalse(monitor.isAlive());

        // nor is the stopped service told when the user leaves the app
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.inForeground);
    }

    @Test
    public void leavingTheAppSlowsTheReads() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // the user then leaves it
        assertTrue(service.inForeground); // in front: a read a minute
        Shell.readings.add(reading(1100, 2000, 3000, 4000));
        main.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        read("WIFI_DOWNLOAD_CUMSIZE", "100");
        assertFalse(service.inForeground); // behind: every 10 minutes, 20 with the screen off
        assertFalse(service.screenOff);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.screenOff);

        Shell.readings.add(reading(1200, 2000, 3000, 4000));
        main.resume();
        read("WIFI_DOWNLOAD_CUMSIZE", "200");
        assertTrue(service.inForeground);
        assertFalse(service.screenOff);
    }
}
