/*
 * The application object sets up crash reporting, traffic monitoring and the analytics session on
 * creation, and records a first-launch time. Its static helpers read and write install details in
 * the default SharedPreferences under the keys FIRST_LAUNCH, REFERRER_DATE and REFERRER_DATA. The
 * referrer setters and recordFirstLaunch write only when their key is absent, so the first value
 * stored is kept. Other components reach shared purchase state through its public fields, and
 * server addresses through system properties.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.util.IabHelper;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.Service.monitor_battery;
import com.lanlera.PhoneDoctorPlus.Service.monitor_network;
import com.lanlera.PhoneDoctorPlus.util.TrafficMonitor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports carry the listed fields; a toast tells the user one is being sent.
 */
@ReportsCrashes(
		customReportContent = {
				ReportField.ANDROID_VERSION,
				ReportField.APP_VERSION_CODE,
				ReportField.APP_VERSION_NAME,
				ReportField.PHONE_MODEL,
				ReportField.TOTAL_MEM_SIZE,
				ReportField.CUSTOM_DATA,
				ReportField.STACK_TRACE,
				ReportField.LOGCAT,
				ReportField.ENVIRONMENT
		},
		mode = ReportingInteractionMode.TOAST,
		resToastText = R.string.LOCALIZE_CRASH_MAIL_TOAST,
		formKey = "",
		mailTo = "crash@app.example")
public class AnalyticsApp extends Application {
	public static int launchCounter = 0;

	public static String getFirstLaunchText(Context context)
	{
		SharedPreferences defaultSharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// If FIRST_LAUNCH was never written, the current time is used, so the text shows "now"
		// rather than failing.
		Date date = new Date(defaultSharedpreferences.getLong("FIRST_LAUNCH", new Date().getTime()));
		// Locale date, then a 24-hour time to milliseconds, for example "Jan 5, 2024 -
		// 14:03:07.250".
		return DateFormat.getDateInstance().format(date) + " - " + new SimpleDateFormat("HH:mm:ss.SSS").format(date);
	}

	public static void setReferrerDate(Context context, long date)
	{
		SharedPreferences defaultSharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// The first date stored is kept; later calls leave it unchanged.
		if (!defaultSharedpreferences.contains("REFERRER_DATE"))
			defaultSharedpreferences.edit().putLong("REFERRER_DATE", date).apply();
	}

	public static void setReferrerData(Context context, String referrer)
	{
		SharedPreferences defaultSharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		if (!defaultSharedpreferences.contains("REFERRER_DATA"))
			defaultSharedpreferences.edit().putString("REFERRER_DATA", referrer).apply();
	}

	public static boolean hasReferrerDate(Context context)
	{
		SharedPreferences defaultSharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return defaultSharedpreferences.contains("REFERRER_DATE");
	}

	public static String getReferrerDateText(Context context)
	{
		SharedPreferences defaultSharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String date_text;
		if (!defaultSharedpreferences.contains("REFERRER_DATE"))
		{
			date_text = "Undefined";
		}else{
			// The fallback default cannot take effect here, because the key was checked just
			// above.
			Date date = new Date(defaultSharedpreferences.getLong("REFERRER_DATE", new Date().getTime()));
			date_text = DateFormat.getDateInstance().format(date) + " - " + new SimpleDateFormat("HH:mm:ss.SSS").format(date);
		}
		return date_text;
	}

	private void initFlurry(){
		// FlurryAgent.init runs only when no session is already active, so a second call does
		// nothing.
		if(!FlurryAgent.isSessionActive()) {
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		}
	}

	public static String getReferrerData(Context context)
	{
		SharedPreferences defaultSharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String date_text;
		if (!defaultSharedpreferences.contains("REFERRER_DATA"))
		{
			date_text = "Undefined";

		}else{
			// An empty stored string is returned as it is; "Undefined" appears only when the key
			// is missing.
			date_text = defaultSharedpreferences.getString("REFERRER_DATA", null);
		}
		return date_text;
	}

	// The stored referrer may be URL-encoded twice; returns null when decoding changes nothing.
	public static String getDecodedReferrerData(Context context)
	{
		String decodedReferrer = null;

		SharedPreferences defaultSharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String referrer = defaultSharedpreferences.getString("REFERRER_DATA", null);
		if (null != referrer)
		{
			try {
				// Decoding runs twice. For example, "a%253Db" becomes "a%3Db" and then "a=b",
				// which differs from the stored value and is returned; a plain "abc" decodes to
				// itself, giving null. A malformed % escape makes URLDecoder throw
				// IllegalArgumentException, which is not caught here.
				String decodedReferrer1 = URLDecoder.decode(referrer, "utf-8");
				try {
					String decodedReferrer2 = URLDecoder.decode(decodedReferrer1, "utf-8");
					if (!referrer.equals(decodedReferrer2))
						decodedReferrer = decodedReferrer2;
				} catch (UnsupportedEncodingException ex)
				{
					// If the second decode fails, the single-decoded value is used when it differs
					// from the stored one.
					if (!referrer.equals(decodedReferrer1))
						decodedReferrer = decodedReferrer1;
				}
			} catch (UnsupportedEncodingException ex)
			{
			}
		}
		return decodedReferrer;
	}

	private static void recordFirstLaunch(Context context)
	{
		SharedPreferences defaultSharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Writes only once, so the first run's time is kept for getFirstLaunchText.
		if (!defaultSharedpreferences.contains("FIRST_LAUNCH"))
			defaultSharedpreferences.edit().putLong("FIRST_LAUNCH", new Date().getTime()).apply();
	}

	synchronized public Tracker getTracker() {
		// Each call creates a new Tracker; callers that want one shared tracker must keep the
		// result.
		return GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
	}

	// Where the stats server and the public-IP lookup are; a run may point them elsewhere with
	// these system properties.
	public static String serverUrl() {
		// The system property overrides the default address when it is set.
		return System.getProperty("phonedoctor.server", "https://203.0.113.10");
	}

	public static String ipLookupUrl() {
		return System.getProperty("phonedoctor.iplookup", "http://ipinfo.io/ip/");
	}

	public void startMonitorServices() {
		Log.d("AnalyticsApp", "startService");
		// Both monitoring services are started with explicit intents; each call delivers a new
		// start request to them.
		startService(new Intent(this, monitor_battery.class));
		startService(new Intent(this, monitor_network.class));
	}

    public IabHelper billingHelper;

    public String pendingSku = "";

    public String pendingPayload = "";

    public boolean premiumUnlocked = false;

    public int lastErrorCode = -1;

    public long lastUpdateTime = -1;

    // The listener is built during field initialization and holds this application instance.
    IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);


	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("AnalyticsApp","onCreate");
		// ACRA is initialized before the other setup steps, so failures in them can be reported.
		ACRA.init(this);
		TrafficMonitor.init(this);
        initFlurry();
		recordFirstLaunch(this);
	}
}
