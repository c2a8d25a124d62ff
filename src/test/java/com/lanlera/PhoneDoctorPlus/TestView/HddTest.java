/*
 * Robolectric tests for the storage check on tile 11, and the run and assertResult helpers that
 * CpuTest and MemoryTest reuse. run() taps play and steps the main looper one task at a time until
 * the screen's stage says it is done. It then taps play again and returns the next started intent.
 * Through its start-time getter and setter it can push each timed run's start back, so the screen
 * measures a slower device. open() mounts external storage of a given size or leaves it unmounted,
 * then starts the check.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.util.function.BooleanSupplier;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HddTest {

    /**
     * No slowing: start always reads 0, so the start never changes and the setter is never called.
     */
    static Intent run(View play, BooleanSupplier done) throws InterruptedException {
        return run(play, done, () -> 0, v -> { }, () -> 0);
    }

    /**
     * Taps play, runs the main looper task by task until done, taps play again and returns the
     * result screen's intent. Each time a timed run sets its start time, the start is moved back
     * by slowBy ms: the run then took that much longer, as on a slower device.
     */
    static Intent run(View play, BooleanSupplier done, LongSupplier start, LongConsumer setStart, LongSupplier slowBy)
            throws InterruptedException {
        play.performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // `seen` holds the last start time handled, so each new start is moved back only once. The
        // loop gives up after 60 s of real time.
        long seen = start.getAsLong(), deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // An empty queue means work is still on a background thread, so the loop sleeps 1 ms
            // for it to post instead of spinning.
            if (looper.getNextScheduledTaskTime().isZero())
                Thread.sleep(1);
            else
                looper.runOneTask();
            if (start.getAsLong() != seen) {
                // For example, with slowBy 3000 x n x n and 2 threads, the start moves 12000 ms
                // earlier. The moved value is then stored in `seen` so it is not moved again.
                setStart.accept(start.getAsLong() - slowBy.getAsLong());
                seen = start.getAsLong();
            }
        }
        // The second tap on play, once done holds, opens the result screen.
        play.performClick();
        return AppDriver.nextStarted();
    }

    /**
     * With mounted false, the storage state and stats are left as the environment gives them, so
     * the check finds no storage.
     */
    private static TestView_HDD open(boolean mounted) throws Exception {
        if (mounted) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // 4096-byte blocks: 4,096,000,000 bytes in all, half of them free
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        }
        return AppDriver.startTest(AppDriver.start(), 11, TestView_HDD.class);
    }

    /**
     * A missing extra reads as -1, so a wrong tile or an absent score fails.
     */
    static void assertResult(Intent result, Class<?> screen, int itemId, int score) {
        assertEquals(screen.getName(), result.getComponent().getClassName());
        assertEquals(itemId, result.getIntExtra("ITEM_ID", -1));
        assertEquals(score, result.getIntExtra("SCORE", -1));
    }

    @Test
    public void writesAndReadsToSuccess() throws Exception {
        TestView_HDD hdd = open(true);
        assertResult(run(hdd.playButton, () -> hdd.stage >= 4), SuccessView.class, 11, 100);
        // 4,096,000,000 bytes is 3906.25 MiB in all and 1953.125 MiB free. The expected 3900 and
        // 1900 are these cut to whole hundreds.
        assertEquals("3900", AppDriver.phoneInfo("phone_diskSize"));
        assertEquals("1900", AppDriver.phoneInfo("phone_freeSize"));
        assertEquals(String.valueOf(hdd.writeSpeed), AppDriver.phoneInfo("phone_hddWrite"));
        assertEquals(String.valueOf(hdd.readSpeed), AppDriver.phoneInfo("phone_hddRead"));
        assertTrue(hdd.itemLabels[3].getText().toString().endsWith(" : " + hdd.readSpeed + "MB/s"));
    }

    @Test
    public void noStorageSkipsBothTests() throws Exception {
        TestView_HDD hdd = open(false);
        // Without storage both tests are skipped, giving NotgoodView with 40, free size "0" and no
        // write speed.
        assertResult(run(hdd.playButton, () -> hdd.stage >= 4), NotgoodView.class, 11, 40);
        assertEquals("0", AppDriver.phoneInfo("phone_freeSize"));
        assertEquals("", AppDriver.phoneInfo("phone_hddWrite"));
    }

    @Test
    public void slowWriteGivesNotgood() throws Exception {
        TestView_HDD hdd = open(true);
        // each write run of n threads (20 MB each) takes 3 s x n x n longer: under 7 MB/s
        assertResult(run(hdd.playButton, () -> hdd.stage >= 4, () -> hdd.startTime, v -> hdd.startTime = v,
                () -> hdd.stage == 2 ? 3000L * hdd.threadCount * hdd.threadCount : 0), NotgoodView.class, 11, 60);
        // The slowing applies only in stage 2 (writing), so reading still passes and the result is
        // NotgoodView with 60, not a failure.
        assertTrue(hdd.writeSpeed < 10 && hdd.readOk);
        assertEquals(String.valueOf(hdd.writeSpeed), AppDriver.phoneInfo("phone_hddWrite"));
    }
}
