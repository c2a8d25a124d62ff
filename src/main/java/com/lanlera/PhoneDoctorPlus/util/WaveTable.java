package com.lanlera.PhoneDoctorPlus.util;

/**
 * Holds the precomputed table for a forward transform of one fixed length, built by initialize in
 * the constructor and used by setWaveData.
 */
public class WaveTable extends FftBase {
    private int size;
    public double level;
    private double[] table;

    public WaveTable(int size) {
        this.size = size;
        this.level = (double) size;
        // The table holds twice the size plus 15 entries, so a size of 512 gives 1039 entries.
        if (this.table == null || this.table.length != (this.size * 2) + 15) {
            this.table = new double[((this.size * 2) + 15)];
        }
        initialize(this.size, this.table);
    }

    public void setWaveData(double[] wave) {
        if (wave.length != this.size) {
            throw new IllegalArgumentException("The length of data can not match that of the wavetable");
        }
        forwardTransform(this.size, wave, this.table);
    }
}
