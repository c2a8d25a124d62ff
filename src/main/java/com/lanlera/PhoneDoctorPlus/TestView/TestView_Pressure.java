/*
 * Runs a barometer check as a fullscreen activity with a gauge image, a rotating needle and an hPa
 * readout over a background. If a pressure sensor exists, onCreate calls finishTest while state is
 * 0, which registers PressureSensorListener on the first pressure sensor, then starts one timer
 * thread on timerTask; without a sensor it shows an alert whose button goes to
 * PressureExitDialogListener. finishTest in state 1 unregisters the listener and opens SuccessView
 * with score 100 or FailedView with score 0, depending on passed. Back and onDestroy set state to
 * 2, unregister the sensor and interrupt the timer thread.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.List;

public class TestView_Pressure extends Activity {
  private RelativeLayout totalLayout;
  private ImageView background;
  private ImageButton backBtn, failBtn, helpBtn;

  private Bitmap backgroundBitmap;

  ImageButton timeBtn;
  private ImageView needle;
  TextView valueText;

  private int screenWidth;
  private int screenHeight;

  SensorManager sensorManager = null;
  SensorEventListener sensorListener = null;

  private DisplayMetrics metrics = new DisplayMetrics();

  /**
   * finishTest registers the sensor in state 0 and finishes in state 1; state 2 is set when
   * leaving, and finishTest does nothing for it or any other value.
   */
  int state = 0;
  boolean paused = false;
  /**
   * Starts true, so finishing in state 1 reports success unless it has been cleared by then.
   */
  boolean passed = true;
  
  /**
   * Holds registerListener's result, so unregisterListener is called only after a successful
   * registration.
   */
  boolean sensorRegistered = false;
  boolean rotating = false;
  
  /**
   * currentAngle is the angle the needle shows and the start of the next rotation.
   */
  float currentAngle = 0.f;
  float targetAngle = 0.f;

  int elapsedSeconds = 0;
  int countdownSeconds = 10;

  Thread timerThread = null;

  Handler handler = new PressureCountdownHandler(this);
  private Runnable timerTask = new PressureTickRunnable(this);
  
  private void bindViews() {
    totalLayout = (RelativeLayout) findViewById( R.id.totalLayout );
    background = (ImageView) findViewById( R.id.background );
    backBtn = (ImageButton) findViewById( R.id.backBtn );
    failBtn = (ImageButton) findViewById( R.id.failBtn );
    helpBtn = (ImageButton) findViewById( R.id.helpBtn );
    timeBtn = (ImageButton) findViewById( R.id.timeBtn );
  }

  private View.OnClickListener backClickListener = new PressureBackClickListener(this);

  private View.OnClickListener failClickListener = new PressureStopClickListener(this);
  
  private View.OnClickListener helpClickListener = new PressurePauseClickListener(this);

  /**
   * Turns the needle about its centre from currentAngle to angle over 1 s, keeping the end pose
   * with fillAfter. Calls made while rotating is true, or for the angle already shown, are dropped
   * rather than queued; this method sets rotating but never clears it, and PressureAnimEndListener
   * receives the target angle.
   */
  final void rotateNeedle(float angle) {
    if(rotating || angle==currentAngle) return;
    rotating = true;
    
    final RotateAnimation rotate = new RotateAnimation(
        currentAngle, angle, 
        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    
    rotate.setDuration(1000);
    rotate.setFillAfter(true);
    rotate.setAnimationListener(new PressureAnimEndListener(this, angle));
    
    needle.startAnimation(rotate);
  }
  
  /**
   * The bitmap is kept in a field so onDestroy can recycle it.
   */
  private void loadBackground() {
    backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
    background.setImageBitmap( backgroundBitmap );
  }
  
  private void measureScreen() {
    Display display = getWindowManager().getDefaultDisplay();
    display.getMetrics( metrics );

    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
  }
  
  /**
   * The watermark is 3/5 of the screen width and a quarter as tall, centred at the bottom; on a
   * 1080 px width it is 648x162.
   */
  private void addWatermark() {
    int realWatermarkWidth = (screenWidth*3)/5;
    int realWatermarkHeight = realWatermarkWidth/4;
    
    ImageView watermark = new ImageView(this);
    
    watermark.setImageResource( R.drawable.checkup_watermark );
    
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( realWatermarkWidth, realWatermarkHeight );
    
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    totalLayout.addView( watermark, params );
  }

  /**
   * The gauge and the needle share one centred square 3/4 of the screen width, so the needle is
   * drawn over the gauge and rotates about the same centre. The fixed id lets the readout align to
   * the gauge's left and bottom; on a 1080 px width the gauge is 810, and the readout is 810x101
   * and sits 135 px above the gauge's bottom edge.
   */
  private void addGaugeViews() {
    int gaugeWidth = ( screenWidth *3 )/4;

    ImageView gauge = new ImageView(this);
    needle = new ImageView(this);
    gauge.setImageResource( R.drawable.checkup_pressure_gauge );
    needle.setImageResource( R.drawable.checkup_pressure_pointer );

    gauge.setId(123456);

    RelativeLayout.LayoutParams gaugeParams = new RelativeLayout.LayoutParams(
        gaugeWidth, gaugeWidth);
    gaugeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    
    totalLayout.addView(gauge, gaugeParams);
    totalLayout.addView(needle, gaugeParams);

    int textHeight = gaugeWidth/8;

    valueText = new TextView(this);
    // The size is 1.5 times 10 dp in pixels, which equals 15 dp.
    valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        DeviceUtil.dpToPx(metrics, 10) * 1.5f);
    valueText.setTextColor(0xffffffff);
    valueText.setTypeface(valueText.getTypeface(), Typeface.BOLD);
    valueText.setGravity(Gravity.CENTER);
    valueText.setText("0 hPa");

    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
        gaugeWidth, textHeight);
    textParams.addRule(RelativeLayout.ALIGN_LEFT, gauge.getId());
    textParams.addRule(RelativeLayout.ALIGN_BOTTOM, gauge.getId());
    textParams.bottomMargin = gaugeWidth/6;
    
    totalLayout.addView(valueText, textParams);
  }
  
  final void finishTest() {
    switch(state) {
    case 0:
      registerSensor();
      break;
    case 1:
      if (sensorManager != null && sensorListener != null && sensorRegistered)
        sensorManager.unregisterListener( sensorListener );
      sensorRegistered = false;

      Intent intent = new Intent();
      intent.putExtra("ITEM_ID", 34 );

      if ( passed ) {// success
        intent.setClass(this, SuccessView.class);
        intent.putExtra("SCORE", 100);
      } else {// failed
        intent.setClass(this, FailedView.class);
        intent.putExtra("SCORE", 0);
      }

      startActivity(intent);
      this.finish();
      break;
    }
  }

  /**
   * Uses sensorList.get(0), which needs at least one pressure sensor; onCreate reaches this only
   * after hasSensor passed. Registration uses SENSOR_DELAY_FASTEST.
   */
  private void registerSensor() {
    sensorManager = (SensorManager) getSystemService( Context.SENSOR_SERVICE );
    List<Sensor> sensorList = sensorManager.getSensorList( Sensor.TYPE_PRESSURE );
    sensorListener = new PressureSensorListener(this);
    
    sensorRegistered = sensorManager.registerListener(sensorListener, sensorList.get(0), SensorManager.SENSOR_DELAY_FASTEST);
  }

  @Override
  public void onBackPressed() {
    if (sensorManager != null && sensorListener != null && sensorRegistered)
      sensorManager.unregisterListener( sensorListener );

    // State 2 makes finishTest do nothing from now on; onDestroy repeats these steps later.
    state = 2; // change state
    if ( timerThread != null )
      timerThread.interrupt();

    Intent intent = new Intent();
    intent.putExtra( "ITEM_ID", 34 );

    intent.setClass(this, MainActivity.class);
    startActivity(intent);
    this.finish();
  }

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    this.requestWindowFeature( Window.FEATURE_NO_TITLE );
    this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN );

    setContentView( R.layout.testview_action );
    bindViews();

    measureScreen();

    loadBackground();

    addWatermark();

    addGaugeViews();
    
    backBtn.setOnClickListener( backClickListener );
    failBtn.setOnClickListener( failClickListener );
    timeBtn.setOnClickListener( helpClickListener );

    // finishTest in state 0 registers the sensor, and the null check starts at most one timer
    // thread.
    if ( DeviceUtil.hasSensor(this, Sensor.TYPE_PRESSURE) ) {
      finishTest();

      if ( timerThread == null ) {

        timerThread = new Thread( timerTask );
        timerThread.start();
      }

    } else {
      AlertDialog.Builder tmpBuilder = new AlertDialog.Builder( this );

      tmpBuilder.setTitle( R.string.LOCALIZE_PRESSURETEST_NO_SENSOR_ALERT_TITLE );
      tmpBuilder.setMessage( R.string.LOCALIZE_PRESSURETEST_NO_SENSOR_ALERT );
      tmpBuilder.setPositiveButton(
          R.string.LOCALIZE_PRESSURETEST_NO_SENSOR_ALERT_OK,
          new PressureExitDialogListener(this) );
      
      AlertDialog tmpDialog = tmpBuilder.create();

      // Tapping outside cannot close the alert, so it is left only through its button or back.
      tmpDialog.setCanceledOnTouchOutside( false );

      tmpDialog.show();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (sensorManager != null && sensorListener != null && sensorRegistered)
      sensorManager.unregisterListener( sensorListener );
    sensorRegistered = false;
    state = 2;
    if ( timerThread != null )
      timerThread.interrupt();

    // Frees the background decoded in loadBackground.
    backgroundBitmap.recycle();
    backgroundBitmap = null;
  }

  /**
   * The toast appears on every start, including when the activity comes back from the background.
   */
  @Override
  protected void onStart() {
    super.onStart();

    Toast toast = Toast.makeText( this,
          R.string.LOCALIZE_PRESSURETEST_TOAST,
          Toast.LENGTH_LONG );

    toast.show();
  }

}
