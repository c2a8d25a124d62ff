/*
 * Runs a MainActivity post call on a background thread, chosen by the string arguments, and passes
 * its string result to handleResult on the UI thread.
 */
package com.lanlera.PhoneDoctorPlus;

import android.os.AsyncTask;

class QueryTask extends AsyncTask {
	final MainActivity activity;
	
	QueryTask(MainActivity activity) { this.activity = activity; }
	
	protected String runQuery(String... params) {
		if(params == null || params.length == 0)
			return "";
		
		if(params.length == 1)
			return activity.postScore(params[0]);

		// With two or more arguments, "IAP" second selects a purchase, so ("a","IAP","b") calls
		// postPurchase("a","b"); any other second value posts performance.
		if(params[1].equals("IAP")) 
			return activity.postPurchase(params[0], params[2]);
		else
			return activity.postPerformance(params[0], params[1]);
	}

	protected void handleResult(String result) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runQuery(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
