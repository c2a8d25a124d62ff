/*
 * Runs a phone-call readiness check on a full-screen page whose view tree is built in code over
 * the testview_table layout, sized from the screen metrics. onCreate must call findViews and
 * readScreenMetrics before the build methods, and buildTestTable before buildPlayButton and
 * buildProgressBar, because those read rootLayout, screenWidth/screenHeight and footerHeight. The
 * check is driven by the shared step counter and passed flag: updateResult at step 0 reads
 * telephony state into the string fields and writes it to the PHONE_INFO table, and steps 1 to 4
 * each mark one table row with a pass or fail icon and its value. animateItem, animateProgress and
 * slideOutControls move the highlight, progress indicator and controls between steps.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

/**
 * Phone call test activity
 */
public class TestView_Call extends Activity {

	// 1. Views
	private FrameLayout rootLayout;
	private ImageView background;
	/**
	 * Decoded in loadBackground and recycled in onDestroy, so it lives exactly as long as the
	 * activity's views.
	 */
	private Bitmap backgroundBitmap;
	private ImageButton backButton;
	ImageButton playButton;
	private int headerHeight;
	private int footerHeight;
	private int sideMargin;
	private int contentWidth;
	private int contentHeight;
	/**
	 * One icon per table row, indexed 0 to 3; a row's icon stays hidden until updateResult reaches
	 * that row's step.
	 */
	ImageView[] passedIcons; 
	TextView[] itemLabels; 
	private ImageView[] itemBackgrounds;
	/**
	 * Row-sized highlight laid over the first row; animateItem slides it down one row per step.
	 */
	ImageView highlightBox; 
	private ImageView dummyBox;
	ProgressBar progressSpinner;
	FrameLayout progressLayout;
	private ImageView progressTrack;
	private ImageView progressIndicator;
	TextView percentText;
	/**
	 * Full width in pixels of the filled progress bar, which is the bar width minus padding on
	 * both sides.
	 */
	private int progressWidth;

	// 2. system info
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Filled by readScreenMetrics; every size and margin in the build methods is derived from this
	 * and screenHeight.
	 */
	int screenWidth;
	private int screenHeight;

	// 3. test result
	int step = -1;
	/**
	 * Starts at -1, meaning no step has run yet; updateResult treats 0 as the data-collection step
	 * and 1 to 4 as the four table rows.
	 */
	boolean passed = true;
	/**
	 * Starts true and is set by the SIM-state check in collectPhoneInfo; SIM states not listed
	 * there leave it unchanged.
	 */
	float scale = 1.0f;
	String networkName = "-";
	/**
	 * Every result string starts as "-", so a row whose value is never found still shows "-" after
	 * its label.
	 */
	private String voipStatus = "-";
	String mcc = "-";
	String mnc = "-";
	String networkType = "-";
	String phoneType = "-";
	private String carrierName = "-";
	private String brandName = "-";
	private String simState = "-";

	// 4. Threading
	Thread workerThread = null;

	// 5. Handlers
	Handler handler = new CallProgressHandler(TestView_Call.this);
	Runnable progressTask = new CallTickRunnable(TestView_Call.this);

	// 6. TelephonyManager
	private TelephonyManager telephonyManager;

	// finds main views from the XML layout
	private void findViews() {
		// These ids come from testview_table; every view built later is added to rootLayout.
		rootLayout = (FrameLayout) findViewById(R.id.totalLayout);
		background = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
	}

	// animate the progress indicator
	void animateProgress(float start, float end) {
		// The indicator view is 1 pixel wide, so the X scale factor equals its drawn width in
		// pixels: with progressWidth 830, start 0.25 and end 0.5 it grows from 207.5 to 415
		// pixels. The pivot at X 0 keeps the left edge fixed so the bar fills left to right.
		ScaleAnimation scaleAnimation = new ScaleAnimation(progressWidth
				* start, progressWidth * end, // start/end X
				1.0f, 1.0f, // start/end Y
				Animation.RELATIVE_TO_SELF, 0.0f, // pivot X relative to self
				Animation.RELATIVE_TO_SELF, 0.0f); // pivot Y relative to self
		scaleAnimation.setDuration(300);
		scaleAnimation.setRepeatCount(0);
		// Keeps the final width after the animation ends, so the next call starts from where this
		// one stopped.
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(new CallFadeOutListener(TestView_Call.this));
		progressIndicator.startAnimation(scaleAnimation);
	}

	// animate the highlight box sliding down one row
	final void animateItem(int step) {
		// The row height is the distance the highlight moves; step must be 1 to 4 here, because
		// step - 1 indexes the four-element itemLabels array.
		float height = itemLabels[step - 1].getMeasuredHeight(); // height of a row
		// From step 4 there is no row left to move to, so the highlight and spinner are hidden
		// instead of animated.
		if (step >= 4) {
			highlightBox.setVisibility(View.GONE);
			progressSpinner.setVisibility(View.GONE);
		} else {
			TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, // from/to X
					0.0f, height); // from/to Y
			anim.setDuration(500);
			anim.setRepeatCount(0);
			// Not kept after the animation, so the highlight view returns to its laid-out position
			// when the animation ends.
			anim.setFillAfter(false);
			anim.setAnimationListener(new CallSlideInListener(TestView_Call.this, step));
			highlightBox.startAnimation(anim);
			progressSpinner.setVisibility(View.GONE);
		}
	}

	// load carrier info (network and brand name) from DB
	private void loadCarrierInfo(String mcc, String mnc) {
		// Both codes must be non-empty and all digits before anything is spliced into the query;
		// otherwise both names reset to "-".
		if (mcc == null || mcc.length() == 0 || mnc == null || mnc.length() == 0
				|| !TextUtils.isDigitsOnly(mcc) || !TextUtils.isDigitsOnly(mnc)) {
			carrierName = "-";
			brandName = "-";
			return;
		}
		// With mcc "123" and mnc "45" this reads WHERE MCC=123 AND MNC=45, with the values as
		// unquoted numbers.
		String query = "SELECT NETWORK_NAME, BRAND_NAME FROM CARRIER_INFO WHERE MCC="+mcc+" AND MNC="+mnc;
		Cursor cursor = PhoneDoctorDbHelper.query(this.getApplicationContext(), "phonedoctor.db", query, null);
		// With no cursor or no matching row, carrierName and brandName keep whatever values they
		// already had.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				// Only the first matching row is read.
				carrierName = cursor.getString(0);
				brandName = cursor.getString(1);
			}
			cursor.close();
		}
	}

	// quote a value as an SQL string literal
	private static String sqlText(String value) {
		// String.valueOf turns null into the text "null", and sqlEscapeString wraps the value in
		// single quotes and doubles any quote inside, so "O'Net" becomes 'O''Net'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	// load background image from resources
	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		background.setImageBitmap(backgroundBitmap);
	}

	// read screen metrics
	private void readScreenMetrics() {
		// Fills the shared metrics object, which dpToPx also uses for text sizes.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	// build the test table (header + 4 items)
	private void buildTestTable() {
		RelativeLayout tableLayout = new RelativeLayout(this);

		// On a 1080x1920 screen: header 160, footer 1920*2/7 = 548 after integer division, side
		// margin 54, content 972 wide and 1920-160-548 = 1212 high.
		headerHeight = screenHeight / 12;
		footerHeight = screenHeight * 2 / 7;
		sideMargin = screenWidth * 10 / 100 / 2;
		contentWidth = screenWidth * 90 / 100;
		contentHeight = screenHeight - headerHeight - footerHeight;

		// header text
TextView headerText = new TextView(this);
headerText.setText(DeviceUtil.getStringResId(this, "LOCALIZE_CALLTEST_TABLEHEAD"));
headerText.setPadding(20, 25, 20, 25);
// Fixed id so the rows can be placed BELOW it; the four rows take the next ids, 100001 to 100004.
headerText.setId(100000);
headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
		DeviceUtil.dpToPx(metrics, 11));
headerText.setTextColor(0xFF446D8C);

RelativeLayout.LayoutParams headerParams = 
new RelativeLayout.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);

		tableLayout.addView(headerText, headerParams);

		// header box background
		ImageView headerBox = new ImageView(this);
		headerBox.setScaleType(ScaleType.FIT_XY);
		headerBox.setBackgroundColor(Color.TRANSPARENT);
		headerBox.setImageResource(R.drawable.checkup_white_box_body_with_line);

		RelativeLayout.LayoutParams headerBoxParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				DeviceUtil.measureTextHeight(this, headerText, contentWidth));
		// The white box is aligned to the top of the header text and added after it, so the header
		// text is brought to the front to be drawn over the box.
		headerBoxParams.addRule(RelativeLayout.ALIGN_TOP, headerText.getId());

		tableLayout.addView(headerBox, headerBoxParams);

		int totalHeight = 0;
		totalHeight += headerText.getMeasuredHeight();
		headerText.bringToFront();

		// 4 test items
		itemLabels = new TextView[4];
		passedIcons = new ImageView[4];
		itemBackgrounds = new ImageView[4];

		int previousViewId = headerText.getId();
		// Each row is placed BELOW the previous view's id, so the rows stack under the header in
		// order.
		for (int i = 0; i < 4; i++) {
			itemLabels[i] = new TextView(this);
			itemLabels[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_CALLTEST_ITEM0" + Integer.toString(i+1)));
			itemLabels[i].setPadding(120, 25, 20, 25);
			itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DeviceUtil.dpToPx(metrics, 11));
			itemLabels[i].setTextColor(0xFF446D8C);
			itemLabels[i].setId(previousViewId + 1);

			RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			itemParams.addRule(RelativeLayout.BELOW, previousViewId);

			tableLayout.addView(itemLabels[i], itemParams);
			// Measuring with 0, 0 (unspecified) gives the label's natural height, used for
			// totalHeight and the icon margins.
			itemLabels[i].measure(0, 0);

			if (i == 0) {
				highlightBox = new ImageView(this);
				highlightBox.setScaleType(ScaleType.FIT_XY);
				highlightBox.setBackgroundColor(Color.TRANSPARENT);
				highlightBox.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						DeviceUtil.measureTextHeight(this,
								itemLabels[i],
								contentWidth));
				hp.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());

				tableLayout.addView(highlightBox, hp);

				
				// Created with the first row but hidden until the test starts.
				highlightBox.setVisibility(View.GONE);
			}

			itemBackgrounds[i] = new ImageView(this);
			itemBackgrounds[i].setScaleType(ScaleType.FIT_XY);
			itemBackgrounds[i].setBackgroundColor(Color.TRANSPARENT);
			itemBackgrounds[i].setImageResource(R.drawable.checkup_white_box_body_with_line);

			RelativeLayout.LayoutParams ibp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
			ibp.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());

			tableLayout.addView(itemBackgrounds[i], ibp);

			
			// The row background was added after the label, so the label is raised to be drawn on
			// top of it.
			itemLabels[i].bringToFront();

			previousViewId = itemLabels[i].getId();

			totalHeight += itemLabels[i].getMeasuredHeight();

			// passed/failed icon
			passedIcons[i] = new ImageView(this);
			passedIcons[i].setScaleType(ScaleType.CENTER_INSIDE);
			passedIcons[i].setBackgroundColor(Color.TRANSPARENT);
			passedIcons[i].setImageResource(R.drawable.checkup_passed_item);
			// The icon is a square half the row height, and the quarter-height margins below
			// roughly centre it vertically: a row 80 high gives a 40x40 icon with 20-pixel
			// margins.
			RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
					DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2,
					DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2);

			ip.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			ip.leftMargin = itemLabels[i].getMeasuredHeight() / 4;
			ip.topMargin = itemLabels[i].getMeasuredHeight() / 4;
			passedIcons[i].setVisibility(View.GONE);

			tableLayout.addView(passedIcons[i], ip);

			
			if (i == 0) {
				progressSpinner = new ProgressBar(this);
				progressSpinner.setBackgroundColor(Color.TRANSPARENT);
				progressSpinner.setVisibility(View.GONE);

				// The spinner shares the first icon's LayoutParams object, so it sits in the same
				// spot as that icon, and changing those params moves both.
				tableLayout.addView(progressSpinner, ip);

				
			}
		}

		// dummy box to fill remaining space
		int dummyHeight = contentHeight - totalHeight;
		// Fills the table down to contentHeight when the rows are shorter than it; if not,
		// dummyBox stays null and updateResult skips resizing it.
		if (dummyHeight > 0) {
			
dummyBox = new ImageView(this);
dummyBox.setScaleType(ScaleType.FIT_XY);
dummyBox.setBackgroundColor(Color.TRANSPARENT);
dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);

RelativeLayout.LayoutParams dp = 
new RelativeLayout.LayoutParams(
ViewGroup.LayoutParams.FILL_PARENT, dummyHeight);

dp.addRule(RelativeLayout.BELOW, previousViewId);
tableLayout.addView(dummyBox, dp);
		}

		
FrameLayout.LayoutParams tableParams = 
new FrameLayout.LayoutParams(contentWidth, contentHeight);
// The table starts below the header band and is inset by sideMargin, leaving the footer band for
// the controls.
tableParams.gravity = Gravity.START | Gravity.TOP;
tableParams.leftMargin = sideMargin;
tableParams.topMargin = headerHeight;

rootLayout.addView(tableLayout, tableParams);
	}

	// build the play button
	private void buildPlayButton() {
// On a 1080x1920 screen the button is 240 square at left 420 and top 1920-(240+548)/2 = 1526, so
// its centre at 1646 is the middle of the footer band.
int buttonSize = screenWidth * 2 / 9;

playButton = new ImageButton(this);
playButton.setScaleType(ScaleType.FIT_XY);
playButton.setBackgroundColor(Color.TRANSPARENT);
playButton.setPadding(0, 0, 0, 0);
playButton.setImageResource(R.drawable.checkup_play_btn);

FrameLayout.LayoutParams bp = 
new FrameLayout.LayoutParams(buttonSize, buttonSize);
bp.gravity = Gravity.START | Gravity.TOP;
bp.leftMargin = (screenWidth - buttonSize) / 2;
bp.topMargin = screenHeight - (buttonSize + footerHeight) / 2;

rootLayout.addView(playButton, bp);

		playButton.setOnClickListener(playClickListener);
	}

	// build the progress bar indicator
	private void buildProgressBar() {
// On a 1080x1920 screen: bar 864x108, padding 17, fill width 864-34 = 830.
int barWidth = screenWidth * 8 / 10;
int barHeight = barWidth / 8;
int padding = barWidth / 50;

progressLayout = new FrameLayout(this);
progressTrack = new ImageView(this);
progressIndicator = new ImageView(this);
percentText = new TextView(this);

progressWidth = barWidth - padding * 2;

progressTrack.setScaleType(ScaleType.FIT_XY);
progressTrack.setBackgroundColor(Color.TRANSPARENT);
progressTrack.setImageResource(R.drawable.checkup_progress_indicator);

progressIndicator.setScaleType(ScaleType.FIT_XY);
progressIndicator.setBackgroundColor(Color.TRANSPARENT);
progressIndicator.setImageResource(R.drawable.checkup_progress_indicator_center);

percentText.setText("0%");
percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
DeviceUtil.dpToPx(metrics, 14));
percentText.setTextColor(0xFF446D8C);
percentText.setGravity(Gravity.CENTER);

FrameLayout.LayoutParams trackParams = 
new FrameLayout.LayoutParams(
FrameLayout.LayoutParams.FILL_PARENT,
FrameLayout.LayoutParams.FILL_PARENT);
progressLayout.addView(progressTrack, trackParams);

FrameLayout.LayoutParams indicatorParams = 
new FrameLayout.LayoutParams(1,
FrameLayout.LayoutParams.FILL_PARENT);
// The indicator starts 1 pixel wide after the left padding; animateProgress scales it to its real
// width.
indicatorParams.leftMargin = padding;
progressLayout.addView(progressIndicator, indicatorParams);

FrameLayout.LayoutParams textParams = 
new FrameLayout.LayoutParams(
FrameLayout.LayoutParams.FILL_PARENT, 
FrameLayout.LayoutParams.FILL_PARENT);
textParams.gravity = Gravity.CENTER;
progressLayout.addView(percentText, textParams);

FrameLayout.LayoutParams layoutParams = 
new FrameLayout.LayoutParams(barWidth, barHeight);
layoutParams.gravity = Gravity.START | Gravity.TOP;
// The centred left edge minus one screen width puts the bar off-screen to the left: for 1080 wide,
// 108-1080 = -972. Sliding it right by screenWidth would bring it to the centre.
layoutParams.leftMargin = (screenWidth - barWidth) / 2 - screenWidth;
// Same vertical centre as the play button: 1920-(108+548)/2 = 1592, and 1592+54 = 1646.
layoutParams.topMargin = screenHeight - (barHeight + footerHeight) / 2;

rootLayout.addView(progressLayout, layoutParams);
	}

	// build the watermark overlay
	private void buildWatermark() {
int watermarkWidth = screenWidth * 3 / 5;
int watermarkHeight = watermarkWidth / 4;
int watermarkX = screenWidth / 5;
// The watermark is centred horizontally (screenWidth/5 on each side of a 3/5 width) and its bottom
// edge touches the screen bottom.
int watermarkY = screenHeight - watermarkHeight; // bottom-anchored
ImageView watermark = new ImageView(this);

watermark.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));

FrameLayout.LayoutParams layoutParams = 
new FrameLayout.LayoutParams(watermarkWidth, watermarkHeight);
layoutParams.gravity = Gravity.START | Gravity.TOP;
layoutParams.leftMargin = watermarkX;
layoutParams.topMargin = watermarkY;

rootLayout.addView(watermark, layoutParams);
	}

	// update table after a test step result 
	final void updateResult() {
// Each result step appends its value to the row label after the localized text, so the label can
// grow to more lines.
switch (step) {
case 0:
collectPhoneInfo();
break;

case 1:
if (!passed)
passedIcons[0].setImageResource(R.drawable.checkup_failed_item);

itemLabels[0].setText(itemLabels[0].getText() + " : " + networkName);
break;

case 2:
if (!passed)
passedIcons[1].setImageResource(R.drawable.checkup_failed_item);

itemLabels[1].setText(itemLabels[1].getText() + " : " + carrierName);
break;

case 3:
if (!passed)
passedIcons[2].setImageResource(R.drawable.checkup_failed_item);

itemLabels[2].setText(itemLabels[2].getText() + " : " + networkType);
break;

case 4:
if (!passed)
passedIcons[3].setImageResource(R.drawable.checkup_failed_item);

itemLabels[3].setText(itemLabels[3].getText() + " : " + voipStatus);
break;
}

// Step 0 only collects data and has no row; steps above 4 have no row either. A negative step
// would index passedIcons out of range below.
if (step == 0)
return;

if (step > 4)
return;

passedIcons[step - 1].setVisibility(View.VISIBLE);

int itemTextHeight;
RelativeLayout.LayoutParams itemBackgroundLP = 
(RelativeLayout.LayoutParams) itemBackgrounds[step - 1].getLayoutParams();
// Growth of the row is the new text height minus the background's current height; the background
// is then resized to match.
itemTextHeight = DeviceUtil.measureTextHeight(this,
itemLabels[step - 1],
contentWidth) - itemBackgroundLP.height;
itemBackgroundLP.height = DeviceUtil.measureTextHeight(this,
itemLabels[step - 1],
contentWidth);
itemBackgrounds[step - 1].setLayoutParams(itemBackgroundLP);

// The dummy box shrinks by the same amount the row grew, keeping the table height fixed: a row
// growing from 80 to 130 takes 50 from a 300-high dummy, leaving 250. If that would go below 0,
// the dummy keeps its size.
if ((itemTextHeight > 0) && (dummyBox != null)) {
RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dummyBox.getLayoutParams();
layoutParams.height -= itemTextHeight;
if (layoutParams.height >= 0)
dummyBox.setLayoutParams(layoutParams);
}
	}

	// slide the play button and progress bar off screen
	final void slideOutControls() {
// Moves both views right by one screen width in 500 ms; the same Animation object is started on
// the play button and on the progress bar.
TranslateAnimation animation = 
new TranslateAnimation(
0.0f, (float) screenWidth, // from/to X
0.0f, 0.0f); // from/to Y
animation.setDuration(500);
animation.setRepeatCount(0);
animation.setFillAfter(false);
animation.setAnimationListener(new CallSlideListener(TestView_Call.this));

playButton.startAnimation(animation);
progressLayout.startAnimation(animation);
	}

	// collect phone info: network operator, SIM state, network type, phone type, VoIP, MCC/MNC
	private void collectPhoneInfo() {

		// Every lookup and database write below runs only if the telephony service is available.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager != null) {
			// update phone name with device id
			if (telephonyManager.getDeviceId() != null &&
				telephonyManager.getDeviceId().length() > 0) {

                // The device id is stored under the phone_name key, or "-" when there is none.
                PhoneDoctorDbHelper.execSql(this.getApplicationContext(), 
						"phonedoctor.db", 
						"UPDATE PHONE_INFO SET VALUE="+
					        sqlText(telephonyManager.getDeviceId())+
						" WHERE KEY='phone_name'");
			}
			else {
				PhoneDoctorDbHelper.execSql(this.getApplicationContext(), 
						"phonedoctor.db", 
						"UPDATE PHONE_INFO SET VALUE='-' WHERE KEY='phone_name'");
			}
			// Build.SERIAL is stored under the UUID key whether or not a device id was found.
			PhoneDoctorDbHelper.execSql(this.getApplicationContext(), 
						"phonedoctor.db", 
						"UPDATE PHONE_INFO SET VALUE=" +
						sqlText(Build.SERIAL) +
					        " WHERE KEY='UUID'");

				
			// Empty string when the SIM reports no country, so phone_isoCode is then written as
			// ''.
			String deviceCountry = "";
			if (telephonyManager.getSimCountryIso() != null) {
				deviceCountry = telephonyManager.getSimCountryIso();
			}

			// Only SIM_STATE_READY passes; the absent, locked, PIN, PUK and unknown states fail
			// the check and skip everything below.
			switch (telephonyManager.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				simState = "Absent";
				passed = false;
				break;

			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				simState = "Locked";
				passed = false;
				break;

			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				simState = "Locked";
				passed = false;
				break;

			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				simState = "Locked";
				passed = false;
				break;

			case TelephonyManager.SIM_STATE_READY:
				simState = "Ready";
				passed = true;
				break;

			case TelephonyManager.SIM_STATE_UNKNOWN:
				simState = "Unknown";
				passed = false;
				break;
			}

			if (passed == true) {
				// Network types not listed here leave networkType at its previous value, initially
				// "-"; the same holds for phoneType below.
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					networkType = "UNKNOWN";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkType = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = "UMTS";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					networkType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					networkType = "EVDO 0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					networkType = "EVDO A";
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					networkType = "1xRTT";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					networkType = "HSDPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					networkType = "HSUPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkType = "HSPA";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = "IDEN";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					networkType = "EVDO B";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = "LTE";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					networkType = "EHRPD";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkType = "HSPAP";
					break;
				}

				switch (telephonyManager.getPhoneType()) {
				case TelephonyManager.PHONE_TYPE_NONE:
					phoneType = "NONE";
					break;
				case TelephonyManager.PHONE_TYPE_GSM:
					phoneType = "GSM";
					break;
				case TelephonyManager.PHONE_TYPE_CDMA:
					phoneType = "CDMA";
					break;
				case TelephonyManager.PHONE_TYPE_SIP:
					phoneType = "SIP";
					break;
				}

				// The operator string is MCC then MNC: the first 3 characters are the MCC and the
				// rest the MNC, so "12345" gives "123" and "45", and "123456" gives "123" and
				// "456".
				if (telephonyManager.getNetworkOperator() != null &&
					telephonyManager.getNetworkOperator().length() >= 5) {
					mcc = telephonyManager.getNetworkOperator().substring(0, 3);
					mnc = telephonyManager.getNetworkOperator().substring(3);

					loadCarrierInfo(mcc, mnc);
				}

				if (telephonyManager.getNetworkOperatorName() != null &&
					telephonyManager.getNetworkOperatorName().length() > 0) {
					networkName = telephonyManager.getNetworkOperatorName();
				}
				if (networkName == null || networkName.length() == 0) {
					networkName = "-";
				}

				// voipStatus gets a localized yes or no from whether the device declares SIP VoIP
				// support.
				if (DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_SIP_VOIP) == true) {
					voipStatus = getString(R.string.LOCALIZE_CALLTEST_VOIP_YES);
				} else {
					voipStatus = getString(R.string.LOCALIZE_CALLTEST_VOIP_NO);
				}

				// The brand name, not carrierName, is stored under phone_carrierName; every value
				// goes through sqlText so it is quoted.
				PhoneDoctorDbHelper.execSql(this.getApplicationContext(),
						"phonedoctor.db", 
						"UPDATE PHONE_INFO SET VALUE="+
						sqlText(brandName)+
						" WHERE KEY='phone_carrierName'");
				PhoneDoctorDbHelper.execSql(this.getApplicationContext(), 
						"phonedoctor.db", 
						"UPDATE PHONE_INFO SET VALUE="+
						sqlText(mcc)+
						" WHERE KEY='phone_MCC'");
				PhoneDoctorDbHelper.execSql(this.getApplicationContext(), 
						"phonedoctor.db", 
						"UPDATE PHONE_INFO SET VALUE="+
						sqlText(mnc)+
						" WHERE KEY='phone_MNC'");
				PhoneDoctorDbHelper.execSql(this.getApplicationContext(), 
						"phonedoctor.db", 
						"UPDATE PHONE_INFO SET VALUE="+
						sqlText(deviceCountry)+
						" WHERE KEY='phone_isoCode'");
			}
		}
	} // end of collectPhoneInfo 

	/**
	 * Handle back button press - return to MainActivity
	 */
	@Override
	public void onBackPressed() {
		// Back always starts MainActivity with ITEM_ID 5 instead of leaving through the normal
		// back stack, and finish removes this screen.
		Intent intent = new Intent();
		intent.setClass(TestView_Call.this, MainActivity.class);
		intent.putExtra("ITEM_ID", 5);
		startActivity(intent);

		finish();
	}

	/**
	 * Field initialisers run at construction, so both listeners exist before onCreate attaches
	 * them.
	 */
	private View.OnClickListener playClickListener = new CallFinishClick(this);

	private View.OnClickListener backClickListener = new BackClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to be called before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);

		findViews();

		loadBackground();

		readScreenMetrics();

		// Added in this order, so later views are drawn over the watermark.
		buildWatermark();
		buildTestTable();
		buildPlayButton();
		buildProgressBar();

		// The back button uses its own listener, while the system back key goes through
		// onBackPressed.
		backButton.setOnClickListener(backClickListener);

		// Show no-support dialog if device has no telephony
		if (DeviceUtil.hasSystemFeature(this,
				PackageManager.FEATURE_TELEPHONY) == false) {
			// Without telephony the whole screen is still built, but a dialog that ignores outside
			// touches is shown over it; its button is handled by CallBackDialogClick.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_TITLE);
			builder.setMessage(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT);
			builder.setPositiveButton(
					R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_OK,
					new CallBackDialogClick(this));

			AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the background pixels when the activity goes away; the field is nulled so the
		// recycled bitmap is not used again.
		backgroundBitmap.recycle();
		backgroundBitmap = null;

	}
}
