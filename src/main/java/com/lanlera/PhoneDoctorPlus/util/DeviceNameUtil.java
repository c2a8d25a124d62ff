/*
 * Builds the name from Build.MANUFACTURER and Build.MODEL, comparing them without regard to case.
 */
package com.lanlera.PhoneDoctorPlus.util;

import android.os.Build;

/** A readable name of the device: its maker and model, the maker left out when the model names it. */
public class DeviceNameUtil {
	public static String getDeviceName() {
		String maker = Build.MANUFACTURER;
		String model = Build.MODEL;
		// An empty maker matches every model, so the model is returned alone.
		if (model.toLowerCase().startsWith(maker.toLowerCase())) {
			return model;
		}
		// For maker abc and model X1 this gives Abc X1. For model Abc 5, the check above returns
		// Abc 5 unchanged.
		return maker.substring(0, 1).toUpperCase() + maker.substring(1) + " " + model;
	}
}
