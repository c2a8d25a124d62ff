/*
 * downloadPage runs on a background thread and joins the bodies of the given URLs into one string.
 * storeIp then runs on the UI thread and checks that string against a strict four-octet pattern.
 * Because the raw AsyncTask types are used, doInBackground and onPostExecute cast between Object
 * and String.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches page bodies in the background. Stores the result in activity.publicIp if it is a bare
 * dotted IPv4 address, otherwise "-".
 */
class IpFetchTask extends AsyncTask {
	final TestView_WiFi activity;

	IpFetchTask(TestView_WiFi testview_wifi) {
		super();
		activity = testview_wifi;
	}

	protected String downloadPage(String... urls) {
		Log.d("DownloadWebPageTask", "doInBackground");
		String result = "";
		String line = null;
		for (String url : urls) {

			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			try {
				HttpResponse execute = client.execute(httpGet);
				InputStream content = execute.getEntity().getContent();

				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(content));
				while ((line = buffer.readLine()) != null) {
					// Lines are joined with no separator and bodies from several URLs are joined
					// together, so a multi-line body or more than one successful URL will not
					// match the address pattern.
					result += line;
				}
				buffer.close();
				content.close();

			} catch (Exception e) {
				// A failing URL is logged and skipped, and text already read from earlier URLs is
				// kept.
				e.printStackTrace();
			}
		}

		return result;
	}

	protected void storeIp(String result) {
		Log.d("DownloadWebPageTask", "onPostExecute:" + result);

		String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
				+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
				+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
				+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

		Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
		Matcher matcher = pattern.matcher(result);

		if (result != null && matcher.matches() == true) {
			activity.publicIp = result;
		} else {
			activity.publicIp = "-";
		}
	}

	@Override
	protected Object doInBackground(Object[] urls) {
		return downloadPage((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object result) {
		storeIp((String) result);
	}
}
