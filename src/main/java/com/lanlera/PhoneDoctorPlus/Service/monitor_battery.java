/*
 * Background service that watches battery broadcasts to estimate drain and charge speed. onStart
 * clears the rate ring buffers and the history, then seeds them with the last rates saved in
 * APP_CONFIG. It then registers BatteryChangeReceiver, which writes into this service's
 * package-private fields, and a screen on/off receiver. Smoothed rates are written back to
 * phonedoctor.db, daily battery_usage rows are created or flagged, and BatteryPostTask calls
 * uploadBatteryHealth to post the two-point history as JSON over HTTPS. onDestroy unregisters the
 * receivers.
 */
package com.lanlera.PhoneDoctorPlus.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

public class monitor_battery extends Service {
    /**
     * Highest voltage seen at 100% and lowest seen below 10%; -1 until one is recorded.
     */
    int maxVoltage;
    int minVoltage;
    /**
     * BatteryChangeReceiver reads this to choose between discharge sampling (screen off) and
     * history tracking (screen on).
     */
    boolean screenOn;
    /**
     * Ten-slot ring buffers of seconds-per-percent samples. A -1 marks an empty slot, and each
     * index field points at the next slot to overwrite.
     */
    long[] dischargeRates;
    long[] chargeRates;
    int dischargeIndex;
    int chargeIndex;
    /**
     * Baseline time in seconds for the next rate sample. The baseline levels use -1 to mean none,
     * which forces reseeding.
     */
    long lastDischargeTime = -1L;
    long lastChargeTime = -1L;
    int lastDischargeLevel;
    int lastChargeLevel;
    /**
     * Smoothed rates in seconds per percent; -1 until a rate is known.
     */
    int pwrConsumptionRate;
    int pwrChargeRate;
    /**
     * Counts discharge baseline reseeds; discharge rates are computed only once it exceeds 1.
     */
    int dischargeSampleCount;
    /**
     * Two-point history for the upload: index 0 is the older point and 1 the newest. Levels are
     * fractions of scale and times are seconds; onStart sets all slots to -1.
     */
    float[] levelHistory;
    long[] timeHistory;
    int[] statusHistory;
    /**
     * onDestroy unregisters only when onStart has registered.
     */
    private boolean receiversRegistered = false;
    private IntentFilter screenFilter = null;

    private BroadcastReceiver batteryReceiver = new BatteryChangeReceiver(this);

    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    public monitor_battery() {
        maxVoltage = -1;
        minVoltage = -1;
        screenOn = false;
        pwrConsumptionRate = -1;
        pwrChargeRate = -1;
        lastChargeLevel = -1;
        lastDischargeLevel = -1;
        dischargeSampleCount = 0;
        dischargeIndex = 0;
        chargeIndex = 0;
    }

    /**
     * Skips -1 entries. While any slot is empty, it returns the plain mean of the filled ones.
     * Once all ten are filled, it drops one maximum and one minimum and averages the other eight.
     * Nine values summing 900 give 100; the ten values 50, eight 100s and 400 give (1250-450)/8 =
     * 100. A null array gives 0.
     */
    int trimmedAverage(long[] seq) {
        int i = 1;
        int count = 0;
        if (seq != null) {
            long max = seq[0];
            long min = seq[0];
            long sum = seq[0] >= 0L ? seq[0] : 0L;
            if (seq[0] >= 0L) {
                count = 1;
            }
            for (; i < seq.length; i++) {
                if (seq[i] != -1L) {
                    if (seq[i] > max) {
                        max = seq[i];
                    } else if (seq[i] < min) {
                        min = seq[i];
                    }
                    sum += seq[i];
                    count++;
                }
            }

            // If the number of valid entries is not the same as the number of
            // entries(there is still some unused data in the buffer), return
            // the naive average.
            if (count != seq.length) {
                return (int)(sum / count);
            }
            // If we have enough samples, drop the highest and lowest value
            return (int)((sum - (max + min)) / (seq.length - 2));
        }
        return count;
    }

    /**
     * Overwrites the POWER_CONSUMPTION_RATE row. loadConsumptionRate creates that row when it is
     * missing, so after onStart the update has a row to change.
     */
    void saveConsumptionRate(int rate) {
        PhoneDoctorDbHelper.execSql(
            this, "phonedoctor.db",
            "UPDATE APP_CONFIG SET VALUE="
                + Integer.toString(rate)
                + " WHERE KEY='POWER_CONSUMPTION_RATE'"
        );
    }

    /**
     * Finds today's battery_usage row by comparing local calendar dates. If there is none, it
     * inserts one with the third column set to 1; otherwise it sets isPWRRecycle=1 on that row. If
     * the query throws or yields no cursor, nothing is written.
     */
    final void addChargeRecycleRecord() {
        Cursor cursor = null;
        try {
            cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db",
                "SELECT * FROM battery_usage WHERE strftime('%Y-%m-%d',date)" +
                "=strftime('%Y-%m-%d',datetime(CURRENT_TIMESTAMP,'localtime'))",
                null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor == null)
            {
                Log.d("monitor_battery", "addChargeRecycleRecord: cursor is null");
                return;
            }
            else
            {
                if (cursor.getCount() == 0)
                {
                    PhoneDoctorDbHelper.execSql(
                        this, "phonedoctor.db",
                        "INSERT INTO battery_usage VALUES (NULL, datetime(CURRENT_TIMESTAMP,'localtime'), 1, 0, 0, 0)"
                    );
                }
                else
                {
                    PhoneDoctorDbHelper.execSql(
                        this, "phonedoctor.db",
                        "UPDATE battery_usage SET isPWRRecycle=1 WHERE strftime('%Y-%m-%d',date)=strftime('%Y-%m-%d',datetime(CURRENT_TIMESTAMP,'localtime'))"
                    );
                }
                cursor.close();
            }
        }
    }

    final void saveChargeRate(int rate) {
        PhoneDoctorDbHelper.execSql(
            this, "phonedoctor.db",
            "UPDATE APP_CONFIG SET VALUE=" + Integer.toString(rate) + " WHERE KEY='POWER_CHARGE_RATE'"
        );
    }

    /**
     * Uses the same lookup as addChargeRecycleRecord, but only inserts a row with the flag 0 when
     * today has none. An existing row is left as is, so a flag set earlier in the day stays.
     */
    final void addChargeNormalRecord() {
        Cursor cursor = null;
        try {
            cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db", "SELECT * FROM battery_usage WHERE strftime('%Y-%m-%d',date)=strftime('%Y-%m-%d',datetime(CURRENT_TIMESTAMP,'localtime'))",null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor == null)
            {
                Log.d("monitor_battery", "addChargeNormalRecord: cursor is null");
                return;
            }
            else
            {
                if (cursor.getCount() == 0)
                {
                    PhoneDoctorDbHelper.execSql(
                        this, "phonedoctor.db",
                        "INSERT INTO battery_usage VALUES (NULL, datetime(CURRENT_TIMESTAMP,'localtime'), 0, 0, 0, 0)"
                    );
                }
                cursor.close();
            }
        }
    }

    /**
     * Reads the saved consumption rate, inserting the row with -1 if it is absent. A found value
     * fills one slot of dischargeRates and advances the index, so the first average after a
     * restart includes it. A saved -1 just leaves that slot marked empty. It must run after
     * dischargeRates is allocated.
     */
    private void loadConsumptionRate()
    {
        Cursor cursor = null;
        try {
            cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db", "SELECT VALUE FROM app_config WHERE key='" + "POWER_CONSUMPTION_RATE" + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor == null)
            {
                Log.d("monitor_battery", "getPwrConsumptionRate: cursor is null");
                return;
            }
            else
            {
                if (cursor.getCount() == 0)
                {
                    PhoneDoctorDbHelper.execSql(
                        this, "phonedoctor.db", "INSERT INTO APP_CONFIG VALUES (NULL, 'POWER_CONSUMPTION_RATE', -1)"
                    );
                    pwrConsumptionRate = -1;
                }
                else
                {
                    cursor.moveToFirst();
                    pwrConsumptionRate = cursor.getInt(0);
                    dischargeRates[dischargeIndex] = pwrConsumptionRate;
                    ++dischargeIndex;
                    dischargeIndex %= 10;
                }
                cursor.close();
            }
        }
    }

    /**
     * Mirrors loadConsumptionRate for POWER_CHARGE_RATE, seeding chargeRates and chargeIndex
     * instead.
     */
    private void loadChargeRate(){
        Cursor cursor = null;

        try {
            cursor = PhoneDoctorDbHelper.query(this,
                    "phonedoctor.db",
                    "SELECT VALUE FROM app_config WHERE key='" + "POWER_CHARGE_RATE" + "'",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor == null)
            {
                Log.d("monitor_battery", "getPwrChargeRate: cursor is null");
                return;
            }
            else
            {
                if (cursor.getCount() == 0)
                {
                    PhoneDoctorDbHelper.execSql(
                        this, "phonedoctor.db", "INSERT INTO APP_CONFIG VALUES (NULL, 'POWER_CHARGE_RATE', -1)"
                    );
                    pwrChargeRate = -1;
                }
                else
                {
                    cursor.moveToFirst();
                    pwrChargeRate = cursor.getInt(0);
                    chargeRates[chargeIndex] = pwrChargeRate;
                    ++chargeIndex;
                    chargeIndex %= 10;
                }
                cursor.close();
            }
        }
    }

    /**
     * Builds an HTTP client whose trust store holds only the certificate from the app assets, with
     * 3-second connect and 5-second read timeouts. It posts the two history points as JSON to the
     * analytics server. Any exception is only logged. It always returns an empty string, because
     * the response is never read.
     */
    public String uploadBatteryHealth(){
        String resp="";
        Log.d("monitor_battery","POST");
        KeyStore localTrustStore = null;
        try {
            InputStream in = getAssets().open("nginx.crt");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(in);
            localTrustStore = KeyStore.getInstance("PKCS12");
            localTrustStore.load(null, null);
            localTrustStore.setCertificateEntry("trust", cert);
            SSLSocketFactory localSSLSocketFactory = new SSLSocketFactory(localTrustStore);
            localSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            Scheme localScheme = new Scheme("https", localSSLSocketFactory, 443);
            in.close();
            HttpParams myParams = new BasicHttpParams();
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(myParams, timeoutConnection);
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(myParams, timeoutSocket);
            DefaultHttpClient client = new DefaultHttpClient(myParams);
            client.getConnectionManager()
                    .getSchemeRegistry()
                    .register(localScheme);
            HttpPost httpPost = new HttpPost(AnalyticsApp.serverUrl() + "/api/pdp_battery_health/new");

            JSONObject json=new JSONObject();
            json.accumulate("uuid",android.os.Build.SERIAL);
            // Any older-point status other than CHARGING, including NOT_CHARGING, is reported as
            // Unplugged.
            if(statusHistory[0] == BatteryManager.BATTERY_STATUS_CHARGING){
                json.accumulate("status","Charging");
            }else{
                json.accumulate("status","Unplugged");
            }
            json.accumulate("from_level",levelHistory[0]);
            json.accumulate("from_time",timeHistory[0]);
            json.accumulate("to_level",levelHistory[1]);
            json.accumulate("to_time",timeHistory[1]);
            String json2 = json.toString();
            Log.d("monitor_battery", "Json :"+json2);
            StringEntity se= new StringEntity(json2);
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            client.execute(httpPost);
            Log.d("monitor_battery", "POST Finish");
        } catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
        }
        return resp;
    }

    /**
     * Returning null means clients cannot bind; the service works only when started.
     */
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
        Log.e("monitor_battery", "onCreate");
    }

    public void onDestroy()
    {
        super.onDestroy();
        Log.e("monitor_battery", "onDestroy");
        if (receiversRegistered){
            unregisterReceiver(screenReceiver);
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * Each start discards earlier rate samples and history by resetting every slot to -1 before
     * the saved rates are loaded.
     */
    public void onStart(Intent intent, int startId)
    {
        Log.e("monitor_battery", "onStart");
        dischargeRates = new long[10];
        chargeRates = new long[10];
        int idx;
        for (idx = 0; idx < 10; ++idx)
        {
            dischargeRates[idx] = -1L;
            chargeRates[idx] = -1L;
        }
        statusHistory = new int[2];
        timeHistory = new long[2];
        levelHistory = new float[2];
        int pass = 0;
        // The loop writes the same -1 values on each pass. When pass reaches the history length,
        // it loads the rates, registers the receivers and returns.
        while (true)
        {
            if (pass >= levelHistory.length)
            {
                // Loading must follow the allocation above, because both loaders write into the
                // rate buffers.
                loadConsumptionRate();
                loadChargeRate();

                // Listen for changes to battery charging state
                registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
                // battery state right after registering.
                receiversRegistered =true;

                // The null check on screenFilter means the screen receiver is registered only once
                // per service instance, even across repeated starts.
                if (this.screenFilter == null) {
                    this.screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                    this.screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
                    registerReceiver(this.screenReceiver, this.screenFilter);
                }

                return;
            }
            statusHistory[1] = -1;
            statusHistory[0] = -1;
            timeHistory[1] = -1L;
            timeHistory[0] = -1L;
            levelHistory[1] = -1;
            levelHistory[0] = -1;
            ++pass;
        }
    }
}
