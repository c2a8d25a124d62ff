/*
 * Starts the app with native graphics and a local stats server, draws the main window's decor view
 * into a bitmap of the view's own size, saves it as a PNG, and prints how many server calls the
 * start made.
 */
package com.lanlera.PhoneDoctorPlus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import server.StatsServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher, with the stats-server stand-in running, and writes the main
 * screen to target/main-screen.png. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        StatsServer stats = new StatsServer("stubs/server/stats.p12");
        // Set before `AppDriver.start` so the app's startup calls go to this server.
        System.setProperty("phonedoctor.server", stats.baseUrl());
        MainActivity main = AppDriver.start();
        View v = main.getWindow().getDecorView();
        // Uses the laid-out size of the view, so this depends on `start` having measured the
        // window.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Main screen written to target/main-screen.png; stats server calls: " + stats.calls.size());
        stats.stop();
    }
}
