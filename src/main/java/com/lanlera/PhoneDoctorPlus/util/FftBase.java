/*
 * Radix-2 FFT. initialize fills a cos and sin table for a length n, and forwardTransform uses that
 * table to turn n real samples in data into the packed spectrum. The table must be built for the
 * same n and hold 2n values. data holds n values and is overwritten.
 */
package com.lanlera.PhoneDoctorPlus.util;

/**
 * Forward FFT of real data, in place, for a length that is a power of two (the audio tests use
 * 1024). The result is packed: data[0] is the 0 Hz term, then the real and imaginary parts of
 * each bin k (data[2k - 1], data[2k]), and the real part of bin n / 2 last. So index i lies at
 * bin i / 2, which is how the audio tests turn the peak index into Hz.
 */
public class FftBase {

	/** Fills the work table with cos (0..n-1) and sin (n..2n-1) of 2 * pi * k / n. */
	protected void initialize(int n, double[] wsave) {
		for (int k = 0; k < n; k++) {
			wsave[k] = Math.cos(2 * Math.PI * k / n);
			wsave[n + k] = Math.sin(2 * Math.PI * k / n);
		}
	}

	protected void forwardTransform(int n, double[] data, double[] wsave) {
		// Real input runs as a complex transform with zero imaginary parts, in two scratch arrays
		// of length n.
		double[] re = new double[n];
		double[] im = new double[n];
		// Inputs go in bit-reversed order, j counting up with its bits reversed.
		for (int i = 0, j = 0; i < n; i++) {
			re[j] = data[i];
			int bit = n >> 1;
			// This adds one to the bit-reversed j: set bits are cleared from the top until a clear
			// bit is found, and that bit is then set. For n = 8, j runs 0, 4, 2, 6, 1, 5, 3, 7.
			for (; bit > 0 && (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j |= bit;
		}
		// Butterflies of length 2, 4, ... n, with twiddle e^(-2 pi i k / len).
		for (int len = 2; len <= n; len <<= 1) {
			// step takes every (n / len)th table entry, so k * step gives the angle 2 pi k / len.
			// The sine is negated for the forward direction.
			int step = n / len;
			for (int s = 0; s < n; s += len) {
				for (int k = 0; k < len / 2; k++) {
					double c = wsave[k * step];
					double sn = -wsave[n + k * step];
					int a = s + k;
					int b = a + len / 2;
					double tr = re[b] * c - im[b] * sn;
					double ti = re[b] * sn + im[b] * c;
					re[b] = re[a] - tr;
					im[b] = im[a] - ti;
					re[a] += tr;
					im[a] += ti;
				}
			}
		}
		// Only bins 0 to n / 2 are kept, since for real input the rest mirror them. For n = 8:
		// data[0] is re[0], data[1..6] hold bins 1 to 3 in pairs, and data[7] is re[4].
		data[0] = re[0];
		for (int k = 1; 2 * k < n; k++) {
			data[2 * k - 1] = re[k];
			data[2 * k] = im[k];
		}
		data[n - 1] = re[n / 2];
	}
}
