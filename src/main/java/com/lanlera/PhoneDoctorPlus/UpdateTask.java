/*
 * Background task that calls a LoadActivity network method chosen by a mode string. When the reply
 * is UPDATE_SUCCESSFULLY, it sets IS_UPLOADED to 1 in phonedoctor.db. doInBackground copies its
 * arguments into a String array for sendRequest. onPostExecute passes the result to onRequestDone,
 * which does nothing here.
 */
package com.lanlera.PhoneDoctorPlus;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

//========================================= Declare asynchronous task of communicating with server ==============================

class UpdateTask extends AsyncTask {

	final LoadActivity activity;

	UpdateTask(LoadActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] is the URL and params[1] is POST, GET or GET_UNLOCK. Fewer than two params, or any
	 * other mode, returns an empty string with no request made.
	 */
	protected String sendRequest(String... params) {	    	    	   
    	String content = "";
		  
		if (params != null && params.length >= 2) {
			if(params[1].equals ("POST")) {
				content = activity.postDeviceInfo(params[0]);				
			} else if (params[1].equals("GET")) {
				content = activity.fetchIapStatus(params[0]);
			} else if (params[1].equals("GET_UNLOCK")) {
				content = activity.fetchUnlockStatus(params[0]);
			}			
			if (content.equals("UPDATE_SUCCESSFULLY")) {
				Log.d("LoadActivity", "UPDATE_SUCCESSFULLY");
				//If content has been successfully uploaded, set IS_UPLOADED to 1
				Cursor cursor = PhoneDoctorDbHelper.query(activity.getBaseContext(), "phonedoctor.db", "SELECT VALUE FROM app_config WHERE key='IS_UPLOADED'", null);
				// Inserts the row when none exists and updates it otherwise, so the flag is set
				// either way; a null cursor writes nothing.
				if (cursor != null) {
					int count = cursor.getCount();
					if (count == 0) {
						PhoneDoctorDbHelper.execSql(activity.getBaseContext(), "phonedoctor.db", "INSERT INTO app_config VALUES (NULL, 'IS_UPLOADED', 1)");
					} else {
						PhoneDoctorDbHelper.execSql(activity.getBaseContext(), "phonedoctor.db", "UPDATE app_config SET value=1 WHERE key='IS_UPLOADED'");
					}
					cursor.close();
				}
			}			
		}
				
        return content;
    }

    protected void onRequestDone(String result) {
    	
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Arrays.copyOf into String[] throws ArrayStoreException for any non-String argument, so
        // execute must receive Strings only.
        return sendRequest(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        onRequestDone((String) result);
    }
}
