/*
 * Both checks ask ConnectivityManager for the active network and compare its type. So they answer
 * for the network in use, not for whether the other kind is also up.
 */
package com.lanlera.PhoneDoctorPlus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Which kind of network the phone is connected through. */
public class NetworkUtil {
	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager CM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = CM == null ? null : CM.getActiveNetworkInfo();
		// False when there is no connectivity service, no active network, or an active network
		// that is not yet connected.
		return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == type;
	}
}
