/*
 * Shows a full-screen "not good" result page, built in code over the background of its layout
 * file. It follows the same layout scheme as the failed page, but with an error icon and a message
 * table that can depend on the score. readExtras fills score, itemId and result from the intent,
 * and readScreenSize sets the metrics that every later size is derived from. addPlayButton has to
 * run before addErrorIcon, which sizes the icon from the button's layout params and creates the
 * animationView that playAnimation later fills. The package-private fields are readable by
 * NotgoodViewClickListener, which is built with this activity.
 */
package com.lanlera.PhoneDoctorPlus.ResultView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.util.Random;

public class NotgoodView extends Activity {
   
   private FrameLayout rootLayout;
   
   private ImageView backgroundView;
   private Bitmap backgroundBitmap;
   private ImageButton playButton;
   
   private TextView resultText;
   private ImageView animationView;

   private int screenWidth;
   private int screenHeight;

   /**
    * Package-private, so other classes in this package, such as the click listener holding this
    * activity, can read them.
    */
   int score;
   int itemId;
    /**
     * Shared state: readScreenSize fills it and addResultBox converts the 12 dp text size with it
     * afterwards.
     */
    DisplayMetrics metrics = new DisplayMetrics();
   String result = "";

   /**
    * Built at field initialization with a reference to this activity, before onCreate has run or
    * any extras are read.
    */
   private View.OnClickListener clickListener = new NotgoodViewClickListener(this);

   private void readExtras() {
      Bundle ext = getIntent().getExtras();
      // With no extras bundle, score stays 0 rather than 60, so getResultText takes its second
      // branch; 60 applies only when a bundle exists without a SCORE key.
      if (ext != null) {
         score = ext.getInt("SCORE", 60);
         itemId = ext.getInt("ITEM_ID", 0);
         result = ext.getString("RESULT", "");
      }
   }

    private void findViews() {
        rootLayout = (FrameLayout) findViewById(R.id.totalLayout);
        // Both views come from the layout set in onCreate, so this must run after setContentView.
        backgroundView = (ImageView) findViewById(R.id.background);
    }
    
    

    private void loadBackground() {
        // backgroundView must already be assigned by findViews, or this dereferences null.
        backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
        backgroundView.setImageBitmap(backgroundBitmap);
    }

    private void readScreenSize() {
        // Fills the shared metrics field instead of a local one, because addResultBox needs it
        // later for the text size.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

    }

    private void addWatermark() {

        // A 3:5 width strip, a quarter as tall as it is wide, centred horizontally on the bottom
        // edge. On 1080x1920 it is 648x162 at left 216 and top 1758.
        int width = screenWidth * 3/5;
        int height = width / 4;
        int leftMargin = screenWidth / 5;
        int topMargin = screenHeight - height;

        ImageView watermark = new ImageView(this);
        Bitmap bitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark);
        watermark.setImageBitmap(bitmap);

        FrameLayout.LayoutParams watermarkLayout = new FrameLayout.LayoutParams(width, height);
        watermarkLayout.gravity = Gravity.TOP | Gravity.START;
        watermarkLayout.leftMargin = leftMargin;
        watermarkLayout.topMargin = topMargin;
        rootLayout.addView(watermark, watermarkLayout);
    }

    private void addResultBox() {

        // Evaluated left to right in integers. On 1080x1920 the box is 972 wide, 640*8/10 = 512
        // tall, with left margin 54 and top margin 640/10 = 64.
        int width = screenWidth * 9/10;
        int height = screenHeight/3 * 8/10;
        int leftMargin = screenWidth * 5/100;
        int topMargin = (screenHeight /3)/10;
     
        // No scale type is set, so the ImageView keeps its default FIT_CENTER and preserves the
        // image's aspect ratio inside the box. The failed page stretches it with FIT_XY instead.
        ImageView resultBackground = new ImageView(this);
        Bitmap bitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_result_box);
        resultBackground.setImageBitmap(bitmap);

        FrameLayout.LayoutParams resultBackgroundLayout = new FrameLayout.LayoutParams(width,height);
        resultBackgroundLayout.gravity = Gravity.TOP | Gravity.START;
        resultBackgroundLayout.leftMargin = leftMargin;
        resultBackgroundLayout.topMargin = topMargin;
        rootLayout.addView(resultBackground, resultBackgroundLayout);

        resultText = new TextView(this);
        // The padding values are raw pixels and do not scale with density, unlike the text size,
        // which is converted from 12 dp.
        resultText.setPadding(60, 40, 60, 40);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 12.0f));
        resultText.setTextColor(0xFF446D8C);
        resultText.setText(this.getResultText());

        // The text overlays the box image exactly, using the same rectangle, and is added later so
        // it is drawn above the image.
        FrameLayout.LayoutParams resultTextLayout = new FrameLayout.LayoutParams(width, height);
        resultTextLayout.gravity = Gravity.TOP | Gravity.START;
        resultTextLayout.leftMargin = leftMargin;
        resultTextLayout.topMargin = topMargin;
        rootLayout.addView(resultText, resultTextLayout);
    }

    private void addErrorIcon() {
        // These layout params exist only if addResultBox and addPlayButton have already run;
        // onCreate calls them in that order.
        FrameLayout.LayoutParams resultTextLayout = (FrameLayout.LayoutParams)resultText.getLayoutParams();
        FrameLayout.LayoutParams playLayout = (FrameLayout.LayoutParams)playButton.getLayoutParams();
        int boxBottom = resultTextLayout.topMargin + resultTextLayout.height;
        // Measures from the button's top edge down to the screen bottom, which is the space the
        // button region occupies.
        int btnBottom = screenHeight - playLayout.topMargin;

        // The icon is a square two thirds the height of the free space between box and button. On
        // 1080x1920: 1920 - 576 - 455 = 889; 889/3 = 296, times 2 is 592. It is centred at left
        // 244, and its top is 64 + 512*6/5 = 678.
        int height = (screenHeight - boxBottom - btnBottom)/3*2;
        int width = height;
        int leftMargin = (screenWidth - width)/2;
        int topMargin = resultTextLayout.topMargin + resultTextLayout.height*6/5;

        ImageView errorIcon = new ImageView(this);
        Bitmap bitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_result_error_icon);
        errorIcon.setImageBitmap(bitmap);

        FrameLayout.LayoutParams errorIconLayout = new FrameLayout.LayoutParams(width , height);
        errorIconLayout.gravity = Gravity.TOP | Gravity.START;
        errorIconLayout.leftMargin = leftMargin;
        errorIconLayout.topMargin = topMargin;
        rootLayout.addView(errorIcon, errorIconLayout);
        // The animation view reuses the icon's rectangle and is added last, so animation frames
        // draw over the error icon.
        animationView = new ImageView(this);
        FrameLayout.LayoutParams resultImageLayout = new FrameLayout.LayoutParams(width, height);
        resultImageLayout.gravity = Gravity.TOP | Gravity.START;
        resultImageLayout.leftMargin = leftMargin;
        resultImageLayout.topMargin = topMargin;
        rootLayout.addView(animationView, resultImageLayout);

    }

    private void addPlayButton() {
        // Only used to position the button vertically. The button is a width x width square: on
        // 1080x1920 it is 270x270 at left 405 and top 1920 - (640 + 270)/2 = 1465.
        int height = screenHeight/3;
        int width = screenWidth/4;
        playButton = new ImageButton(this);
        playButton.setScaleType(ScaleType.FIT_XY);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setPadding(0, 0, 0, 0);
        playButton.setImageResource(R.drawable.checkup_play_btn);
        FrameLayout.LayoutParams playLayout = new FrameLayout.LayoutParams(width, width);
        playLayout.gravity = Gravity.TOP | Gravity.START;
        playLayout.leftMargin = (screenWidth - width)/2;
        playLayout.topMargin = screenHeight - (height + width)/2;
        rootLayout.addView(playButton, playLayout);
        playButton.setOnClickListener(clickListener);
    }


    // Maps the tested item id to its message; a score of 60 differs only for the storage test.
    private int getResultText() {
        // The default serves item id 0 and every id without a case, such as 16, 21, 23, 25, 26, 28
        // or anything above 30.
        int strResultId = R.string.LOCALIZE_MULTITOUCHTEST_FAILED;
        // A score of exactly 60, which is also the readExtras default, gives the plain storage
        // failure message for item 11. Any other score, including 0 when no extras arrived, gives
        // the no-space message instead.
        if (score == 60) {
            switch (itemId) {
                case 1:
                    strResultId = R.string.LOCALIZE_DEADZONETEST_FAILED;
                    break;
                case 2:
                    // Compared with the failed page, items 2, 3, 4, 17, 20, 22 and 24 use NOTGOOD
                    // strings here in both branches; the remaining items share the FAILED strings.
                    strResultId = R.string.LOCALIZE_DEADPIXELTEST_NOTGOOD;
                    break;
                case 3:
                    strResultId = R.string.LOCALIZE_HEADPHONETEST_NOTGOOD;
                    break;
                case 4:
                    strResultId = R.string.LOCALIZE_SPKTEST_NOTGOOD;
                    break;
                case 5:
                    strResultId = R.string.LOCALIZE_CALLTEST_FAILED;
                    break;
                case 6:
                    strResultId = R.string.LOCALIZE_JACKTEST_FAILED;
                    break;
                case 7:
                    strResultId = R.string.LOCALIZE_DIRECTTEST_FAILED;
                    break;
                case 8:
                    strResultId = R.string.LOCALIZE_GYROTEST_FAILED;
                    break;
                case 9:
                    strResultId = R.string.LOCALIZE_APPROACHTEST_FAILED;
                    break;
                case 10:
                    strResultId = R.string.LOCALIZE_COMPASSTEST_FAILED;
                    break;
                case 11:
                    strResultId = R.string.LOCALIZE_HDDTEST_FAILED;
                    break;
                case 12:
                    strResultId = R.string.LOCALIZE_MEMTEST_FAILED;
                    break;
                case 13:
                    strResultId = R.string.LOCALIZE_SPECTEST_FAILED;
                    break;
                case 14:
                    strResultId = R.string.LOCALIZE_CPUTEST_FAILED;
                    break;
                case 15:
                    strResultId = R.string.LOCALIZE_CAMERATEST_FAILED;
                    break;
                case 17:
                    strResultId = R.string.LOCALIZE_VIBRATEST_NOTGOOD;
                    break;
                case 18:
                    strResultId = R.string.LOCALIZE_FLASHTEST_FAILED;
                    break;
                case 19:
                    strResultId = R.string.LOCALIZE_GPSTEST_FAILED;
                    break;
                case 20:
                    strResultId = R.string.LOCALIZE_3GTEST_NOTGOOD;
                    break;
                case 22:
                    strResultId = R.string.LOCALIZE_WIFITEST_NOTGOOD;
                    break;
                case 24:
                    strResultId = R.string.LOCALIZE_BLUETOOTHTEST_NOTGOOD;
                    break;
                case 27:
                    strResultId = R.string.LOCALIZE_HOMEBTNTEST_FAILED;
                    break;
                case 29:
                    strResultId = R.string.LOCALIZE_AUDIOBTNTEST_FAILED;
                    break;
                case 30:
                    strResultId = R.string.LOCALIZE_SLEEPBTNTEST_FAILED;
                    break;
            }
        }else {
            switch (itemId) {
                case 1:
                    strResultId = R.string.LOCALIZE_DEADZONETEST_FAILED;
                    break;
                case 2:
                    strResultId = R.string.LOCALIZE_DEADPIXELTEST_NOTGOOD;
                    break;
                case 3:
                    strResultId = R.string.LOCALIZE_HEADPHONETEST_NOTGOOD;
                    break;
                case 4:
                    strResultId = R.string.LOCALIZE_SPKTEST_NOTGOOD;
                    break;
                case 5:
                    strResultId = R.string.LOCALIZE_CALLTEST_FAILED;
                    break;
                case 6:
                    strResultId = R.string.LOCALIZE_JACKTEST_FAILED;
                    break;
                case 7:
                    strResultId = R.string.LOCALIZE_DIRECTTEST_FAILED;
                    break;
                case 8:
                    strResultId = R.string.LOCALIZE_GYROTEST_FAILED;
                    break;
                case 9:
                    strResultId = R.string.LOCALIZE_APPROACHTEST_FAILED;
                    break;
                case 10:
                    strResultId = R.string.LOCALIZE_COMPASSTEST_FAILED;
                    break;
                case 11:
                    // Item 11 is the only case whose string differs from the score-60 branch
                    // above.
                    strResultId = R.string.LOCALIZE_HDDTEST_NOTGOOD_NOSPACE;
                    break;
                case 12:
                    strResultId = R.string.LOCALIZE_MEMTEST_FAILED;
                    break;
                case 13:
                    strResultId = R.string.LOCALIZE_SPECTEST_FAILED;
                    break;
                case 14:
                    strResultId = R.string.LOCALIZE_CPUTEST_FAILED;
                    break;
                case 15:
                    strResultId = R.string.LOCALIZE_CAMERATEST_FAILED;
                    break;
                case 17:
                    strResultId = R.string.LOCALIZE_VIBRATEST_NOTGOOD;
                    break;
                case 18:
                    strResultId = R.string.LOCALIZE_FLASHTEST_FAILED;
                    break;
                case 19:
                    strResultId = R.string.LOCALIZE_GPSTEST_FAILED;
                    break;
                case 20:
                    strResultId = R.string.LOCALIZE_3GTEST_NOTGOOD;
                    break;
                case 22:
                    strResultId = R.string.LOCALIZE_WIFITEST_NOTGOOD;
                    break;
                case 24:
                    strResultId = R.string.LOCALIZE_BLUETOOTHTEST_NOTGOOD;
                    break;
                case 27:
                    strResultId = R.string.LOCALIZE_HOMEBTNTEST_FAILED;
                    break;
                case 29:
                    strResultId = R.string.LOCALIZE_AUDIOBTNTEST_FAILED;
                    break;
                case 30:
                    strResultId = R.string.LOCALIZE_SLEEPBTNTEST_FAILED;
                    break;
            }
        }

        return strResultId;
    }

    private void playAnimation() {
        Random rn = new Random();
        // nextInt(1) can only return 0, so the name always ends in 00.
        String fileId = "result_animation_notgood_0" + Integer.toString(rn.nextInt(1));
        // Resolved by name at runtime; the cast below works only if this drawable is an animation
        // list.
        int resourceId = this.getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/" + fileId, null, null);
        animationView.setBackgroundResource(resourceId);
        AnimationDrawable anim = (AnimationDrawable) animationView.getBackground();
        anim.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these calls precede it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        this.setContentView(R.layout.resultview_notgood);

        readExtras();
        findViews();
        loadBackground();

        readScreenSize();

        addWatermark();
        // Must precede addErrorIcon, which reads the play button's layout params to size the icon.
        addPlayButton();
        addResultBox();
        addErrorIcon();
        // Runs last because animationView is only created inside addErrorIcon.
        playAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
