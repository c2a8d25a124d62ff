/*
 * Hosts the tabbed main screen and its start-up work. onCreate reads flags from the app_config
 * table, builds a ViewPager with one action-bar tab per adapter page, and, when launched with an
 * ITEM_ID extra, posts two runnables that act on the finished test. A MainReceiver for
 * install-referrer broadcasts is registered in onCreate and unregistered in onDestroy. The dialog
 * and post methods are public so listener and runnable classes can call back in. The three post
 * methods build the same device JSON, add their own fields and send it through postJson, returning
 * the reply or an empty string on any failure.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class MainActivity extends Activity implements ActionBar.TabListener {
    /* item of the last finished test, read by DeviceUploadRunnable */
    public static int itemId = -1;
    public static boolean ISDEMO = false;

    /**
     * Set once in onCreate from the IS_TWM_UNLOCKED row. Any value other than 1, or a missing row,
     * leaves it false.
     */
    public boolean isUnlocked = false;

    private ViewPager viewPager;
    private MainReceiver mainReceiver;
    /**
     * Created while the activity is built on the main thread, so posted runnables run there after
     * onCreate returns rather than inside it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isUnlocked = getConfigValue("IS_TWM_UNLOCKED") == 1;

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        TabPagerAdapter adapter = new TabPagerAdapter(this, getFragmentManager());
        viewPager = new ViewPager(this);
        setContentView(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new TabSelectListener(this, actionBar));
        // Tabs are added in adapter order, so a tab's position equals its page index.
        // onTabSelected and TabSelectListener rely on this to keep the two in step.
        for (int i = 0; i < adapter.getCount(); i++)
            actionBar.addTab(actionBar.newTab().setIcon(adapter.getTabIcon(i)).setTabListener(this));

        Bundle b = getIntent().getExtras();
        // Only a launch carrying ITEM_ID records the item and queues the two runnables. Otherwise
        // the static itemId keeps whatever value it already had.
        if (b != null && b.containsKey("ITEM_ID")) {
            itemId = b.getInt("ITEM_ID", -1);
            handler.post(new CheckupUpdateRunnable(this));
            handler.post(new DeviceUploadRunnable(this));
        }

        mainReceiver = new MainReceiver(this);
        // Must stay paired with the unregisterReceiver in onDestroy. Unregistering a receiver that
        // was never registered throws.
        registerReceiver(mainReceiver, new IntentFilter("com.android.vending.INSTALL_REFERRER"));

        /* the splash counts each start; every fifth asks for a rating until it is answered */
        if (b == null) {
            // For example, APP_STARTUP_TIMES 10 with APP_ISRATED 0 gives 10 % 5 == 0, so the
            // dialog shows. A missing APP_STARTUP_TIMES row reads as 0 and also passes.
            if (getConfigValue("APP_ISRATED") == 0 && getConfigValue("APP_STARTUP_TIMES") % 5 == 0)
                showLikeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mainReceiver);
        super.onDestroy();
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Keeps the pager in step with the tab bar; TabSelectListener handles the other direction.
        viewPager.setCurrentItem(tab.getPosition());
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Returns the integer VALUE of the first app_config row whose KEY matches. It returns 0 when
     * there is no cursor or no row, so a stored 0 and a missing key look the same.
     */
    private int getConfigValue(String key) {
        int value = 0;
        Cursor cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db", "SELECT VALUE FROM app_config WHERE KEY=?", new String[] { key });
        if (cursor != null) {
            if (cursor.moveToFirst())
                value = cursor.getInt(0);
            cursor.close();
        }
        return value;
    }

    public void doNothing() {
    }

    /* Asks whether the user likes the app: yes leads to the rating dialog */
    private void showLikeDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.LOCALIZE_MAIN_LIKE_ALERT)
                .setPositiveButton(R.string.LOCALIZE_MAIN_LIKE_ALERT_YES, new YesRatingDialogListener(this))
                .setNegativeButton(R.string.LOCALIZE_MAIN_LIKE_ALERT_NO, new NoRatingDialogListener(this, this))
                .setNeutralButton(R.string.LOCALIZE_MAIN_LIKE_ALERT_DONTSHOW, new DontShowDialogListener(this, this))
                .create().show();
    }

    public void showGiveRateDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.LOCALIZE_MAIN_RATE_ALERT)
                .setPositiveButton(R.string.LOCALIZE_ABOUT_RATE, new RateClickListener(this, this))
                .setNegativeButton(R.string.LOCALIZE_MAIN_RATE_ALERT_LATER, new NoOpDialogListener(this))
                .create().show();
    }

    public void sendFeedbackEmail() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.LOCALIZE_ABOUT_CONTACT_MAIL_SUBJECT));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.LOCALIZE_ABOUT_CONTACT_MAIL_CONTENT));
        intent.setData(Uri.parse("mailto:app@appmaker.example"));
        startActivity(Intent.createChooser(intent, getString(R.string.LOCALIZE_ABOUT_CHOOSE_MAILSW)));
    }

    public void reportReferrer() {
        // The decoded referrer is preferred, and the raw one is used only when decoding gives
        // null. The same value then goes to both analytics calls.
        String referrer = AnalyticsApp.getDecodedReferrerData(this);
        if (referrer == null)
            referrer = AnalyticsApp.getReferrerData(this);
        DeviceUtil.logFlurryEvent("APP", "Referrer", referrer);
        ((AnalyticsApp) getApplication()).getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("APP")
                .setAction("Referrer_" + AnalyticsApp.getReferrerDateText(this))
                .setLabel(AnalyticsApp.getFirstLaunchText(this) + " " + referrer)
                .build());
    }

    public void showIapToast(int response) {
        // The response code fills the placeholder in the string resource.
        Toast.makeText(this, getString(R.string.LOCALIZE_MAIN_IAP_FAILED_TOAST, response), Toast.LENGTH_LONG).show();
    }

    public void saveIapStatus() {
        ((AnalyticsApp) getApplication()).premiumUnlocked = true;
    }

    public void showRestartDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.LOCALIZE_MAIN_RESTART_ALERT)
                .setPositiveButton(R.string.LOCALIZE_CHECKUP_TWM_ENABLED_ALERT_OK, new OkDialogListener(this))
                .setCancelable(false)
                .create().show();
    }

    public void restartApp() {
        Intent intent = new Intent(this, LoadActivity.class);
        // Restarts through LoadActivity with RESTART_REASON 2, and finish closes this activity
        // whether or not the flags cleared it.
        intent.putExtra("RESTART_REASON", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /* POST the score of the finished test */
    public String postScore(String url) {
        // Every failure, from missing extras to a timeout, is logged and becomes an empty string,
        // so callers must treat an empty reply as failure.
        try {
            JSONObject json = newUploadJson();
            Bundle b = getIntent().getExtras();
            // Reads the launch extras rather than the static itemId, so it reports the intent this
            // activity started with. Missing keys are sent as -1.
            json.accumulate("item", b.getInt("ITEM_ID", -1));
            json.accumulate("score", b.getInt("SCORE", -1));
            return postJson(url, json);
        } catch (Exception e) {
            Log.d("MainActivity", "postScore: " + e);
            return "";
        }
    }

    /* POST what the tests stored in PHONE_INFO, tagged with the kind of test */
    public String postPerformance(String url, String type) {
        try {
            JSONObject json = newUploadJson();
            json.accumulate("type", type);
            String result = getIntent().getStringExtra("RESULT");
            // A missing RESULT extra is sent as an empty string rather than left out.
            json.accumulate("result", result == null ? "" : result);
            Cursor cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db", "SELECT KEY, VALUE FROM PHONE_INFO", null);
            if (cursor != null) {
                while (cursor.moveToNext())
                    json.put(cursor.getString(0), cursor.getString(1) == null ? "" : cursor.getString(1));
                cursor.close();
            }
            return postJson(url, json);
        } catch (Exception e) {
            Log.d("MainActivity", "postPerformance: " + e);
            return "";
        }
    }

    /* POST a purchase (BUY or RESTORE) */
    public String postPurchase(String url, String kind) {
        try {
            JSONObject json = newUploadJson();
            json.accumulate("kind", kind);
            json.accumulate("sku", "com.lanlera.phonedoctorplus.iap");
            return postJson(url, json);
        } catch (Exception e) {
            Log.d("MainActivity", "postPurchase: " + e);
            return "";
        }
    }

    private JSONObject newUploadJson() throws Exception {
        String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        JSONObject json = new JSONObject();
        json.accumulate("uuid", Build.SERIAL);
        // A null or empty device id is sent as "-", so the imei field is always present.
        json.accumulate("imei", deviceId == null || deviceId.length() == 0 ? "-" : deviceId);
        json.accumulate("model", Build.MODEL);
        json.accumulate("os", "Android");
        return json;
    }

    /* POST the json to the server that nginx.crt identifies, and return the answer */
    private String postJson(String url, JSONObject json) throws Exception {
        InputStream caInput = getAssets().open("nginx.crt");
        Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);
        caInput.close();
        // A fresh PKCS12 store is loaded empty and given the bundled certificate as its only
        // entry, and the socket factory builds its trust on that store.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("trust", ca);
        SSLSocketFactory sf = new SSLSocketFactory(keyStore);
        sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

        HttpParams httpParams = new BasicHttpParams();
        // 3 s to connect and 5 s of read inactivity. A timeout throws, and the calling post method
        // then returns an empty string.
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        // A new client is built on every call, with the factory registered for https on port 443.
        httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sf, 443));

        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new StringEntity(json.toString()));
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-type", "application/json");
        HttpResponse httpResponse = httpClient.execute(httpPost);
        InputStream inputStream = httpResponse.getEntity().getContent();
        // The whole body is read into one string and returned whatever the status code is.
        String response = DeviceUtil.readStream(inputStream);
        inputStream.close();
        return response;
    }
}
