// Stand-in for Google Analytics' Tracker: records nothing, calls are no-ops.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	public void setScreenName(String screenName) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenResolution(int width, int height) {
	}

	public void setHostname(String hostname) {
	}

	public void send(Map<String, String> hit) {
	}
}
