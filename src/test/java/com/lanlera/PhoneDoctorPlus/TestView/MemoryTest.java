/*
 * Robolectric tests for the memory check on tile 12, using HddTest's run and assertResult to tap
 * play and step the looper until stage 3, then read the result screen. One test checks the stored
 * physical memory against the host's /proc/meminfo and expects at least 100 MB/s. The other slows
 * each copy run through startTime and expects a failure below 100 MB/s.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.io.File;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {
    @Test
    public void memoryRunsToSuccess() throws Exception {
        TestView_Memory memory = AppDriver.startTest(AppDriver.start(), 12, TestView_Memory.class);
        // Stage 3 is the end of the check; at full speed it passes with 100.
        HddTest.assertResult(HddTest.run(memory.playButton, () -> memory.stage >= 3), SuccessView.class, 12, 100);
        // /proc/meminfo is read from the machine running the test, as on Linux, since that is what
        // the screen finds under Robolectric.
        Scanner meminfo = new Scanner(new File("/proc/meminfo"));
        meminfo.findWithinHorizon("MemTotal: +(\\d+)", 0);
        // MemTotal is in kB; dividing by 1024, then 50, then multiplying by 50 rounds the MB down
        // to a multiple of 50. For example, 3,900,000 kB is 3808 MB, stored as "3800".
        assertEquals(String.valueOf(Integer.parseInt(meminfo.match().group(1)) / 1024 / 50 * 50), AppDriver.phoneInfo("phone_phyMem"));
        assertEquals(String.valueOf(memory.speedMbps), AppDriver.phoneInfo("phone_memSpeed"));
        assertTrue(memory.speedMbps >= 100);
    }

    @Test
    public void under100MbPerSecondFails() throws Exception {
        TestView_Memory memory = AppDriver.startTest(AppDriver.start(), 12, TestView_Memory.class);
        // a copy run of n threads takes 2 s x n x n longer: 40 MB/s with one thread, less with more
        HddTest.assertResult(HddTest.run(memory.playButton, () -> memory.stage >= 3, () -> memory.startTime,
                v -> memory.startTime = v, () -> 2000L * memory.threadCount * memory.threadCount), FailedView.class, 12, 0);
        // The slow speed fails the check, and is still stored as the memory speed.
        assertTrue(memory.speedMbps < 100);
        assertEquals(String.valueOf(memory.speedMbps), AppDriver.phoneInfo("phone_memSpeed"));
    }
}
