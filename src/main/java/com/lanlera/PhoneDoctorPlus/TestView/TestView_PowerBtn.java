/*
 * Runs a power-button check as a fullscreen activity. onCreate lays out a background, a watermark,
 * a one-row result table, a play button and a progress bar parked one screen width off to the
 * left, then registers screenReceiver for screen-off and screen-on broadcasts. The layout helpers
 * must run after measureScreen, and addPlayButton and addProgressIndicator also need the
 * bottomSpace that buildTable sets. Key callbacks record a power press only while currentItem is
 * 0, by setting powerPressed and zeroing pressTimeout; updateItemResult later turns that flag into
 * a passed or failed icon for row 1. Leaving by back unregisters the receiver, so onDestroy
 * tolerates a second unregister.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

public class TestView_PowerBtn extends Activity {
  private FrameLayout totalLayout;
  private ImageView background;
  private ImageButton backBtn;

  /**
   * Background decoded in loadBackground and kept here so onDestroy can recycle it and clear the
   * field; it must be non-null by the time onDestroy runs.
   */
  private Bitmap backgroundBitmap;

  ImageButton playBtn;
  /**
   * These three arrays are filled by buildTable with length 1, and index i holds the label, status
   * icon and row box of row i+1.
   */
  TextView[] itemLabels;
  ImageView[] passIcons;
  private ImageView[] itemBoxes;
  /**
   * Created only for the first row and left hidden; animateItemSlide hides it again.
   */
  ImageView highlight;
  /**
   * Filler below the last row that pads the table to tableHeight; it stays null when the rows
   * already fill the table, which is why updateItemResult checks it.
   */
  private ImageView dummyBox;
  ProgressBar progressBar;
  
  /**
   * Holds the track, the stretchable fill and the percentage text; it is placed one screen width
   * to the left until slideOutButtons moves it in.
   */
  FrameLayout progressLayout;
  private ImageView progressIndicator, progressIndicatorCenter;
  TextView percentText;

  /**
   * Pixel sizes derived from the measured screen by buildTable and addProgressIndicator; they stay
   * 0 until those run.
   */
  private int tableTop, bottomSpace, sideMargin;
  private int tableWidth, tableHeight, progressWidth;
  int screenWidth;
  private int screenHeight;

  /**
   * Filled by measureScreen and also passed to dpToPx for text sizes, so measureScreen must come
   * before any view is built.
   */
  private DisplayMetrics metrics = new DisplayMetrics();

  /**
   * Starts at -1; the key handlers record a press only when it is 0, and updateItemResult acts
   * only when it is 1.
   */
  int currentItem = -1;
  
  /**
   * Changed together when the power key arrives during item 0: the flag becomes true and
   * pressTimeout, which starts at 10, drops to 0.
   */
  boolean powerPressed = false;
  float pressTimeout = 10.f;
  Thread timerThread = null;
  
  Handler handler = new PowerBtnCountdownHandler(this);
  Runnable timerTask = new PowerBtnTickRunnable(this);

  BroadcastReceiver screenReceiver = new PowerBtnReceiver(this);
  
  private void bindViews() {
    totalLayout = (FrameLayout) findViewById( R.id.totalLayout );
    background = (ImageView) findViewById( R.id.background );
    backBtn = (ImageButton) findViewById( R.id.backBtn );
  }

  private View.OnClickListener backClickListener = new PowerBtnBackListener(this);

  /**
   * Widens progressIndicatorCenter, a 1-pixel-wide image, to a fraction of progressWidth: the X
   * scale factors are progressWidth times the given fractions, pivoting on the left edge so it
   * grows rightward from the inset. With progressWidth 830, going from 0.25 to 0.5 stretches it
   * from about 207 to 415 pixels over 300 ms, and fillAfter keeps the end width on screen.
   */
  final void animateScale(float startScale, float endScale) {
    ScaleAnimation anim = new ScaleAnimation(
        progressWidth*startScale, progressWidth*endScale,
        1f, 1f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f);
    anim.setDuration(300);
    anim.setRepeatCount(0);
    anim.setFillAfter(true);
    
    anim.setAnimationListener(new PowerBtnHideAnimListener(this));
    
    progressIndicatorCenter.startAnimation(anim);
  }

  /**
   * Indexes itemLabels[item-1], so item must lie between 1 and the table's single row. For item 1
   * the first branch runs and only hides the highlight and the progress bar; the else branch
   * slides the highlight down by one label height over 500 ms and hands item to
   * PowerBtnLayoutAnimListener.
   */
  final void animateItemSlide(int item) {
    float y = itemLabels[item-1].getMeasuredHeight();
    // there is a single test item
    if(item>=1) {
      highlight.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
    } else {
      TranslateAnimation anim = new TranslateAnimation(
          Animation.ABSOLUTE, 0,
          Animation.ABSOLUTE, 0,
          Animation.ABSOLUTE, 0,
          Animation.ABSOLUTE, y);
      anim.setDuration(500);
      anim.setRepeatCount(0);
      anim.setFillAfter(false);

      anim.setAnimationListener(new PowerBtnLayoutAnimListener(this, item));

      highlight.startAnimation(anim);

      progressBar.setVisibility(View.GONE);
    }
  }

  private void loadBackground() {
    backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
    background.setImageBitmap( backgroundBitmap );
  }
  
  /**
   * Every layout helper reads screenWidth and screenHeight, which stay 0 until this has run.
   */
  private void measureScreen() {
    Display display = getWindowManager().getDefaultDisplay();
    display.getMetrics( metrics );

    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
  }
  
  /**
   * Builds the result table as a RelativeLayout sized from the screen and adds it to totalLayout.
   * On a 1080x1920 screen tableTop is 160, bottomSpace 480, sideMargin 1080*10/100/2 = 54,
   * tableWidth 972 and tableHeight 1920-160-480 = 1280, so the table spans x 54..1026 and y
   * 160..1440 and leaves the bottom quarter for the button and the progress bar.
   */
  private void buildTable( ) {
    RelativeLayout table = new RelativeLayout(this);
    
    tableTop = screenHeight / 12;
    bottomSpace = screenHeight / 4;
    sideMargin = (screenWidth * 10) / 100 / 2;
    tableWidth = (screenWidth * 90) / 100;
    tableHeight = screenHeight - tableTop - bottomSpace;
    
    TextView text = new TextView(this);
    
    text.setText( DeviceUtil.getStringResId(this, "LOCALIZE_SLEEPBTNTEST_TABLEHEAD") );
    text.setPadding(20, 25, 20, 25);
    // Fixed id so the header box can use ALIGN_TOP against it and the first row can be placed
    // BELOW it.
    text.setId(100000);
    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
    text.setTextColor(0xff446d8c);
    table.addView(text, new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    
    ImageView emptyBody = new ImageView(this);
    emptyBody.setScaleType(ImageView.ScaleType.FIT_XY);
    emptyBody.setBackgroundColor(Color.TRANSPARENT);
    emptyBody.setImageResource(R.drawable.checkup_white_box_body_with_line);
    
    // Box drawn behind the header, aligned to its top and as tall as the header text measured at
    // the table width.
    RelativeLayout.LayoutParams emptyBodyParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        DeviceUtil.measureTextHeight(this, text, tableWidth));
    emptyBodyParams.addRule(RelativeLayout.ALIGN_TOP, text.getId());
    
    table.addView(emptyBody, emptyBodyParams);

    // height already taken by the rows of the table
    int y = text.getMeasuredHeight();
    
    // raise textview z-order
    text.bringToFront();

    // Only one row exists: each array has length 1 and the loop runs once, for the
    // LOCALIZE_SLEEPBTNTEST_ITEM01 string.
    itemLabels = new TextView[1];
    passIcons = new ImageView[1];
    itemBoxes = new ImageView[1];
    
    int layoutId = text.getId();
    for( int i = 0; i < 1; i++ ) {
      itemLabels[i] = new TextView(this);
      itemLabels[i].setText( DeviceUtil.getStringResId(this, "LOCALIZE_SLEEPBTNTEST_ITEM0" + Integer.toString(i+1)) );
      // The 120 px left padding keeps the text clear of the status icon placed at the row's left
      // edge.
      itemLabels[i].setPadding(120, 25, 20, 25);
      itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
      itemLabels[i].setTextColor(0xff446d8c);
      // Ids count up from the header, so row 1 gets 100001 and is placed BELOW id 100000.
      itemLabels[i].setId( ++layoutId );
      
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.BELOW, layoutId-1);
      table.addView(itemLabels[i], layoutParams);

      int previousId = layoutId-1;
      // previousId equals the header id only for the first row, so the highlight is made once,
      // aligned to row 1 and hidden.
      if(previousId == text.getId()) {
        highlight = new ImageView(this);
        highlight.setScaleType(ImageView.ScaleType.FIT_XY);
        highlight.setBackgroundColor(Color.TRANSPARENT);
        highlight.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth));
        params.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());

        table.addView(highlight, params);
        
        highlight.setVisibility(View.GONE);
      }
      
      itemBoxes[i] = new ImageView(this);
      itemBoxes[i].setScaleType(ImageView.ScaleType.FIT_XY);
      itemBoxes[i].setBackgroundColor(Color.TRANSPARENT);
      itemBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth));
      params.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
      
      table.addView(itemBoxes[i], params);
      
      // The label was added before its highlight and box, so without this the box would paint over
      // the text.
      itemLabels[i].bringToFront();

      // layoutId ends as the last row's id, which the filler box is placed BELOW.
      layoutId = itemLabels[i].getId();
      y += itemLabels[i].getMeasuredHeight();
      
      passIcons[i] = new ImageView(this);
      
      passIcons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      passIcons[i].setBackgroundColor(Color.TRANSPARENT);
      passIcons[i].setImageResource(R.drawable.checkup_passed_item);
      
      // The icon is a square of half the row height, inset a quarter row height from left and top;
      // if both heights are 120, it is 60x60 at offset 30,30, centred vertically in the row.
      RelativeLayout.LayoutParams passIconParams = new RelativeLayout.LayoutParams( 
          DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth)/2,
          DeviceUtil.measureTextHeight(this, itemLabels[i], tableWidth)/2 );
      passIconParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
      passIconParams.leftMargin = itemLabels[i].getMeasuredHeight()/4;
      passIconParams.topMargin = itemLabels[i].getMeasuredHeight()/4;
      
      passIcons[i].setVisibility(View.GONE);
      
      table.addView(passIcons[i], passIconParams);
      
      // The progress bar reuses passIconParams, so it occupies the same square as row 1's icon and
      // starts hidden.
      if(i==0) {
        progressBar = new ProgressBar(this);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setVisibility(View.GONE);
        table.addView(progressBar, passIconParams);
      }
    }
    // The filler takes up whatever height the header and rows leave; with tableHeight 1280 and y
    // 240 it is 1040 px tall. When y reaches tableHeight, no filler is made.
    if(tableHeight - y > 0) {
      dummyBox = new ImageView(this);
      dummyBox.setScaleType(ImageView.ScaleType.FIT_XY);
      dummyBox.setBackgroundColor(Color.TRANSPARENT);
      dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, tableHeight - y);
      params.addRule(RelativeLayout.BELOW, layoutId);
      
      table.addView(dummyBox, params);
    }

    // The table sits at sideMargin from the left and tableTop from the top of totalLayout.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tableWidth, tableHeight);
    params.gravity = Gravity.TOP | Gravity.START;
    params.leftMargin = sideMargin;
    params.topMargin = tableTop;

    totalLayout.addView( table, params );
  }

  /**
   * Places a square play button 2/9 of the screen width, centred horizontally and centred
   * vertically in the bottom band of height bottomSpace. On 1080x1920 with bottomSpace 480 the
   * size is 240, left is 420 and top is 1920-(240+480)/2 = 1560, so its centre sits at y 1680, the
   * middle of the 1440..1920 band.
   */
  private void addPlayButton() {
    int buttonSize = (screenWidth*2)/9;

    playBtn = new ImageButton(this);
    playBtn.setScaleType(ImageView.ScaleType.FIT_XY);
    playBtn.setBackgroundColor(Color.TRANSPARENT);
    playBtn.setPadding(0, 0, 0, 0);
    playBtn.setImageResource(R.drawable.checkup_play_btn);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( buttonSize, buttonSize );
    
    params.gravity = Gravity.TOP | Gravity.START;
    params.leftMargin = (screenWidth-buttonSize) / 2;
    params.topMargin = screenHeight - (buttonSize+bottomSpace)/2;
    
    totalLayout.addView( playBtn, params );
    
    playBtn.setOnClickListener( playClickListener );
  }
  
  private View.OnClickListener playClickListener = new PowerBtnClickListener(this);
  
  /**
   * Builds the progress bar frame: a full-size track image, a 1-pixel-wide fill image at the left
   * inset that animateScale stretches, and a centred percentage label starting at 0%. On a 1080 px
   * width the frame is 864x108, the inset is 17 and progressWidth is 864-34 = 830.
   */
  private void addProgressIndicator() {
    int progressTotalWidth = (screenWidth*8)/10;
    int progressTotalHeight = progressTotalWidth/8;
    int progressXInset = progressTotalWidth/50;

    progressLayout = new FrameLayout(this);
    
    progressIndicator = new ImageView(this);
    progressIndicatorCenter = new ImageView(this);
    
    percentText = new TextView(this);

    progressWidth = progressTotalWidth - progressXInset*2;

    progressIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
    progressIndicator.setBackgroundColor(Color.TRANSPARENT);
    progressIndicator.setImageResource( R.drawable.checkup_progress_indicator );
    
    progressIndicatorCenter.setScaleType(ImageView.ScaleType.FIT_XY);
    progressIndicatorCenter.setBackgroundColor(Color.TRANSPARENT);
    progressIndicatorCenter.setImageResource( R.drawable.checkup_progress_indicator_center );

    percentText.setText("0%");
    percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
    percentText.setTextColor(0xff446d8c);
    percentText.setGravity(Gravity.CENTER);

    FrameLayout.LayoutParams progressLayoutParams;

    progressLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    progressLayout.addView(progressIndicator, progressLayoutParams);
    
    progressLayoutParams = new FrameLayout.LayoutParams( 1, FrameLayout.LayoutParams.MATCH_PARENT);
    progressLayoutParams.leftMargin = progressXInset;
    progressLayout.addView(progressIndicatorCenter, progressLayoutParams);

    progressLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    progressLayoutParams.gravity = Gravity.CENTER;
    progressLayout.addView(percentText, progressLayoutParams);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( progressTotalWidth, progressTotalHeight );
    
    params.gravity = Gravity.TOP | Gravity.START;
    // Subtracting screenWidth parks the frame one screen to the left, at (1080-864)/2 - 1080 =
    // -972, and slideOutButtons shifts it right by screenWidth to x 108. The top uses the same
    // formula as the play button, so both share the centre line of the bottom band.
    params.leftMargin = (screenWidth-progressTotalWidth) / 2 - screenWidth;
    params.topMargin = screenHeight - (progressTotalHeight+bottomSpace)/2;
    
    totalLayout.addView( progressLayout, params );
  }
  
  /**
   * The watermark is 3/5 of the screen width and a quarter as tall; a left offset of width/5
   * centres it, since (1 - 3/5)/2 = 1/5, and its top is set so it touches the bottom edge. On
   * 1080x1920 it is 648x162 at 216,1758.
   */
  private void addWatermark() {
    int realWatermarkWidth = (screenWidth*3)/5;
    int realWatermarkHeight = realWatermarkWidth/4;

    int realWatermarkPaddingLeft = screenWidth/5;
    int realWatermarkPaddingTop = screenHeight - realWatermarkHeight;

    ImageView watermark = new ImageView(this);
    
    watermark.setImageBitmap( DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark) );
    
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( realWatermarkWidth, realWatermarkHeight );
    
    params.gravity = Gravity.TOP | Gravity.START;
    
    params.leftMargin = realWatermarkPaddingLeft;
    params.topMargin = realWatermarkPaddingTop;

    totalLayout.addView( watermark, params );
  }
  
  /**
   * Shows the result for row currentItem. Only currentItem 1 gets past the guard, since 0 and
   * anything above 1 return early and currentItem-1 must index the arrays. Row 1 switches to the
   * failed image when no power press was recorded and otherwise keeps the passed image set in
   * buildTable.
   */
  final void updateItemResult() {
    switch(currentItem) {
      case 1:
      if(!powerPressed) {
        passIcons[0].setImageResource(R.drawable.checkup_failed_item);
      }
      break;
      default:
      break;
    }

    if(currentItem==0 || currentItem>1) {
      return;
    }
    
    passIcons[currentItem-1].setVisibility(View.VISIBLE);
  
    // Resets the row box to the label's measured height and shrinks the filler by any growth so
    // the table keeps its total height. A box going from 100 to 130 gives decreasePx 30 and a 1040
    // filler becomes 1010; a negative difference leaves the filler alone.
    RelativeLayout.LayoutParams boxParams = (RelativeLayout.LayoutParams) itemBoxes[currentItem-1].getLayoutParams();
    int decreasePx = 
        DeviceUtil.measureTextHeight(this, itemLabels[currentItem-1], tableWidth)
        - boxParams.height;
    boxParams.height = DeviceUtil.measureTextHeight(this, itemLabels[currentItem-1], tableWidth);
    itemBoxes[currentItem-1].setLayoutParams(boxParams);
    
    if( decreasePx > 0 && dummyBox != null) {
      RelativeLayout.LayoutParams dummyParams = (RelativeLayout.LayoutParams) dummyBox.getLayoutParams();
      dummyParams.height -= decreasePx;
      // The new filler height is applied only when it stays non-negative.
      if(dummyParams.height >= 0) {
        dummyBox.setLayoutParams(dummyParams);
      }
    }
  }
  
  /**
   * One 500 ms translation is shared by the play button and the progress frame, and each moves
   * screenWidth to the right: the play button leaves the screen and the frame arrives from -972 to
   * 108. fillAfter is false, so the animation itself does not hold the moved positions.
   */
  final void slideOutButtons() {
    TranslateAnimation anim = new TranslateAnimation(
        Animation.ABSOLUTE, 0,
        Animation.ABSOLUTE, screenWidth,
        Animation.ABSOLUTE, 0,
        Animation.ABSOLUTE, 0);
    anim.setDuration(500);
    anim.setRepeatCount(0);
    anim.setFillAfter(false);

    anim.setAnimationListener(new PowerBtnSlideAnimListener(this));

    playBtn.startAnimation(anim);
    progressLayout.startAnimation(anim);
  }
  
  @Override
  public void onBackPressed() {
    // onDestroy unregisters again inside a catch for IllegalArgumentException because this has
    // already removed the receiver.
    unregisterReceiver(screenReceiver);

    Intent intent = new Intent();
    intent.setClass( this, MainActivity.class );
    // Returns to MainActivity with ITEM_ID 30.
    intent.putExtra( "ITEM_ID", 30 );

    startActivity( intent );
    finish();
  }

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    this.requestWindowFeature( Window.FEATURE_NO_TITLE );
    this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN );

    setContentView( R.layout.testview_table );
    bindViews();

    loadBackground();

    measureScreen();

    addWatermark();

    buildTable();

    addPlayButton();

    addProgressIndicator();
    
    backBtn.setOnClickListener( backClickListener );

    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    registerReceiver(screenReceiver, intentFilter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    try {
      unregisterReceiver(screenReceiver);
    } catch (IllegalArgumentException e) {
      // already removed on leaving by back or with the result
    }

    // Frees the background decoded in loadBackground.
    backgroundBitmap.recycle();
    backgroundBitmap = null;
  }
  
  /**
   * Logs every key code, by name for a fixed set and by number otherwise, then records a power
   * press only while currentItem is 0. It returns true for every key, so none is left to
   * Activity's default handling from here.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch( keyCode ) {
    case KeyEvent.KEYCODE_UNKNOWN:
      Log.i( "PWRBTNTest", "KEYCODE_UNKNOWN" );
      break;
    case KeyEvent.KEYCODE_MENU:
      Log.i( "PWRBTNTest", "KEYCODE_MENU" );
      break;
    case KeyEvent.KEYCODE_HOME:
      Log.i( "PWRBTNTest", "KEYCODE_HOME" );
      break;
    case KeyEvent.KEYCODE_BACK:
      Log.i( "PWRBTNTest", "KEYCODE_BACK" );
      break;
    case KeyEvent.KEYCODE_VOLUME_MUTE:
      Log.i( "PWRBTNTest", "KEYCODE_VOLUME_MUTE" );
      break;
    case KeyEvent.KEYCODE_VOLUME_UP:
      Log.i( "PWRBTNTest", "KEYCODE_VOLUME_UP" );
      break;
    case KeyEvent.KEYCODE_VOLUME_DOWN:
      Log.i( "PWRBTNTest", "KEYCODE_VOLUME_DOWN" );
      break;
    case KeyEvent.KEYCODE_POWER:
      Log.i( "PWRBTNTest", "KEYCODE_POWER" );
      break;
    case KeyEvent.KEYCODE_SETTINGS:
      Log.i( "PWRBTNTest", "KEYCODE_SETTINGS" );
      break;
    case KeyEvent.KEYCODE_APP_SWITCH:
      Log.i( "PWRBTNTest", "KEYCODE_APP_SWITCH" );
      break;
    default:
      Log.i( "PWRBTNTest", "KEYCODE : " + keyCode );
      break;
    }
    // Outside item 0 a power key is logged but changes nothing.
    if(currentItem==0) {
      if(keyCode==KeyEvent.KEYCODE_POWER) {
        powerPressed = true;
        pressTimeout = 0.f;
      }
    }
    return true; // stop propagating
  }
  
  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    switch( keyCode ) {
    case KeyEvent.KEYCODE_UNKNOWN:
      Log.i( "PWRBTNTest", "Long KEYCODE_UNKNOWN" );
      break;
    case KeyEvent.KEYCODE_MENU:
      Log.i( "PWRBTNTest", "Long KEYCODE_MENU" );
      break;
    case KeyEvent.KEYCODE_HOME:
      Log.i( "PWRBTNTest", "Long KEYCODE_HOME" );
      break;
    case KeyEvent.KEYCODE_BACK:
      Log.i( "PWRBTNTest", "Long KEYCODE_BACK" );
      break;
    case KeyEvent.KEYCODE_VOLUME_MUTE:
      Log.i( "PWRBTNTest", "Long KEYCODE_VOLUME_MUTE" );
      break;
    case KeyEvent.KEYCODE_VOLUME_UP:
      Log.i( "PWRBTNTest", "Long KEYCODE_VOLUME_UP" );
      break;
    case KeyEvent.KEYCODE_VOLUME_DOWN:
      Log.i( "PWRBTNTest", "Long KEYCODE_VOLUME_DOWN" );
      break;
    case KeyEvent.KEYCODE_POWER:
      Log.i( "PWRBTNTest", "Long KEYCODE_POWER" );
      break;
    case KeyEvent.KEYCODE_SETTINGS:
      Log.i( "PWRBTNTest", "Long KEYCODE_SETTINGS" );
      break;
    case KeyEvent.KEYCODE_APP_SWITCH:
      Log.i( "PWRBTNTest", "Long KEYCODE_APP_SWITCH" );
      break;
    default:
      Log.i( "PWRBTNTest", "Long KEYCODE : " + keyCode );
      break;
    }
    if(currentItem==0) {
      if(keyCode==KeyEvent.KEYCODE_POWER) {
        powerPressed = true;
        pressTimeout = 0.f;
      }
    }
    return true; // stop propagating
  }

}
