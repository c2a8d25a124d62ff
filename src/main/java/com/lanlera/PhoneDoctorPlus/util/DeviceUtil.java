/*
 * Static helpers for a device-diagnostics app: they read kernel files under /proc and /sys, run
 * shell commands and parse their text, measure storage with StatFs, and query connectivity,
 * sensors, packages and screen metrics. Several parsers depend on execCommand for command output
 * and on isDecimalNumber to check tokens before converting them. The one piece of shared state is
 * storagePath. getSecondaryStorageTotal discovers and caches it, and getSecondaryStorageAvailable
 * only reads it, so the total must be requested first or the available size stays 0. Analytics
 * events are logged to the Android log and also sent through FlurryAgent.
 */
package com.lanlera.PhoneDoctorPlus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.util.Base64;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class DeviceUtil {
	
	/**
	 * Cached secondary-storage mount point, shared by both secondary-storage methods; empty until
	 * getSecondaryStorageTotal sets it, and once set it is reused instead of being rediscovered.
	 */
	private static String storagePath = "";
	
	/**
	 * Truncates toward zero rather than rounding: for 3.14159f with point 2, d is 100,
	 * (int)314.159 % 100 gives 14, and 3 + 0.14 returns 3.14; for -2.567f with point 1, -25 % 10
	 * is -5, giving -2.5.
	 */
	public static float roundDecimal(float value, int point) {
		if(point < 0) {
			return value;
		} else if(point == 0) {
			return (int)value;
		} else {
			int d = (int)Math.pow(10, point);
			int n = (int)(d * value) % d;
			float f = (float)n / d;
			return (int)value + f;
		}
	}
	
	/**
	 * Scales dp by the screen's width in dp relative to a 240dp baseline: with 720 px width,
	 * density 2 and dp 10, widthDp is 360 and the result is 360 / 240 * 20 = 30.
	 */
	public static float dpToPx(DisplayMetrics metrics, float dp) {
		float widthDp = metrics.widthPixels / metrics.density;
		return widthDp / 240 * (metrics.density * dp);
	}
	
	public static int measureTextHeight(Context context, TextView text, int width) {
		// AT_MOST lets the text wrap within the given width, while UNSPECIFIED height lets it grow
		// freely, so the measured height is the natural wrapped height.
		text.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return text.getMeasuredHeight();
	}
	
	public static int getStringResId(Context context, String key) {
		return context.getResources().getIdentifier(key, "string", context.getPackageName());
	}
	
	/*******************************************************
	 * Get the available size of the SD card
	 * @return the long size of the SD card
	 *******************************************************/
	public static long getExternalAvailableBytes() {
		// Returns 0 whenever external storage is not in the plain mounted state, including
		// read-only.
		if (isExternalStorageMounted()) {
			File sdCard = Environment.getExternalStorageDirectory();
	 		StatFs statFs = new StatFs(sdCard.getPath());
	 	    long blockSize = statFs.getBlockSize();
	 	    long availableBlocks = statFs.getAvailableBlocks();
	 	    // Both factors are long, so the product does not overflow on large cards.
	 	    return(availableBlocks * blockSize);
		} else {
			return 0;
		}
	}
	
	public static Bitmap decodeRawBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and drops alpha, halving memory compared with
		// ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bitmap = null;
		// Any failure, including a missing resource, is swallowed and leaves the bitmap null, so
		// callers must check for null.
		try {
			InputStream is = context.getResources().openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch(Exception e) {
		}
		return bitmap;
	}
	
	/******************************************************
     * Get the InputStream and return the String 
     * @return the content of the string
     *******************************************************/
	public static String readStream(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = "";
		String result = "";
		while ((line = reader.readLine()) != null) {
			// Line terminators are dropped, so "a\nb" comes back as "ab".
			result += line;
		}
		return result;
	}
	
	/***********************************************
	 * Execute Command 
	 * @return the string of the streams
	 ***********************************************/
	public static String execCommand(String command) {
		String result = "";
		try {
			// Runtime.exec splits the string on whitespace and runs it without a shell, so pipes
			// or redirection in the command are not interpreted.
			Process p = Runtime.getRuntime().exec(command);
			// The process is allowed to finish before stdout is read; stderr is never read.
			p.waitFor();
			InputStream is = p.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Each line gets a trailing newline, so callers split on "\n" or trim the result.
				result += line + "\n";
			}
			reader.close();
			is.close();
			p.destroy();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so callers cannot tell a failure from a command with no
		// output.
		return "";
	}
	
	public static void logIntentExtras(Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			Set<String> bundleSet = bundle.keySet();
			Iterator<String> it = bundleSet.iterator();
			while(it.hasNext()) {
				String key = it.next();
				// Logged at error level under the tag "Util".
				Log.e("Util", "[" + key + "=" + bundle.get(key) + "]");
			}
		}
	}
	
	public static void logFlurryEvent(String key, int eventType, int value) {
		Log.i("Flurry", "Event:" + key + ", " + eventType + ", " + value);
		Map<String,String> parameters = new HashMap<String,String>();
		// Each overload sends exactly one parameter, keyed by the event type and holding the
		// value.
		parameters.put(Integer.toString(eventType), Integer.toString(value));
		FlurryAgent.logEvent(key, parameters);
	}
	
	public static void logFlurryEvent(String key, String eventType, int value) {
		Log.i("Flurry", "Event:" + key + ", " + eventType + ", " + value);
		Map<String,String> parameters = new HashMap<String,String>();
		parameters.put(eventType, Integer.toString(value));
		FlurryAgent.logEvent(key, parameters);
	}
	
	public static void logFlurryEvent(String key, String eventType, String value) {
		Log.i("Flurry", "Event:" + key + ", " + eventType + ", " + value);
		Map<String,String> parameters = new HashMap<String,String>();
		parameters.put(eventType, value);
		FlurryAgent.logEvent(key, parameters);
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager CM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(CM == null) {
			return false;
		} else {
			NetworkInfo networkInfo = CM.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		}
	}
	
	/**
	 * Accepts an optional leading minus followed by digits valid in the radix: "-7f" in radix 16
	 * is true, "12a" in radix 10 is false, and "" or "-" alone is false. There is no length limit,
	 * so a true result does not promise the value fits in an int.
	 */
	public static boolean isNumberInRadix(String str, int radix) {
		boolean flag = false;
		if(!str.isEmpty()) {
			for(int i = 0; i < str.length(); i ++) {
				if(i == 0 && str.charAt(i) == '-') {
					if(str.length() == 1) {
						return flag;
					}
				} else if(Character.digit(str.charAt(i), radix) < 0) {
					return flag;
				}
			}
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Returns totalCount + 1 ratios from 0 to 1: slot 0 is the aggregate "cpu" line and each
	 * following slot is the next matching per-core line. Slots with no matching line stay 0.
	 * Returns null on IOException. Only IOException is caught, so a line that fails to parse
	 * throws to the caller.
	 */
	public static float[] getCpuUsage(int totalCount) {
		long[] prevTotal = new long[totalCount + 1];
		long[] currTotal = new long[totalCount + 1];
		long[] prevIdle = new long[totalCount + 1];
		long[] currIdle = new long[totalCount + 1];
		float[] usage = new float[totalCount + 1];
		// Matches both the aggregate line, where whitespace follows "cpu", and numbered lines such
		// as "cpu3".
		Pattern cpuPattern = Pattern.compile("^cpu(\\d+|\\s+)");
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String load = "";
			int index = 0;
			while((load = reader.readLine()) != null && index <= totalCount) {
				if(cpuPattern.matcher(load).find()) {
					// Splitting on runs of spaces makes values[0] the label, even after the double
					// space in the aggregate line.
					String[] values = load.split(" +");
					prevIdle[index] = Long.parseLong(values[4]);
					// Field 4 is counted as idle. Fields 1 to 3 and 5 to 8 are summed as busy. The
					// loop reads no further than values[8], so each matched line needs at least
					// nine fields.
					prevTotal[index] = Long.parseLong(values[1])
							+ Long.parseLong(values[2])
							+ Long.parseLong(values[3])
							+ Long.parseLong(values[5])
							+ Long.parseLong(values[6])
							+ Long.parseLong(values[7])
							+ Long.parseLong(values[8]);
					index ++;
				}
			}
			try { 
				// The gap between the two samples sets the measuring window; an interrupted sleep
				// is ignored and simply shortens it.
				Thread.sleep(360);
			} catch (Exception e) {
			}
			// Rewinding the same file handle rereads the kernel's current counters for the second
			// sample.
			reader.seek(0);
			index = 0;
			while((load = reader.readLine()) != null && index <= totalCount) {
				if(cpuPattern.matcher(load).find()) {
					String[] values = load.split(" +");
					currIdle[index] = Long.parseLong(values[4]);
	    			currTotal[index] = Long.parseLong(values[1])
	    					+ Long.parseLong(values[2])
	    					+ Long.parseLong(values[3])
	    					+ Long.parseLong(values[5])
	    					+ Long.parseLong(values[6])
	    					+ Long.parseLong(values[7])
	    					+ Long.parseLong(values[8]);
	    			index ++;
				}
			}
			for(index = 0; index <= totalCount; index ++) {
				// A zero change over the window would divide by zero, so that slot reports 0.
				if((currTotal[index] + currIdle[index] - (prevTotal[index] + prevIdle[index]) == 0)) {
	    			usage[index] = 0;
	    		} else {
	    			// Busy delta over busy-plus-idle delta: busy 100 to 130 and idle 500 to 570
	    			// give 30 / (30 + 70) = 0.3.
	    			usage[index] = ((float)(currTotal[index] - prevTotal[index])) 
	    					/ ((float)(currTotal[index] + currIdle[index] - (prevTotal[index] + prevIdle[index])));
	    		}
			}
			reader.close();
			return usage;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reports free bytes only when the cached path appears as a substring of some line in the
	 * mount table; otherwise returns 0, including before getSecondaryStorageTotal has filled the
	 * cache.
	 */
	public static long getSecondaryStorageAvailable() {
		String mountInfo = execCommand("mount");
        String[] mounts = mountInfo.split("\n");
        if(storagePath != null && storagePath.length() != 0) {
        	for(int i = 0; i < mounts.length; i ++) {
        		if(mounts[i].trim().contains(storagePath)) {
        			try {
        				StatFs statFs = new StatFs(storagePath);
        				long blockSize = statFs.getBlockSize();
       		 			long availableBlocks = statFs.getAvailableBlocks();
       		 			return blockSize * availableBlocks;
        			
        			} catch(Exception e) {
        				e.printStackTrace();
        				return 0;
        			}
        		}
        	}
        }
        return 0;
	}
	
	/**
	 * Base64 of the bytes in the platform default charset, then reversed character by character:
	 * "ab" encodes to "YWI=" and returns "=IWY".
	 */
	public static String encodeBase64Reversed(String str) {
		String encode = Base64.encode(str.getBytes());
		StringBuilder sb = new StringBuilder(encode);
		return sb.reverse().toString();
	}
	
	public static boolean isTwmInstalled(Context context) {
		boolean flag = false;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.taiwanmobile.pt.customerservice", 0);
			Log.e("Util", "isTWMInstalled:" + packageInfo.versionCode);
			// True only when the fixed package is installed with versionCode 59 or higher; a
			// missing package leaves false.
			if(packageInfo.versionCode >= 59) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return flag;
	}
	
	public static boolean hasSensor(Context context, int type) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sm.getSensorList(type);
		// True when at least one sensor of the given type is listed.
		if(sensors.size() < 1) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean hasSystemFeature(Context context, String feature) {
		return context.getPackageManager().hasSystemFeature(feature);
	}
	
	public static long getExternalTotalBytes() {
		long availableBlocks = 0;
	 	long blockSize = 0;
	 	
	 	if(isExternalStorageMounted()) {
	 		File sdCard = Environment.getExternalStorageDirectory();
	 		try {
	 			StatFs statFs = new StatFs(sdCard.getPath());
	 			blockSize = statFs.getBlockSize();
	 			// Despite its name, this variable holds the total block count, so the method
	 			// returns total capacity; on an exception both values stay 0 and the result is 0.
	 			availableBlocks = statFs.getBlockCount();
	 		} catch(Exception e) {
	 			e.printStackTrace();
	 		}
	 		return(availableBlocks * blockSize);
	 	} else {
	 		return 0;
	 	}
	}
	
	public static String getScreenInfo(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity, or the cast throws ClassCastException.
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if(metrics != null) {
			// Formats width, height and scaled density, for example "720x1280x2.0".
			return new StringBuilder()
			.append(String.valueOf(metrics.widthPixels)).append("x")
			.append(String.valueOf(metrics.heightPixels)).append("x")
			.append(String.valueOf(metrics.scaledDensity)).toString(); 
		} else {
			return "0x0x0.00";
		}
	}
	
	public static boolean isDecimalNumber(String str) {
		return isNumberInRadix(str, 10);
	}
	
	public static long getSecondaryStorageTotal() {
		// Secondary storage path comes from the cached path, SECONDARY_STORAGE or the mount table
		String mount_info = execCommand("mount");
		String[] mount_info_arr = mount_info.split("\n");
		String primary_path = Environment.getExternalStorageDirectory().getPath();
		
		// With a cached path, the size is reported only if that path still appears in the mount
		// table; otherwise the result is 0 and the cache is left as it is.
		if(storagePath != null && storagePath.length() != 0) {
			for(int i = 0; i < mount_info_arr.length; i ++) {
				if(mount_info_arr[i].trim().contains(storagePath)) {
					try { 
						StatFs statFs = new StatFs(storagePath);
						long blockSize = statFs.getBlockSize();
						long blockCount = statFs.getBlockCount();
						return blockSize * blockCount;
						
					} catch(Exception e) {
						e.printStackTrace();
						return 0;
					}
				}
			}
			return 0;
			
		} else {
			String sdDevice = System.getenv("SECONDARY_STORAGE");
			// SECONDARY_STORAGE may list several colon-separated paths; only the first is used and
			// cached, so "/storage/sdcard1:/storage/usbdisk" selects "/storage/sdcard1".
			if(sdDevice != null && sdDevice.startsWith("/")) {
				String secondary_device_arr[] = sdDevice.split(":");
				if(secondary_device_arr.length > 0){
					storagePath = secondary_device_arr[0];
					try { 
						StatFs statFs = new StatFs(storagePath);
						long blockSize = statFs.getBlockSize();
						long blockCount = statFs.getBlockCount();
						return blockSize * blockCount;
						
					} catch(Exception e){
						e.printStackTrace();
						return 0;
					}
				}
				
			} else {
				String emulatedTarget = "";
				int i = 0;
				for(i = 0; i < mount_info_arr.length; i ++) {
					// Finds the first mount line that starts with "/", mentions "emulated" and is
					// not tmpfs, and keeps its third whitespace token as the text to search for
					// next.
					if(mount_info_arr[i].trim().contains("emulated") && !mount_info_arr[i].trim().contains("tmpfs") 
							&& mount_info_arr[i].trim().startsWith("/")) {
						String[] tokens = mount_info_arr[i].trim().split(" +");
						if(tokens.length > 3) {
							emulatedTarget = tokens[2];
							break;
						}
					}
				}
				
				if(emulatedTarget != null && emulatedTarget.length() > 0){
					long sizeBytes = 0;
					// Scanning backwards from the last mount line, it looks for a line containing
					// that token, starting with "/" and not emulated, whose second token is not
					// part of the primary storage path.
					for(i = (mount_info_arr.length - 1); i >= 0; i --) {
						if(mount_info_arr[i].trim().contains(emulatedTarget) && !mount_info_arr[i].trim().contains("emulated") 
		                    && mount_info_arr[i].trim().startsWith("/")) {
							String[] tokens = mount_info_arr[i].trim().split(" +");
							if(tokens.length >= 2 && !primary_path.contains(tokens[1])) {
								// The path is cached before StatFs runs, so even a path that fails
								// or reports 0 stays in storagePath for later calls.
								storagePath = tokens[1];
								try { 
									StatFs statFs = new StatFs(storagePath);
									long blockSize = statFs.getBlockSize();
									long blockCount = statFs.getBlockCount();
									sizeBytes = blockSize * blockCount;
								} catch(Exception e) { 
									e.printStackTrace();
								}
								
								if(sizeBytes > 0) {
									return sizeBytes;
								}
							}
						}
					}
					// Reached only when no candidate reported a positive size, so this returns 0.
					return sizeBytes;
					
				} else {
					return 0;
				}
			}
		}
		return 0;
	}
	
	public static String getAppVersionName(Context context) {
		// Stays "-" when the app's own package info cannot be found.
		String version = "-";
		try{
			PackageManager pm = context.getPackageManager();
			version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		}catch(PackageManager.NameNotFoundException e){
		}
		return version;
	}
	
	/******************************************************
	* Detect the SD card good or not
	* @return good / bad
	*******************************************************/
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
    	// Only MEDIA_MOUNTED counts as mounted; MEDIA_MOUNTED_READ_ONLY and every other state give
    	// false.
    	if (state.equals(Environment.MEDIA_MOUNTED)) {
    		return true;
    	} else {
    		return false; 
    	}
	}
	
	public static float getMemoryUsageRatio() {
 		long[] memory = getMemoryInfo();
 		if(memory != null) {
 			// Used fraction of total memory: 2000000 kB total with 800000 kB free, buffers and
 			// cache gives 0.6. If MemTotal was not found, the float division gives NaN or infinity
 			// rather than throwing.
 			return ((float)(memory[0] - memory[1])) / memory[0];
 		} else {
 			return 0;
 		}
 	}
	
	/**
	 * Returns {MemTotal, MemFree + Buffers + Cached} in the kB units of /proc/meminfo, or null if
	 * the file cannot be read.
	 */
	public static long[] getMemoryInfo() {
		long[] result = new long[2];
		try {
	 		FileReader reader = new FileReader("/proc/meminfo");
	        BufferedReader br = new BufferedReader(reader, 8192);
	        String line = null;
	        result[0] = 0;
	        result[1] = 0;
	        while(true) {
	        	line = br.readLine();
	        	if(line == null) {
	        		break;
	        	} else if(line.startsWith("MemTotal")){
	        		// A line such as "MemTotal:   2048000 kB" splits on spaces into the label, the
	        		// number and the unit, so index 1 is the value.
	        		result[0] = Integer.parseInt(line.split(" +")[1].trim());
	        		
	        	} else if(line.startsWith("MemFree")){
	        		result[1] += Integer.parseInt(line.split(" +")[1].trim());
	        		
	        	} else if(line.startsWith("Buffers")) {
	        		result[1] += Integer.parseInt(line.split(" +")[1].trim());
	        		
	        	} else if(line.startsWith("Cached")) {
	        		// startsWith keeps "SwapCached" out, since that line does not begin with
	        		// "Cached".
	        		result[1] += Integer.parseInt(line.split(" +")[1].trim());
	        	}
	        }
	        br.close();
        } catch(IOException e) {
        	result = null;
        }
		return result;
	}
	
	/**
	 * Counts distinct CPU IDs marked in either the present or the possible list, so present "0-3"
	 * with possible "0-7" returns 8. The table holds IDs 0 to 15.
	 */
	public static int getCpuCount() {
		int Cmax = 16;
		boolean[] present_cpu = new boolean[Cmax];
		String present_cpu_info = "";
		String possible_cpu_info = "";
		int present_count = 0;
		present_cpu_info = execCommand("cat /sys/devices/system/cpu/present");
		present_cpu_info = present_cpu_info.trim();
		possible_cpu_info = execCommand("cat /sys/devices/system/cpu/possible");
		possible_cpu_info = possible_cpu_info.trim();
		
		if(present_cpu_info == null || possible_cpu_info == null) {
			return 0;
		}
		for(int i = 0; i < Cmax; i ++) {
			present_cpu[i] = false;
		}
		// Lists are comma-separated singles or ranges, so "0,2-3" marks IDs 0, 2 and 3.
		String[] tokens_present = present_cpu_info.split(",");
		for(int i = 0; i < tokens_present.length; i ++) {
			// /sys/devices/system/cpu/present:0-?
			// Assume that multiple CPU IDs will not contain "-"
			String[] tokens_individual = tokens_present[i].split("-");
			if(tokens_individual.length == 1 && tokens_individual[0].trim().length() > 0
					&& isDecimalNumber(tokens_individual[0].trim())) {
				int index = Integer.valueOf(tokens_individual[0].trim());
				present_cpu[index] = true;
			} else if(tokens_individual[0].trim().length() > 0 && isDecimalNumber(tokens_individual[0].trim())
					&& tokens_individual[1].trim().length() > 0 && isDecimalNumber(tokens_individual[1].trim())) {
				int start = Integer.valueOf(tokens_individual[0].trim());
				int end = Integer.valueOf(tokens_individual[1].trim());
				for(int j = start; j <= end; j ++) {
					present_cpu[j] = true;
				}
			}
		}
		String[] tokens_possible = possible_cpu_info.split(",");
		for(int i = 0; i < tokens_possible.length; i ++) {
			// /sys/devices/system/cpu/possible:0-?
			// Assume that multiple CPU IDs will not contain "-"
			String[] tokens_individual = tokens_possible[i].split("-");
			if(tokens_individual.length == 1 && tokens_individual[0].trim().length() > 0
					&& isDecimalNumber(tokens_individual[0].trim())) {
				int index = Integer.valueOf(tokens_individual[0].trim());
				// The possible list marks the same table, so the count is the union of both files.
				present_cpu[index] = true;
			} else if(tokens_individual[0].trim().length() > 0 && isDecimalNumber(tokens_individual[0].trim())
					&& tokens_individual[1].trim().length() > 0 && isDecimalNumber(tokens_individual[1].trim())) {
				int start = Integer.valueOf(tokens_individual[0].trim());
				int end = Integer.valueOf(tokens_individual[1].trim());
				for(int j = start; j <= end; j ++) {
					present_cpu[j] = true;
				}
			}
		}
		for(int i = 0; i < Cmax; i ++) {
			if(present_cpu[i]) {
				present_count ++;
			}
		}
		return present_count;
	}

	public static String getCpuProcessor() {
 		String processor = "-";
 		try {
	 		FileReader reader = new FileReader("/proc/cpuinfo");
	        BufferedReader br = new BufferedReader(reader, 8192);
	        String line = br.readLine();
	        while(line != null) {
	        	// Takes the text after the first colon on the first line starting with "Processor"
	        	// or "vendor_id"; the value stays "-" if there is no such line or the file cannot
	        	// be read.
	        	if(line.startsWith("Processor") || line.startsWith("vendor_id")) {
	        		processor = line.split(":")[1].trim();
	        		break;
	        	}
	        	line = br.readLine();
	        }
	        br.close();
	        return processor;
        } catch(IOException e) {
			return processor;
		}
 	}
	public static String getCpuModel() {
 		String model = "-";
 		try {
	 		FileReader reader = new FileReader("/proc/cpuinfo");
	        BufferedReader br = new BufferedReader(reader, 8192);
	        String line = br.readLine();
	        while(line != null) {
	        	// Same scan as getCpuProcessor, keyed on "Hardware" or "model name" lines instead.
	        	if(line.startsWith("Hardware") || line.startsWith("model name")) {
	        		model = line.split(":")[1].trim();
	        		break;
	        	}
	        	line = br.readLine();
	        }
	        br.close();
	        return model;
        } catch(IOException e) {
			return model;
		}
 	}
	
	public static boolean isDeviceRooted() {
        boolean rooted = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                           "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/",
                           "/data/local/" };
        for (String pl : places )
        {
           // Looks for an "su" binary in each listed directory and stops at the first one found.
           if (new File( pl + "su" ).exists())
           {
               rooted = true;
               break;
           }
        }
        return rooted;
    }
}
