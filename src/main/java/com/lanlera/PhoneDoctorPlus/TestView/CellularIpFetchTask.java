/*
 * Runs in the background to download text from each given URL, then on the UI thread stores that
 * text as the activity's public IP if it is a dotted IPv4 address. doInBackground copies the
 * Object parameters into a String array for fetchContent. onPostExecute passes the downloaded text
 * to applyAddress. If the text fails the address check, hasNetwork is also cleared and publicIp
 * becomes "-".
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class CellularIpFetchTask extends AsyncTask {
    final TestView_Cellular activity;

    CellularIpFetchTask(final TestView_Cellular cellularView) {
        super();
        activity = cellularView;
    }

    protected String fetchContent(final String... array) {
        String string = "";
        for (final String s : array) {
            InputStream content = null;
            final DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            final HttpGet httpGet = new HttpGet(s);
            try {
                final HttpResponse execute = defaultHttpClient.execute(httpGet);
                content = execute.getEntity().getContent();
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content));
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    string = string + line;
                }
                bufferedReader.close();
                content.close();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
        return string;
    }

    protected void applyAddress(final String ip) {
        final Pattern pattern = Pattern.compile("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
        final Matcher matcher = pattern.matcher(ip);
        if (ip == null || !matcher.matches()) {
            activity.hasNetwork = false;
            activity.publicIp = "-";
        } else
            activity.publicIp = ip;

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.fetchContent(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.applyAddress((String)result);
    }
}
