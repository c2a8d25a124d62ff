// Stand-in for Flurry's FlurryAgent: records nothing, calls are no-ops; no session ever starts.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
	public static boolean isSessionActive() {
		return false;
	}

	public static void setLogEnabled(boolean enabled) {
	}

	public static void init(Context context, String apiKey) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}
}
