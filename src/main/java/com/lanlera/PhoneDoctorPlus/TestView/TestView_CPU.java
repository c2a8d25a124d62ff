/*
 * Runs a staged CPU check screen: a five-row table, a play button, a progress bar that starts off
 * screen and a watermark are built in code on top of the inflated layout. The `stage` value
 * selects what updateResult reads and shows. Sources are /proc/cpuinfo, the cpufreq sysfs file and
 * DeviceUtil, and each result is appended to a row label. At stage 4 it calls performTask, which
 * decodes an asset image per worker and starts CpuCompressTask threads. The handler, runnable and
 * listener objects are all given this activity. Layout sizes set in buildTable are reused by the
 * later builders, so onCreate's call order matters.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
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

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class TestView_CPU extends Activity {

	private FrameLayout totalLayout;
	private ImageView background;
	private ImageButton backBtn;
	
	/**
	 * Set in buildTable from the screen size; buildPlayButton and buildProgressBar read
	 * BOTTOM_SPACE, so they must run after buildTable.
	 */
	private int MARGIN;
	private int BOTTOM_SPACE;
	private int SIDE_MARGIN;
	private int TABLE_WIDTH;
	private int TABLE_HEIGHT;
	
	/**
	 * One entry per table row, each added hidden; updateResult reveals entry stage-1.
	 */
	ImageView[] checkIcons;
	private ImageView[] itemBoxes;
	/**
	 * Stays null when the rows already fill TABLE_HEIGHT, which is why updateResult checks it
	 * before shrinking it.
	 */
	private ImageView dummyBox;
	ImageButton playBtn;
	FrameLayout progressLayout;
	
	private ImageView progressBackground;
	private ImageView progressBar;
	TextView progressText;
	/**
	 * Full fill width in pixels; the bar view is laid out 1 px wide, so animateProgress uses this
	 * value directly as an X scale factor.
	 */
	private int progressBarWidth;
	
	int SCREEN_WIDTH;
	private int SCREEN_HEIGHT;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	private Bitmap background_bmp;

	/**
	 * -1 before the test starts; updateResult acts on 0 through 5, and showItem indexes stage-1 so
	 * it needs at least 1.
	 */
	int stage = -1;
	boolean passed = true;
	boolean running = false;
	float scale =1.0f;
	int procCount = 0;
	String cpuModel;
	String cpuBrand;
	private String cpuFreq = "";
	int testResult = 0;
	int threadCount = 1;
	long startTime = 0;
	long endTime = 0;
	/**
	 * One decoded asset bitmap per worker, indexed by the same number each CpuCompressTask is
	 * given.
	 */
	Bitmap[] src;
	Thread thread = null;
	int completedCount = 0;
	
	Handler uiHandler = new CpuProgressHandler(this);
	
	Runnable updateTask = new CpuTickRunnable(this);

	private View.OnClickListener backBtnClicked = new CpuBackListener(this);
	
	private View.OnClickListener playBtnClicked = new CpuResultClickListener(this);
	
	Handler frameHandler = new CpuTestHandler(this);

	private Thread[] workers;

	/**
	 * Counters are reset before any thread starts so values from an earlier run do not carry over.
	 * The 48 units are split by integer division: 1 thread gets 48, 4 get 12 each, and 5 would get
	 * 9 each, 45 in total.
	 */
	final void performTask(int threadNum) {
		Log.i("CPUTest","performTask:"+Integer.toString(threadNum));
		this.workers = new Thread[threadNum];
		this.threadCount = threadNum;
		completedCount = 0;
		endTime = 0;
		running = true;
		src = new Bitmap[threadNum];

		// Each worker gets its own decoded copy. An IOException is only printed and a null decode
		// only logged, and in both cases the worker is still started.
		for (int i = 0; i < workers.length; i++) {
			try {
					InputStream src_DrawableS = getAssets().open("background_1536x2048.png");
					src[i] = BitmapFactory.decodeStream(src_DrawableS);
					if(src[i]==null)
						Log.i("CPUTest","srcBitmap "+Integer.toString(i)+": NULL");
					src_DrawableS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		for (int j = 0; j < workers.length; j++) {
				workers[j] = new Thread(new CpuCompressTask(this, j, 48 / threadNum));
				workers[j].start();
		}
		// Taken after every start() call, so thread startup time falls before this mark.
		startTime = System.currentTimeMillis();
	}

	/**
	 * bind views to variables
	 */
	private void bindViews() {
		totalLayout = (FrameLayout) findViewById(R.id.totalLayout);
		background = (ImageView) findViewById(R.id.background);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
	}

	/**
	 * The scale pivots at the bar's left edge. With progressBarWidth 830, going from 0.25 to 0.5
	 * grows the 1 px view from about 207 to 415 px. fillAfter keeps the last width until the next
	 * call.
	 */
	final void animateProgress(float from, float to) {
		ScaleAnimation scaleAnim = new ScaleAnimation(progressBarWidth * from,
				progressBarWidth * to, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,
				0, ScaleAnimation.RELATIVE_TO_SELF, 0);

		scaleAnim.setDuration(300);
		scaleAnim.setRepeatCount(0);
		scaleAnim.setFillAfter(true);

		scaleAnim.setAnimationListener(new CpuFadeOutListener(this));
		progressBar.startAnimation(scaleAnim);
	}

	final void showItem(int stage) {
		// The highlight moves down by the height of the row it is leaving; rows were measured in
		// buildTable.
		float height = itemLabels[stage -1].getMeasuredHeight();

		// Stage 5 is past the last row, so the highlight and spinner are hidden instead of moved.
		if (stage >= 5) {
			// finish
			highlightBox.setVisibility(View.GONE);
			loadingSpinner.setVisibility(View.GONE);
		} else {
			TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0.0f, height);

			translateAnim.setDuration(500);
			translateAnim.setRepeatCount(0);
			// With fillAfter false the box returns to its laid-out position when the animation
			// ends; CpuMoveAnimationListener receives the stage for that moment.
			translateAnim.setFillAfter(false);

			translateAnim.setAnimationListener(new CpuMoveAnimationListener(this, stage));

			highlightBox.startAnimation(translateAnim);

			loadingSpinner.setVisibility(View.GONE);

		}
	}

	private void loadBackground() {
		background_bmp = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		background.setImageBitmap(background_bmp);
	}

	private void readDisplayMetrics() {
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		SCREEN_WIDTH = displayMetrics.widthPixels;
		SCREEN_HEIGHT = displayMetrics.heightPixels;

	}

	TextView[] itemLabels;
	ImageView highlightBox;
	ProgressBar loadingSpinner;
	
	private void buildTable() {
		int i;

		RelativeLayout table = new RelativeLayout(this); // table

		// Example for a 1080x1920 screen: MARGIN 160, BOTTOM_SPACE 548, SIDE_MARGIN 54,
		// TABLE_WIDTH 972, TABLE_HEIGHT 1212.
		MARGIN = SCREEN_HEIGHT / 12;
		BOTTOM_SPACE = SCREEN_HEIGHT * 2 / 7;
		
		SIDE_MARGIN = (SCREEN_WIDTH * 10 / 100) / 2;
		TABLE_WIDTH = SCREEN_WIDTH * 90 / 100;
		TABLE_HEIGHT = SCREEN_HEIGHT - MARGIN - BOTTOM_SPACE;
		
		// Title
		TextView title = new TextView(this);
		title.setText(DeviceUtil.getStringResId(this, "LOCALIZE_CPUTEST_TABLEHEAD"));
		title.setPadding(20, 25, 20, 25);
		// Row labels take ids 100001 to 100005 from this base; each is placed BELOW the previous
		// id, which chains the rows.
		title.setId(100000);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
		title.setTextColor(0xFF446D8C);
		table.addView(title, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams param = null;

		// Title Body
		ImageView titleBody = new ImageView(this);
		titleBody.setScaleType(ScaleType.FIT_XY);
		titleBody.setBackgroundColor(0x00000000);
		titleBody.setImageResource(R.drawable.checkup_white_box_body_with_line);
		param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this, title, TABLE_WIDTH));
		// The row image is aligned to the label's top and sized by measureTextHeight, so it sits
		// behind the text; bringToFront then keeps the text drawn above it.
		param.addRule(RelativeLayout.ALIGN_TOP, title.getId());

		table.addView(titleBody, param);

		int sumOfHeight = 0 + title.getMeasuredHeight();

		title.bringToFront();

		// finish titlebody

		itemLabels = new TextView[5];
		checkIcons = new ImageView[5];
		itemBoxes = new ImageView[5];

		int currItemId = title.getId();

		for (i = 0; i < 5; i++) {
			// Item label
			itemLabels[i] = new TextView(this);
			itemLabels[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_CPUTEST_ITEM0" + Integer.toString(i + 1)));
			// The extra left padding leaves room for the check icon and spinner drawn at the row's
			// left.
			itemLabels[i].setPadding(100 + 20, 25, 20, 25);
			itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
			itemLabels[i].setTextColor(0xFF446D8C);
			itemLabels[i].setId(currItemId + 1);
			param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.BELOW, currItemId);
			table.addView(itemLabels[i], param);

			// measure(0,0) uses an unspecified size, so getMeasuredHeight returns the label's
			// natural height; this height feeds sumOfHeight, the icon margins and showItem's move
			// distance.
			itemLabels[i].measure(0,0);
			title.getId();

			// Only one highlight box exists; it starts on row 0 and is moved from row to row by
			// showItem.
			if (i == 0) {
				// Highlight box
				highlightBox = new ImageView(this);
				highlightBox.setScaleType(ScaleType.FIT_XY);
				highlightBox.setBackgroundColor(0x00000000);
				highlightBox.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this,
								itemLabels[i], TABLE_WIDTH));
				param.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());

				table.addView(highlightBox, param);

				highlightBox.setVisibility(View.GONE);
			}

			itemBoxes[i] = new ImageView(this);
			itemBoxes[i].setScaleType(ScaleType.FIT_XY);
			itemBoxes[i].setBackgroundColor(0x00000000);
			itemBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DeviceUtil.measureTextHeight(this,
							itemLabels[i], TABLE_WIDTH));
			param.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());

			table.addView(itemBoxes[i], param);

			itemLabels[i].bringToFront();

			currItemId = itemLabels[i].getId();
			sumOfHeight += itemLabels[i].getMeasuredHeight();

			checkIcons[i] = new ImageView(this);
			checkIcons[i].setScaleType(ScaleType.CENTER_INSIDE);
			checkIcons[i].setBackgroundColor(0x00000000);
			checkIcons[i].setImageResource(R.drawable.checkup_passed_item);
			// The icon is half the row height with a quarter-height top and left margin, so for a
			// row of height H it sits vertically centred.
			param = new RelativeLayout.LayoutParams(DeviceUtil.measureTextHeight(this, itemLabels[i],
							TABLE_WIDTH) / 2, DeviceUtil.measureTextHeight(this, itemLabels[i],
							TABLE_WIDTH) / 2);
			param.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			param.leftMargin = itemLabels[i].getMeasuredHeight() / 4;
			param.topMargin = itemLabels[i].getMeasuredHeight() / 4;
			checkIcons[i].setVisibility(View.GONE);
			table.addView(checkIcons[i], param);

			// progress
			if (i == 0) {

				loadingSpinner = new ProgressBar(this);
				loadingSpinner.setBackgroundColor(0x00000000);
				loadingSpinner.setVisibility(View.GONE);
				table.addView(loadingSpinner, param);
			}

		}

		// Any height the rows leave unused is filled with a dummy box below the last row;
		// updateResult later shrinks it as rows grow.
		int delta = TABLE_HEIGHT - sumOfHeight;
		if (delta > 0) {
			dummyBox = new ImageView(this);
			dummyBox.setScaleType(ScaleType.FIT_XY);
			dummyBox.setBackgroundColor(0x00000000);
			dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);
			param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, delta);
			param.addRule(RelativeLayout.BELOW, currItemId);

			table.addView(dummyBox, param);
		}

		FrameLayout.LayoutParams totalLayoutParam = new FrameLayout.LayoutParams(
				TABLE_WIDTH, TABLE_HEIGHT);
		totalLayoutParam.gravity = Gravity.START | Gravity.TOP;
		totalLayoutParam.leftMargin = SIDE_MARGIN;
		totalLayoutParam.topMargin = MARGIN;

		totalLayout.addView(table, totalLayoutParam);
	}

	private void buildPlayButton() {
		// Example for 1080x1920 with BOTTOM_SPACE 548: size 240, left 420, top 1920-394=1526,
		// centring the button inside the bottom space (centre at 1646).
		int buttonSize = SCREEN_WIDTH*2/9;
		
		playBtn = new ImageButton(this);
		playBtn.setScaleType(ScaleType.FIT_XY);
		playBtn.setBackgroundColor(0x00000000);
		// Set the padding;
		playBtn.setPadding(0, 0, 0, 0);
		playBtn.setImageResource(R.drawable.checkup_play_btn);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(buttonSize, buttonSize);

		param.gravity = Gravity.START | Gravity.TOP;
		param.leftMargin = (SCREEN_WIDTH- buttonSize) / 2;
		param.topMargin = SCREEN_HEIGHT -(buttonSize+BOTTOM_SPACE)/ 2;

		totalLayout.addView(playBtn, param);

		playBtn.setOnClickListener(playBtnClicked);
	}

	private void buildProgressBar() {
		// Example for width 1080: bar area 864x108, padding 17, so progressBarWidth is 830.
		int progressWidth = SCREEN_WIDTH*8/10;
		int progressHeight = progressWidth/8;
		int progressPadding = progressWidth/50;
		
		progressLayout = new FrameLayout(this);
		progressBackground = new ImageView(this);
		progressBar = new ImageView(this);
		progressText = new TextView(this);
		
		progressBarWidth = progressWidth - progressPadding*2;
		
		progressBackground.setScaleType(ScaleType.FIT_XY);
		progressBackground.setBackgroundColor(0x00000000);
		progressBackground.setImageResource(R.drawable.checkup_progress_indicator);

		progressBar.setScaleType(ScaleType.FIT_XY);
		progressBar.setBackgroundColor(0x00000000);
		progressBar.setImageResource(R.drawable.checkup_progress_indicator_center);
		
		progressText.setText("0%");
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 14));
		progressText.setTextColor(0xFF446D8C);
		progressText.setGravity(Gravity.CENTER);
		
		FrameLayout.LayoutParams progressParam = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		progressLayout.addView(progressBackground, progressParam);
		
		progressParam = new FrameLayout.LayoutParams(1,
				LayoutParams.FILL_PARENT);
		progressParam.leftMargin = progressPadding;
		progressLayout.addView(progressBar, progressParam);
		
		progressParam = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		progressParam.gravity = Gravity.CENTER;
		progressLayout.addView(progressText, progressParam);

		FrameLayout.LayoutParams paramlayout = new FrameLayout.LayoutParams(
				progressWidth, progressHeight);
		paramlayout.gravity = Gravity.START | Gravity.TOP;
		// starts one screen width to the left, off screen
		paramlayout.leftMargin = (SCREEN_WIDTH - progressWidth) / 2 - SCREEN_WIDTH;
		// Same rule as the play button, so the bar's centre is vertically centred in the bottom
		// space.
		paramlayout.topMargin = SCREEN_HEIGHT - (progressHeight+BOTTOM_SPACE)/ 2;

		totalLayout.addView(progressLayout, paramlayout);
	}
	
	private void buildWatermark()
	{
		
		// Width 3/5 with x at 1/5 leaves equal 1/5 gaps on both sides; y puts the bottom edge at
		// the screen bottom.
		int watermark_width = SCREEN_WIDTH*3/5;
		int watermark_height = watermark_width/4;
		
		int watermark_x = SCREEN_WIDTH / 5;
		int watermark_y = SCREEN_HEIGHT - watermark_height;
		
		
		// View
		ImageView watermark = new ImageView(this);
		watermark.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(watermark_width,
				watermark_height);
		param.gravity = Gravity.START | Gravity.TOP;
		param.leftMargin = watermark_x;
		param.topMargin = watermark_y;

		totalLayout.addView(watermark, param);
	}

	/**
	 * Values are read one stage and shown a later one: cpuinfo at 0 supplies the brand for stage 1
	 * and the model for stage 3, the count from stage 1 shows at stage 2, and the frequency read
	 * at 3 shows at 4.
	 */
	final void updateResult() {
		switch (stage) {
		case 0:
			readCpuInfo();
			break;
		case 1:
			procCount = getCPUCnt();
			itemLabels[0].setText(itemLabels[0].getText() + " : "
					+ cpuBrand);
			break;
		case 2:
			itemLabels[1].setText(itemLabels[1].getText() + " : "
					+ Integer.toString(procCount));
			break;
		case 3:
			readMaxFreq();
			itemLabels[2].setText(itemLabels[2].getText() + " : "
					+ this.cpuModel);
			break;
		case 4:
			itemLabels[3].setText(itemLabels[3].getText() + " : "
					+ this.cpuFreq);
			// Starting the workers comes after the frequency row is filled, so row 5's result
			// arrives in testResult and passed for stage 5.
			performTask(1);
			break;
		case 5:
			if (!this.passed)
				checkIcons[4].setImageResource(R.drawable.checkup_failed_item);
			itemLabels[4].setText(itemLabels[4].getText() + " : "
					+ this.testResult);
			break;
		default:
			break;
		}

		// Stages 1 to 5 map to rows 0 to 4; stage 0 only gathers data and reveals nothing.
		if ((stage != 0) && (stage <= 5)) {
			checkIcons[stage - 1].setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) itemBoxes[stage - 1]
					.getLayoutParams();

			// Appending text may wrap the label onto more lines, so the row box is resized to the
			// new text height and delta is how much it grew.
			int delta = DeviceUtil.measureTextHeight(this, itemLabels[stage - 1], TABLE_WIDTH)
					- param.height;
			param.height = DeviceUtil.measureTextHeight(this, itemLabels[stage - 1], TABLE_WIDTH);

			itemBoxes[stage - 1].setLayoutParams(param);

			// dummy box

			if (delta > 0 && dummyBox != null) {
				param = (RelativeLayout.LayoutParams) dummyBox.getLayoutParams();
				param.height -= delta;
				// The dummy box is only updated while the shrunk height stays non-negative, so the
				// table keeps its total height until the spare space runs out.
				if (param.height >= 0)
					dummyBox.setLayoutParams(param);
			}
		}
	}

	final void slideOut() {
		// One animation is started on both views: the play button slides right off screen while
		// the progress bar slides from its off-screen start into the centre.
		TranslateAnimation translateAnim = new TranslateAnimation(0, SCREEN_WIDTH, 0.0f, 0);
		translateAnim.setDuration(500);
		translateAnim.setRepeatCount(0);
		translateAnim.setFillAfter(false);

		translateAnim.setAnimationListener(new CpuAnimationListener(this));
		playBtn.startAnimation(translateAnim);
		progressLayout.startAnimation(translateAnim);
	}
	
	/**
	 * to get the CPU information
	 */
	private void readCpuInfo()
	{
		try {
			
			FileReader fr = new FileReader ("/proc/cpuinfo");
			BufferedReader br = new BufferedReader (fr, 8192);
			String line = br.readLine ();
			while (line != null)
				{
					// Every line is scanned and later matches overwrite earlier ones, so with
					// several processor blocks the last value wins.
					if (line.startsWith ("Processor") || line.startsWith ("vendor_id"))
					{
						this.cpuModel = line.split (":")[1].trim ();
					}
					else if (line.startsWith ("Hardware") || line.startsWith ("model name"))
					{
						this.cpuBrand = line.split (":")[1].trim ();
					}
					line = br.readLine ();
				}
			Log.d("CPUTest","CPU_MODEL:"+this.cpuModel);
			Log.d("CPUTest","CPU_BRAND:"+this.cpuBrand);
			br.close ();
			
		} catch (IOException e) {
			// ignored
		}			
	}
	
	private void readMaxFreq()
	{
		int maxFreq = 0;
		// The sysfs value is in kHz; dividing by 1000 gives MHz.
		String maxFreqStr = DeviceUtil.execCommand("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		if(maxFreqStr != null && maxFreqStr.length() > 0)
			maxFreq = Integer.valueOf(DeviceUtil.execCommand("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").trim()) / 1000;
        
		// Zero covers both an empty read and a value below 1000 kHz.
		if (maxFreq == 0)
        {
        	this.cpuFreq = "? MHz";
		}
        else if (maxFreq > 1000)
        {
        	// Example: 1512000 kHz gives 1512 MHz, then 1.512, printed as "1.51 GHz"; exactly 1000
        	// MHz stays "1000 MHz".
        	this.cpuFreq = String.format("%.2f GHz", (float)DeviceUtil.roundDecimal(maxFreq / 1000f, 2));
        }
        else
        	this.cpuFreq = maxFreq + " MHz";
	}
	
	private int getCPUCnt(){
		int cnt = DeviceUtil.getCpuCount();
		// Stores the count in the phone_nCPU row of PHONE_INFO before returning it.
		PhoneDoctorDbHelper.execSql(this.getApplicationContext(), "phonedoctor.db", "UPDATE PHONE_INFO SET VALUE='"+ Integer.toString(cnt) + "' WHERE KEY='phone_nCPU'");
		return cnt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);

		// get handler the views
		bindViews();

		// set the background pictures
		loadBackground();

		// get the window's size and measurements
		readDisplayMetrics();

		// The watermark is added before the table, so FrameLayout draws the table above it.
		buildWatermark();
		
		// build the table
		buildTable();

		// Must follow buildTable because it reads BOTTOM_SPACE, which buildTable sets.
		buildPlayButton();

		buildProgressBar();

		// add callback event ; backBtnClicked
		backBtn.setOnClickListener(backBtnClicked);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The bitmap decoded in loadBackground is recycled here; it is not used after the activity
		// is destroyed.
		background_bmp.recycle();
		background_bmp = null;
	}

	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent();

		// goto core home
		myIntent.setClass(this, MainActivity.class);
		// Returns to MainActivity with ITEM_ID 14 and finishes this screen.
		myIntent.putExtra("ITEM_ID", 14);

		startActivity(myIntent);
		finish();
	}
}
