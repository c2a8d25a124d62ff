/*
 * Checks that WaveTable.setWaveData transforms an array in place into the packed order the audio
 * tasks read. A 1024-sample cosine with 47 cycles and a negated sine with 7 cycles each go through
 * the same table. Each must peak at one index with height n / 2 = 512, as found by peak().
 */
package com.lanlera.PhoneDoctorPlus.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The transform the audio tests rest on: a tone's peak lands where they look for its frequency. */
public class FftBaseTest {
    /** The index of the largest value, as the audio tasks find it. */
    private static int peak(double[] data) {
        // The comparison is strict, so ties keep the earlier index; an empty array gives 0.
        int index = 0;
        for (int i = 1; i < data.length; i++)
            if (data[i] > data[index])
                index = i;
        return index;
    }

    @Test
    public void toneOfBinKPeaksAtItsRealOrImaginaryPart() {
        WaveTable table = new WaveTable(1024);
        double[] cosine = new double[1024];
        double[] sine = new double[1024];
        for (int j = 0; j < 1024; j++) {
            // 47 whole cycles put all the energy in bin 47, whose real part sits at 2 * 47 - 1 =
            // 93.
            cosine[j] = Math.cos(2 * Math.PI * 47 * j / 1024);
            // 7 cycles land in bin 7's imaginary part at 2 * 7 = 14; the sign makes that value
            // +512, a maximum peak() can find, rather than -512.
            sine[j] = -Math.sin(2 * Math.PI * 7 * j / 1024);
        }
        table.setWaveData(cosine);
        // One table serves both arrays, and each call overwrites the array passed, which is then
        // read back below.
        table.setWaveData(sine);
        // packed order: bin k's real part at 2k - 1, its imaginary part at 2k, each n / 2 high;
        // at 44100 Hz the tasks read index 93 as 2002 Hz and 14 as 301 Hz
        assertEquals(93, peak(cosine));
        // The height is n / 2 = 1024 / 2, checked to within 1e-9.
        assertEquals(512, cosine[93], 1e-9);
        assertEquals(14, peak(sine));
        assertEquals(512, sine[14], 1e-9);
    }
}
