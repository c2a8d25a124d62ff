/*
 * Runs the proximity-sensor check as a full-screen activity. onCreate builds the layout, scales a
 * watermark and two centred induction images to the screen width, and wires the back, fail and
 * time buttons to listener objects. On a device that reports a proximity sensor, it calls
 * advanceStage at stage 0 to register a sensor listener and starts a timer thread; otherwise it
 * shows a dialog whose button is handled by ApproachExitDialogListener. advanceStage at stage 1
 * unregisters the sensor and opens SuccessView with score 100 or FailedView with score 0,
 * depending on passed, while back navigation sets stage 2 and returns to MainActivity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.List;

public class TestView_Approach extends Activity
{
    //<editor-fold defaultstate="collapsed" desc="Variables">

    private RelativeLayout containerLayout;
    private ImageView backgroundView;
    private Bitmap backgroundBitmap;
    private ImageButton backButton;
    private ImageButton failButton;
    private ImageButton helpButton;
    ImageButton timeButton;
    private int screenWidth;
    private int screenHeight;
    SensorManager sensorManager = null;
    SensorEventListener proximityListener = null;
    private DisplayMetrics displayMetrics = new DisplayMetrics();  // 螢幕尺寸

    /**
     * advanceStage reads stage but never changes it: 0 registers the sensor, 1 finishes with a
     * result, and 2, set by onBackPressed, matches no case.
     */
    int      stage     = 0;      // 目前檢測的階段
    boolean  paused = false;  // 使用者是否暫停倒數
    boolean  passed    = false;  // 是否已通過感應器的檢測？
    boolean  sensorRegistered = false;  // 感應器是否已註冊？
    int      countdown = 10;     // 剩下幾秒的倒數計時
    Thread   timerThread = null; // 時間軸計時用的執行緒

    Handler  uiHandler = new CountdownHandler(this);
    private Runnable timerTask = new ApproachProgressRunnable(this);

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="** Class Methods **">

    private void bindViews()
    {
        // Must run after setContentView, because findViewById searches the inflated layout; an id
        // that is not found gives null, and the later calls on that view throw.
        containerLayout = (RelativeLayout) findViewById(R.id.totalLayout);
        backgroundView  = (ImageView) findViewById(R.id.background);
        backButton      = (ImageButton) findViewById(R.id.backBtn);
        failButton      = (ImageButton) findViewById(R.id.failBtn);
        helpButton      = (ImageButton) findViewById(R.id.helpBtn);
        timeButton      = (ImageButton) findViewById(R.id.timeBtn);
    }

    private void loadBackground()
    {
        backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
        backgroundView.setImageBitmap(backgroundBitmap);
    }

    private void initScreenSize()
    {
        // Fills displayMetrics with the display size in pixels. addWatermark and
        // addInductionImages read screenWidth, so onCreate runs this before them.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth  = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    private void addWatermark()
    {
        // 依螢幕寬度計算尺寸
        int containerWidth  = screenWidth * 3/5;
        // Multiplying before dividing keeps integer precision: a 1080-pixel width gives 648 x 162,
        // whereas 3/5 evaluated first would be 0.
        int containerHeight = containerWidth / 4;

        ImageView watermark = new ImageView(this);
                  watermark.setImageResource(R.drawable.checkup_watermark);

        RelativeLayout.LayoutParams watermarkLayout = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
                                    watermarkLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    watermarkLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerLayout.addView(watermark, watermarkLayout);
    }

    private void addInductionImages()
    {
        // 依螢幕寬度計算尺寸
        int containerWidth  = screenWidth * 3/4;

        ImageView udSlide = new ImageView(this);
        ImageView lrSlide = new ImageView(this);
                  udSlide.setImageResource(R.drawable.checkup_induction_phone);
                  lrSlide.setImageResource(R.drawable.checkup_induction_hand);

        // A square three quarters of the screen width, for example 810 x 810 on a 1080-pixel
        // screen. Both images are centred with these params, and the hand, added second, is drawn
        // over the phone.
        RelativeLayout.LayoutParams volUpLayout = new RelativeLayout.LayoutParams(containerWidth, containerWidth);
                                    volUpLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        containerLayout.addView(udSlide, volUpLayout);
        containerLayout.addView(lrSlide, volUpLayout);
    }

    // 前往下一個測試階段
    final void advanceStage()
    {
        Intent intent;
        // stage is not changed here, and any value other than 0 or 1 does nothing.
        switch (stage)
        {
            case 0:
                // 進入感應器測試
                registerProximitySensor();
                break;

            case 1:
                // 解除感應器註冊
                if (sensorManager != null && proximityListener != null && sensorRegistered) {
                    sensorManager.unregisterListener(proximityListener);
                }
                sensorRegistered = false;
                // 前往結果畫面
                intent = new Intent();
                // The item id and the score go to the result screen as extras; passed alone
                // decides between success (100) and failure (0).
                intent.putExtra("ITEM_ID", 9);
                if (passed) {
                    intent.setClass(this, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    intent.setClass(this, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }
                startActivity(intent);
                finish();
                break;
        }
    }

    // 註冊接近光感應器
    private void registerProximitySensor()
    {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_PROXIMITY);
        proximityListener = new ApproachSensorListener(this);
        // get(0) throws IndexOutOfBoundsException when no proximity sensor is listed, which
        // onCreate guards against by checking the feature first. registerListener returns false on
        // failure, and the flag then stops the unregister calls from running.
        sensorRegistered = sensorManager.registerListener(proximityListener, sensors.get(0), SensorManager.SENSOR_DELAY_FASTEST);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="** Listener Class **">

    private View.OnClickListener backClickListener = new ApproachBackListener(this);
    private View.OnClickListener failClickListener = new ApproachStopClickListener(this);
    private View.OnClickListener timeClickListener = new ApproachPauseClickListener(this);

    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="** Call Back Methods **">

    @Override
    public void onBackPressed()
    {
        // 解除感應器註冊
        if (sensorManager != null && proximityListener != null && sensorRegistered)
        {
            sensorManager.unregisterListener(proximityListener);
        }
        // Stage 2 matches no case in advanceStage, so any later call does nothing. The interrupt
        // wakes the timer thread if it is sleeping or waiting.
        stage = 2;
        if (timerThread!=null) {
            timerThread.interrupt();
        }
        // 回到主畫面
        Intent intent = new Intent();
        // Returns to MainActivity with the same item id, 9, that the result screens receive.
        intent.putExtra("ITEM_ID", 9);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // 產生執行畫面UI
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.testview_action);
        bindViews();
        initScreenSize();
        
        // 載入背景圖像
        loadBackground();

        // 加上浮水印
        addWatermark();

        // 加上圖示
        addInductionImages();

        // 監聽檢測事件
        backButton.setOnClickListener(backClickListener);
        failButton.setOnClickListener(failClickListener);
        timeButton.setOnClickListener(timeClickListener);
        
        // 檢查設備是否有靠近光感應器
        if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_SENSOR_PROXIMITY))
        {
            // 執行測試
            advanceStage();
            // advanceStage runs first so the sensor is registered before the timer thread starts;
            // the null check prevents a second thread.
            if (timerThread==null) {
                timerThread = new Thread(timerTask);
                timerThread.start();
            }
        } else {
            // 設備沒有提供靠近光感應器
            AlertDialog.Builder abd = new AlertDialog.Builder(this);
                               abd.setTitle  (R.string.LOCALIZE_APPROACHTEST_NO_PROX_ALERT_TITLE);
                               abd.setMessage(R.string.LOCALIZE_APPROACHTEST_NO_PROX_ALERT);
                               abd.setPositiveButton(R.string.LOCALIZE_APPROACHTEST_NO_PROX_ALERT_OK,
                                       new ApproachExitDialogListener(this));
            Dialog dialog = abd.create();
                   dialog.setCanceledOnTouchOutside(false);
                   dialog.show();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Relies on loadBackground having set the bitmap in onCreate; recycle frees its pixel
        // memory at once rather than waiting for garbage collection.
        backgroundBitmap.recycle();
        backgroundBitmap = null;
    }
    
    //</editor-fold>

}
