/*
 * Robolectric tests for the CPU check on tile 14, which reuse HddTest's run and assertResult to
 * tap play, step the main looper until the stage reaches 5, and read the result screen. One test
 * runs at full speed and expects SuccessView with 100. The other slows each timed run through the
 * screen's startTime, and expects FailedView with 0.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpuTest {
    @Test
    public void cpuRunsToSuccess() throws Exception {
        TestView_CPU cpu = AppDriver.startTest(AppDriver.start(), 14, TestView_CPU.class);
        // Stage 5 is the last one; run taps play again there and returns the intent of the result
        // screen.
        HddTest.assertResult(HddTest.run(cpu.playBtn, () -> cpu.stage >= 5), SuccessView.class, 14, 100);
        assertTrue(cpu.procCount > 0);
        // The thread count and the score the screen found are saved as phone information, and
        // checked here as the same strings.
        assertEquals(String.valueOf(cpu.procCount), AppDriver.phoneInfo("phone_nCPU"));
        assertEquals(String.valueOf(cpu.testResult), AppDriver.phoneInfo("phone_cpuScore"));
        // The fifth label ends with the score after " : ".
        assertTrue(cpu.itemLabels[4].getText().toString().endsWith(" : " + cpu.testResult));
    }

    @Test
    public void scoreUnder500Fails() throws Exception {
        TestView_CPU cpu = AppDriver.startTest(AppDriver.start(), 14, TestView_CPU.class);
        // a run of n threads takes 30 s x n x n longer: about 320 with one thread, less with three
        HddTest.assertResult(HddTest.run(cpu.playBtn, () -> cpu.stage >= 5, () -> cpu.startTime, v -> cpu.startTime = v,
                () -> 30000L * cpu.threadCount * cpu.threadCount), FailedView.class, 14, 0);
        // Below 500 is the failing case; the low score is still stored.
        assertTrue(cpu.testResult < 500);
        assertEquals(String.valueOf(cpu.testResult), AppDriver.phoneInfo("phone_cpuScore"));
    }
}
