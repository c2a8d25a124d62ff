/*
 * Shows the startup screen and gets the local SQLite database ready before the main screen opens.
 * On first launch it copies a bundled database out of the assets, resets the traffic counters and
 * records the app version, then hands the rest of the work to a background thread. On later
 * launches it refreshes the checkup items from an asset file, marks items the hardware cannot
 * support, and schedules the main screen after a delay chosen from the restart reason. In both
 * cases, when the network is up it queues UpdateTask runs with server URLs and a mode string. The
 * three request methods share one HTTPS setup that trusts a single bundled certificate, and they
 * write their results into app_config or the application object. All SQL goes through static
 * PhoneDoctorDbHelper calls keyed by "phonedoctor.db", so the copy and open steps must run before
 * any config or sensor step.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Launch activity; the fields below are shared between onCreate and the background work it starts.
 */
public class LoadActivity extends Activity {
    /**
     * Stays null until the first-run branch of onCreate starts it; the null check there keeps a
     * second thread from starting if that branch runs again on the same instance.
     */
    private Thread workerThread = null;
    /**
     * Set by openDatabase; the other methods here use the static PhoneDoctorDbHelper calls with
     * the database name rather than this field.
     */
    private PhoneDoctorDbHelper dbHelper;
    
    Handler   handler      = new LoadToMainHandler(this);
    /**
     * Runnable given to workerThread on the first-run path; it is built with a reference to this
     * activity.
     */
    private Runnable workRunnable = new LoadRunnable(this);

    /*
     * Create InputStream to parse the checkup item config file
     * Insert or update the checkup_info rows in the database
     */
    final void loadCheckupConfig() {
        String assetFile = "checkup.conf";
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
          
        try {
            inputStream = assetManager.open(assetFile);
        } 
        catch (IOException e) {
            e.printStackTrace();
        }
        
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {  
                // Lines starting with '#' and empty lines are skipped; the test runs before trim,
                // so a line that starts with spaces and then '#' is not treated as a comment.
                if (line.startsWith("#") || line.length()==0) 
                    continue;
  
                line = line.trim();                
                // Each data line is split on commas with no quoting and needs at least four
                // fields, e.g. "3,1,Mic,mic.png" becomes saveCheckupItem(3, 1, "Mic", "mic.png");
                // a name containing a comma would shift the picture field.
                String[] tokens = line.split(",");             
                saveCheckupItem(Integer.valueOf(tokens[0]), Integer.valueOf(tokens[1]), tokens[2], tokens[3]);
            }
            
            reader.close();
            inputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Must run after checkup_info holds its rows, because it only updates existing item_support
     * values; onCreate calls it right after loadCheckupConfig.
     */
    final void updateSensorSupport() {
        /* update checkup item support by detecting sensors */
        SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);

        boolean gyroDetect      = false;
        boolean magDetect       = false;
        boolean gravityDetect   = false;
        boolean proximityDetect = false;

        // Only presence matters: each flag turns true once any sensor of that type is in the list,
        // however many there are.
        for( int i=0; i<sensorList.size(); i++ ) {
            if (sensorList.get(i).getType() == Sensor.TYPE_GYROSCOPE) 
                gyroDetect = true;
            else if (sensorList.get(i).getType() == Sensor.TYPE_MAGNETIC_FIELD) 
                magDetect = true;
            else if (sensorList.get(i).getType() == Sensor.TYPE_GRAVITY) 
                gravityDetect = true;
            else if (sensorList.get(i).getType() == Sensor.TYPE_PROXIMITY) 
                proximityDetect = true;
        }
 
        // Every item is first marked supported and each missing sensor or feature then clears its
        // own items; this reset must come first so a flag cleared on an earlier run does not stay
        // cleared once the hardware check passes.
        PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=1");
        
        if (gyroDetect == false)               
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=8");
            
        if (gravityDetect == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=7");
            
        // Item 10 is cleared either by a missing magnetic field sensor here or by a missing
        // compass feature below, so it stays supported only when both checks pass.
        if (magDetect == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=10");
            
        if (proximityDetect == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=9");
        
        // From here on the checks ask DeviceUtil.hasSystemFeature about PackageManager features
        // rather than scanning the sensor list.
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_BLUETOOTH) == false ) 
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=24");

        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_TELEPHONY) == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=5");
            
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_SENSOR_COMPASS) == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=10");
            
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_CAMERA_FLASH) == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=18");
            
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=0");
            
        // A missing microphone clears three items at once.
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_MICROPHONE) == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id IN (3,4,31)");
            
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_WIFI) == false)
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE CHECKUP_INFO SET item_support=0 WHERE item_id=22");
    }
    
    /**
     * Inserts or updates one checkup_info row: a lookup by item_id chooses INSERT or UPDATE, so
     * reading the config file on every launch refreshes rows instead of duplicating them.
     */
    private void saveCheckupItem(int itemId, int itemGroup, String itemName, String itemPic) {
        String cmd = "";
        
        Cursor cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db", "SELECT item_id FROM checkup_info WHERE item_id=" + Integer.toString(itemId), null);
        if (cursor.getCount() == 0) {
            // New rows get fixed values after the four config values (-1, 0, the local current
            // time, 0, 1, 1) in the table's column order; Locale.US keeps the %d digits ASCII
            // whatever the device locale.
            cmd = String.format(Locale.US, "INSERT INTO CHECKUP_INFO VALUES (%d, '%s', %d, '%s', -1, 0, datetime(CURRENT_TIMESTAMP,'localtime'), 0, 1, 1)", itemId, itemName, itemGroup, itemPic);
        }
        else {
            // Existing rows keep their other columns; only group, name and picture are refreshed,
            // and item_enabled is set back to 1.
            cmd =  String.format(Locale.US, "UPDATE CHECKUP_INFO SET item_group=%d, item_name='%s', item_pic='%s', item_enabled=1 WHERE item_id=%d",itemGroup,itemName,itemPic,itemId);
        }
        // The lookup cursor is closed before the write is issued.
        cursor.close();
        
        PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", cmd);
    }
       
    
    /* POST the device info to the given url and return its STAT_ID */
    public String postDeviceInfo(String url) {
        // Returns an empty string on any failure, since result starts empty and every exception in
        // the try goes to the single catch.
        InputStream inputStream = null;
        String result = "";

        //1. Load SSL certification
        try {
            // The telephony device id goes into the imei field, or "-" when the id is null or
            // empty.
            String deviceId = ((TelephonyManager) 
                    this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            if (deviceId == null || deviceId.length() == 0) {
                deviceId = "-";
            }
            /* Load CAs from an InputStream */
            InputStream caInput = this.getAssets().open("nginx.crt");   

            // Generate the CA Certificate from the certificate file
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // load(null, null) creates an empty in-memory store, so the one bundled certificate,
            // under alias "trust", is the only trusted entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);

            // Create a socket factory that trusts the CAs in our KeyStore
            SSLSocketFactory sf = new SSLSocketFactory(keyStore);
            sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            // The https scheme on port 443 is registered only on this client's scheme registry, so
            // the custom socket factory applies just to this request.
            final Scheme sch = new Scheme("https", sf, 443);

            caInput.close();
            
            // Set the timeout in milliseconds until a connection is established
            HttpParams httpParams = new BasicHttpParams();
            // A connect that does not complete fails after 3000 ms, and each wait for response
            // data fails after 5000 ms; either failure ends in the catch.
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT) in milliseconds
            // which is the timeout for waiting for data.
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            //2. Make HTTP httpPost requests
            HttpClient httpClient = new DefaultHttpClient(httpParams);            
            httpClient.getConnectionManager().getSchemeRegistry().register(sch);
            HttpPost httpPost   = new HttpPost(url);
            StringEntity se = null;
            String jsonData = null;

            JSONObject json         = new JSONObject();
            // accumulate on a fresh object acts like put here, because no key repeats; a repeated
            // key would turn the value into an array.
            json.accumulate("uuid"  , Build.SERIAL);  
            json.accumulate("imei"  , deviceId);  
            json.accumulate("mach"  , Build.DEVICE);  
            json.accumulate("model" , Build.MODEL);
            json.accumulate("os"    , "Android");
            json.accumulate("osver" , Build.VERSION.RELEASE);
            // core, carrier and size come from PHONE_INFO through getPhoneInfo and are "" when the
            // row is absent.
            json.accumulate("core"  , getPhoneInfo("CORE"));
            json.accumulate("carrier" , getPhoneInfo("CARRIER"));
            json.accumulate("size"  , getPhoneInfo("SIZE"));
            
            // The extra field packs device facts into one "KEY:value" string joined by '|', with
            // fixed 0 or "-" for keys that get no device value. FREE_SIZE is
            // getExternalTotalBytes() divided by 1024 twice, e.g. 8589934592 bytes gives 8192.
            // getMemoryInfo()[0] fills three memory keys and getCpuCount() fills three CPU keys.
            StringBuilder digest = new StringBuilder();
            digest.append("CPU_TYPE:").append(DeviceUtil.getCpuModel())
                 .append("|CPU_SUBTYPE:").append(System.getProperty("os.arch"))
                 .append("|CPU_TYPE_NAME:").append(System.getProperty("os.arch"))
                 .append("|CPU_MODEL:").append(DeviceUtil.getCpuProcessor())
                 .append("|PHYSICAL_CPU:").append(DeviceUtil.getCpuCount())
                 .append("|LOGICAL_CPU:").append(DeviceUtil.getCpuCount())
                 .append("|CPU_FAMILY:").append(0)
                 .append("|HW_NCPU:").append(DeviceUtil.getCpuCount())
                 .append("|HW_MEMSIZE:").append(DeviceUtil.getMemoryInfo()[0])
                 .append("|HW_PHYSMEM:").append(DeviceUtil.getMemoryInfo()[0])
                 .append("|HW_USERMEM:").append(DeviceUtil.getMemoryInfo()[0])
                 .append("|HW_CACHELINE:").append(0)
                 .append("|HW_L1ICACHESIZE:").append(0)
                 .append("|HW_L1DCACHESIZE:").append(0)
                 .append("|HW_L2CACHESIZE:").append(0)
                 .append("|HW_L3CACHESIZE:").append(0)
                 .append("|KERN_OSTYPE:").append("Android")
                 .append("|KERN_OSRELEASE:").append("-")
                 .append("|KERN_OSREV:").append("-")
                 .append("|KERN_OSVERSION:").append("-")
                 .append("|SCREEN_RESOLUTION:").append(DeviceUtil.getScreenInfo(this))
                 .append("|UIDevice:").append("-")
                 .append("|FREE_SIZE:").append(DeviceUtil.getExternalTotalBytes()/1024L/1024L)
                 .append("|JB:").append(DeviceUtil.isDeviceRooted() ? "YES" : "NO")
                 .append("|APP_VERSION:").append(DeviceUtil.getAppVersionName(this));
            
            json.accumulate("extra", digest.toString());
            jsonData = json.toString();
            // StringEntity(String) encodes with HttpClient's default charset (ISO-8859-1), so
            // characters outside it do not reach the server intact.
            se = new StringEntity(jsonData);
            
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            // Blocking network call; on the main thread Android rejects it, so this method must
            // run on a background thread.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();
            if(inputStream != null) {
                String response = DeviceUtil.readStream(inputStream);

                json = new JSONObject(response);
                if (json != null) {
                    // A reply without STAT_ID makes getString throw a JSONException, which the
                    // catch turns into an empty result.
                    result = json.getString("STAT_ID");
                }
                else 
                    result = "";

                inputStream.close();
            }
            else 
                result = "";

        } 
        catch (Exception e) {
            // Only logs the message; result keeps its value, which is "" unless the failure came
            // after STAT_ID was read.
            Log.d("InputStream", e.getLocalizedMessage());
        }
        

        return result;
    }

    
    /* Ask the given url for the IAP unlock status */
    public String fetchIapStatus(String url) {
        // Same trust-store and timeout setup as postDeviceInfo, but a plain GET; the JSON reply
        // must carry both IAP_FREE and IAP_EXPIRE, because a missing key throws and the method
        // returns "".
        InputStream inputStream = null;
        String result = "";

        //1. Load SSL certification
        try {
            InputStream caInput = this.getAssets().open("nginx.crt");/* Load CAs from an InputStream */
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);   // Generate the CA Certificate from the certificate file
                
            KeyStore keyStore = KeyStore.getInstance("PKCS12"); // Create a KeyStore containing our trusted CAs
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);

            SSLSocketFactory sf = new SSLSocketFactory(keyStore);   // Create a socket factory that trusts the CAs in our KeyStore
            sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            final Scheme sch = new Scheme("https", sf, 443);

            caInput.close();
            
            // Set the timeout in milliseconds until a connection is established
            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT) in milliseconds
            // which is the timeout for waiting for data.
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            //2. Make HTTP GET request
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);            
            httpClient.getConnectionManager().getSchemeRegistry().register(sch);

            HttpGet  httpGet   = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            inputStream = httpResponse.getEntity().getContent();
            if(inputStream != null) {
                String response = DeviceUtil.readStream(inputStream);

                JSONObject json = new JSONObject(response);
                if (json != null) {
                    String value = json.getString("IAP_FREE");
                    String error = json.getString("IAP_EXPIRE");
                    
                    // Only the exact uppercase "TRUE" counts. Then the application object is
                    // flagged premium and IAP_EXPIRE is parsed with Integer.valueOf into
                    // lastErrorCode, so a non-numeric value throws into the catch.
                    if( value!=null && value.equals("TRUE")) {
                        Log.d("LoadActivity", "GET: IAP FREE : " + error);
                        ((AnalyticsApp)getApplication()).premiumUnlocked = true;
                        ((AnalyticsApp)getApplication()).lastErrorCode = Integer.valueOf(error);
                    }
                    // The raw IAP_FREE string is returned whether or not it was "TRUE".
                    result = json.getString("IAP_FREE");
                }
                else
                    result = "";

                inputStream.close();
            }
            else 
                result = "";

        } 
        catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
        }

        return result;
    }

    /* Ask the given url whether the TWM unlock is active; if so, store it in app_config */
    public String fetchUnlockStatus(String url) {
        // Returns the RESULT string from the reply, or "" on any failure; unlike the IAP check, it
        // writes to the database rather than to the application object.
        InputStream inputStream = null;
        String result = "";

        //1. Load SSL certification
        try {
            /* Load CAs from an InputStream */
            InputStream caInput = this.getAssets().open("nginx.crt");   

            // Generate the CA Certificate from the certificate file
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);

            // Create a socket factory that trusts the CAs in our KeyStore
            SSLSocketFactory sf = new SSLSocketFactory(keyStore);
            sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            final Scheme sch = new Scheme("https", sf, 443);

            caInput.close();
            
            // Set the timeout in milliseconds until a connection is established
            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT) in milliseconds
            // which is the timeout for waiting for data.
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            //2. Make HTTP GET request
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);            
            httpClient.getConnectionManager().getSchemeRegistry().register(sch);
            HttpGet   httpGet   = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            inputStream = httpResponse.getEntity().getContent();
            if(inputStream != null) {
                String response = DeviceUtil.readStream(inputStream);

                // Logs the whole response body prefixed with GET_UNLOCK before parsing.
                Log.d( "InputStream", "GET_UNLOCK" + response);
                JSONObject json = new JSONObject(response);
                if (json != null) {
                    result = json.getString("RESULT");
                    // An exact "TRUE" sets IS_TWM_UNLOCKED to '1' through unlockTwm, which makes
                    // isTwmUnlocked return true, so onCreate stops queuing the GET_UNLOCK task on
                    // later launches.
                    if( result!=null && result.equals("TRUE") ) {
                        unlockTwm();
                    }
                }

                inputStream.close();
            }

        } 
        catch (Exception e) {
            Log.d("InputStream", e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Runs only on the first-run path, after the bundled database is copied. It stamps both reset
     * dates with the current time, zeroes the four cumulative transfer counters, adds a VERSION
     * row and bumps APP_STARTUP_TIMES; later launches only do the bump, in onCreate.
     */
    private void updateAppConfig() {
        PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE APP_CONFIG SET VALUE=CURRENT_TIMESTAMP WHERE KEY IN ('WIFI_SIZE_RESET_DATE', 'MOBILE_SIZE_RESET_DATE')");
        PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE APP_CONFIG SET VALUE=0 WHERE KEY IN ('WIFI_UPLOAD_CUMSIZE', 'WIFI_DOWNLOAD_CUMSIZE', 'MOBILE_UPLOAD_CUMSIZE', 'MOBILE_DOWNLOAD_CUMSIZE')");
        // NULL in the first column lets SQLite assign the row id; as an INSERT, each call adds
        // another VERSION row rather than replacing one.
        PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "INSERT INTO app_config VALUES (NULL, 'VERSION', '" + this.getAppVersion() + "')");  
        // The first launch is counted here; every later launch is counted in onCreate's else
        // branch.
        PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE APP_CONFIG SET VALUE=VALUE+1 WHERE KEY='APP_STARTUP_TIMES'");
    }   
    
    
    /* open src file opened by InputStream, write to dst OutputStream by using byte read buffer. */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1; writing only the bytes read keeps a
        // short last chunk from adding stale buffer bytes. Neither stream is closed here, because
        // the caller owns both.
        byte[] buffer = new byte[1024];
        int read;
          
        while( (read = in.read(buffer)) != -1 ) {
            out.write(buffer, 0, read);
        }
    }

    
    /* Initialize Flurry Analytics */
    private void initFlurry() {
        // Called once from onCreate, before any database work; verbose logging is turned on before
        // init.
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }

    /* if database does not exist, return true*/
    private boolean isDatabaseAbsent() {
        // The checked path is "<dataDir>/databases/phonedoctor.db"; if the package lookup fails,
        // data keeps the package name and the check looks at a relative path instead.
        PackageManager m            = getPackageManager();
        String packageName          = getPackageName();
        String data                 = packageName;
        PackageInfo p               = null;
        
        try {
            p                  = m.getPackageInfo(packageName, 0);
            data               = p.applicationInfo.dataDir;
        } 
        catch (PackageManager.NameNotFoundException e) {
            Log.w("yourtag", "Error Package name not found ", e);
        }

        File f = new File(data + "/databases/" + "phonedoctor.db");
        // True when the file is missing, which sends onCreate down the first-run branch.
        return !f.exists();
    }

    /**
     * Writes the bundled database to the same path isDatabaseAbsent checks, so it must run before
     * openDatabase or any query.
     */
    private void copyDatabaseFromAssets() {
        /* Copy the prepack database from asset to internal files */
        PackageManager m        = getPackageManager();
        String         data     = null;
        String         packageName = this.getPackageName();
        InputStream    in       = null;
        OutputStream   out      = null;
        PackageInfo    p        = null;
        AssetManager assetMng   = getAssets();
        
        try {
            p                  = m.getPackageInfo(packageName, 0);
            data               = p.applicationInfo.dataDir;
            in                 = assetMng.open("phonedoctor.db");
            
            File dirFile        = new File(data + "/databases/");
            // Creates databases/ on a fresh install; the result is ignored, and an existing
            // directory is fine.
            dirFile.mkdirs();


            File dbRef = new File(data + "/databases/", "phonedoctor.db");
            out = new FileOutputStream(dbRef);

            //Copy data from InputStream to OutputStream
            copyStream(in, out);
        } 

        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + "phonedoctor.db", e);
            // A failed copy deletes the partial file, so the next launch sees the database as
            // absent and copies it again instead of opening a truncated file.
            new File(data + "/databases/", "phonedoctor.db").delete();
        }

        finally {
            // Both streams are closed in finally whatever happened; close errors are ignored
            // because the outcome of the copy is already settled.
            if (in != null) {
                try {
                    in.close();
                } 
                catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } 
                catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Keeps the helper that PhoneDoctorDbHelper.getInstance returns for this database name at
     * version 1; onCreate calls it right after the copy on first run, and as the first step
     * otherwise.
     */
    private void openDatabase() {
        // dbHelper is used to access database data
        dbHelper = PhoneDoctorDbHelper.getInstance(this, "phonedoctor.db", null, 1);
    }
 

    final private boolean shouldSkipIap() {
        /* IAP unlock check is always skipped */
        return true;
    }

    /**
     * Reads IS_TWM_UNLOCKED from app_config. A missing row is created with '0' and reported as
     * false, so later calls find the key. Only the value 1 returns true: '1' read through getInt
     * gives 1 and true, while '0' gives false.
     */
    final private boolean isTwmUnlocked() {
        boolean ret = false;

        Cursor cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db", "SELECT VALUE FROM app_config WHERE key='IS_TWM_UNLOCKED'", null);
        if (cursor != null) {
            if (cursor.getCount() == 0) { 
                PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "INSERT INTO app_config VALUES (NULL, 'IS_TWM_UNLOCKED', '0')");
                cursor.close();
            }
            else {
                cursor.moveToFirst();
                int  value = cursor.getInt(0);
                cursor.close();

                if( value == 1 )
                    ret = true;
            }
        }
        return ret;
    }

    /**
     * Sets an existing IS_TWM_UNLOCKED row to '1'; fetchUnlockStatus calls it when the server
     * answers "TRUE".
     */
    final private void unlockTwm() {
        Cursor cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db", "SELECT VALUE FROM app_config WHERE key='IS_TWM_UNLOCKED'", null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "INSERT INTO app_config VALUES (NULL, 'IS_TWM_UNLOCKED', '0')");
            }
            else {
                PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE app_config SET VALUE='1' WHERE KEY='IS_TWM_UNLOCKED'");
            }
            cursor.close();
        }
    }

    /**
     * Returns the package's versionName, or "" when the lookup fails; updateAppConfig stores it as
     * the VERSION row.
     */
    public String getAppVersion() {
        PackageInfo p        = null;
        String      version  = "";

        try {
            p       = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        }
        catch( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        }
        
        if( p != null ) {
            version = p.versionName;
        }

        return version;
    }

    /* Read CPU, Memory, and HDD info from database */
    private String getPhoneInfo(String key) {
        // Maps a fixed key to one PHONE_INFO row, e.g. "CORE" reads phone_nCPU and "SIZE" reads
        // phone_diskSize; an unknown key leaves cmd empty and returns "" without touching the
        // database.
        String  value = "";
        String  cmd   = "";
    
        if( key.equals("CPU") ) 
            cmd = "SELECT VALUE FROM PHONE_INFO WHERE key='phone_cpuScore'";
        else if( key.equals("MEMORY" ) ) 
            cmd = "SELECT VALUE FROM PHONE_INFO WHERE key='phone_memSpeed'";
        else if( key.equals("HDD_READ" ) ) 
            cmd = "SELECT VALUE FROM PHONE_INFO WHERE key='phone_hddRead'";
        else if( key.equals("HDD_WRITE") ) 
            cmd = "SELECT VALUE FROM PHONE_INFO WHERE key='phone_hddWrite'";
        else if( key.equals("IMEI") ) 
            cmd = "SELECT VALUE FROM PHONE_INFO WHERE key='phone_name'";
        else if( key.equals("CORE") )
            cmd = "SELECT VALUE FROM PHONE_INFO WHERE key='phone_nCPU'";
        else if( key.equals("SIZE") )
            cmd = "SELECT VALUE FROM PHONE_INFO WHERE key='phone_diskSize'";
        else if( key.equals("CARRIER") )
            cmd = "SELECT VALUE FROM PHONE_INFO WHERE key='phone_carrierName'";
    
        if( cmd.equals("") ) {
            value = "";
        }
        else {
            Cursor  cursor = PhoneDoctorDbHelper.query(this, "phonedoctor.db", cmd, null);
            if (cursor != null) {
                // Only the first matching row is used; no row, a null cursor or a NULL value all
                // give "", so callers never receive null.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(0);
                }
                else {
                    value = "";
                }
                cursor.close();
            } 
            else {
                value = "";
            }
    
            if( value == null ) {
                value = "";
            }
        } 
    
        return value;
    }
    

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LoadActivity", "onCreate");
        
        // requestWindowFeature must come before setContentView or Android throws; the full-screen
        // flag and RGBA_8888 format are also set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.RGBA_8888);    
        this.setContentView(R.layout.load);
        ((ImageView) this.findViewById(R.id.background)).setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.background_1080x1920));
        
        this.initFlurry();

        // The delay before the main screen depends on RESTART_REASON in the launch extras: 1 gives
        // 300 ms, 2 gives 500 ms, and any other value or a missing extra gives 1000 ms. Only the
        // existing-database branch uses it.
        int timeout = 1000;
        
        Bundle b = getIntent().getExtras();
        if( b != null ) {
            int restart_reason = b.getInt("RESTART_REASON", 0);
            switch(restart_reason) {
                case 1:
                    timeout = 300;
                    Log.d("LoadActivity", "Restart: Crash");
                    break;
                case 2:
                    timeout = 500;
                    Log.d("LoadActivity", "Restart: IAP");
                    break;
                default:
                    Log.d("LoadActivity", "Restart: Normal");
                    timeout = 1000;
                    break;
            }
        }

        // First run: the database must be copied before openDatabase and every later SQL call,
        // since they all target the file that was just found missing.
        if (this.isDatabaseAbsent()) {
            this.copyDatabaseFromAssets(); 
            this.openDatabase();
            
            // Server tasks are queued only when a network is connected. The unlock query is
            // skipped once IS_TWM_UNLOCKED is 1, while the device update POST is queued on every
            // connected launch.
            if( DeviceUtil.isNetworkConnected(this) ) {  //1. check status, 2. register device
                if( this.isTwmUnlocked() == false )
                    new UpdateTask(this).execute(AnalyticsApp.serverUrl() + "/api/pdp_reg?type=android&ver="+DeviceUtil.getAppVersionName(this), "GET_UNLOCK");
                if( shouldSkipIap() == false )
                    new UpdateTask(this).execute(AnalyticsApp.serverUrl() + "/api/pdp_iap", "GET");
                new UpdateTask(this).execute(AnalyticsApp.serverUrl() + "/api/pdp_device/update", "POST");
            }

            updateAppConfig();
            
            // On this path no delayed launch is posted; the next step is left to workRunnable on
            // its own thread.
            if (workerThread == null) {
                workerThread = new Thread(workRunnable);
                workerThread.start();     
            }
        }
        else {
            // Existing database: open it, count the launch, queue the server tasks, and refresh
            // the checkup rows from checkup.conf before the sensor pass, which only updates rows
            // that exist. LaunchMainRunnable is then posted to run after timeout ms.
            this.openDatabase();
            PhoneDoctorDbHelper.execSql(this, "phonedoctor.db", "UPDATE APP_CONFIG SET VALUE=VALUE+1 WHERE KEY='APP_STARTUP_TIMES'");
            
            if( DeviceUtil.isNetworkConnected(this) ) {
                if( this.isTwmUnlocked() == false )
                    new UpdateTask(this).execute(AnalyticsApp.serverUrl() + "/api/pdp_reg?type=android&ver="+DeviceUtil.getAppVersionName(this), "GET_UNLOCK");
                if( this.shouldSkipIap() == false )
                    new UpdateTask(this).execute(AnalyticsApp.serverUrl() + "/api/pdp_iap", "GET");
                new UpdateTask(this).execute(AnalyticsApp.serverUrl() + "/api/pdp_device/update", "POST");
            }

            /* update checkup_info with the items listed in checkup.conf */
            loadCheckupConfig();
            
            /* if no specific sensor was found, set related checkup items to UNSUPPORTED */
            updateSensorSupport();

            /* use timer event to delay main activity launch */
            new Handler().postDelayed(new LaunchMainRunnable(this), timeout);
        }
        
        ((AnalyticsApp)getApplication()).startMonitorServices();
    }

    /**
     * Only forwards to Activity; workerThread and dbHelper are left as they are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only forwards to Activity; nothing here pauses the background work started in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
}
