/*
 * Measures device memory in a full-screen three-row table: total RAM from /proc/meminfo, then a
 * speed figure in MB/s from worker threads over large long arrays. onCreate builds the table, a
 * play button and a progress strip parked one screen width to the left. updateResult is driven by
 * the stage field. Stage 0 reads /proc/meminfo and computes availableMb, stage 1 prints total
 * memory and calls startMemoryTest(1), and stage 2 prints speedMbps. Each stage from 1 to 3 also
 * ticks its row. startMemoryTest sizes two arrays per thread from availableMb, fills the source
 * arrays with random values, starts one MemoryArrayCopyTask per thread and records startTime.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

public class TestView_Memory extends Activity {

	private FrameLayout rootLayout;
	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	private ImageButton backButton;
	ImageButton playButton;
	private int topOffset, bottomSpace, sideMargin, contentWidth, contentHeight;
	ImageView[] passIcons;
	TextView[] itemLabels;
	private ImageView[] itemBars;
	ImageView highlightBar;
	private ImageView dummyBar;
	ProgressBar progressBar;
	FrameLayout progressLayout;
	private ImageView progressIndicator, progressCenter;
	TextView percentText;
	private int progressWidth;
	int screenWidth;
	private int screenHeight;
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	/**
	 * Starts at -1; updateResult branches on it.
	 */
	int stage = -1;
	/**
	 * Read at stage 2; when false, the second row's icon is swapped for the failed image.
	 */
	boolean allocationOk = true;
	boolean running = false;
	float progressScale = 1.0f;
	int totalMemKb = 0;
	/**
	 * Sum of MemFree, Buffers and Cached in kB; in this class it is only logged.
	 */
	private int freeMemKb = 0;
	int speedMbps = 0, threadCount = 1, finishedThreads = 0;
	long startTime = 0, lastTime = 0;
	int counter = 0, defaultThreads = 8, taskMemMb = 40;
	/**
	 * One row per thread, each taskMemMb MB of longs; arrA gets random data and arrB is an
	 * equal-sized second buffer left at zero here.
	 */
	long[][] arrA;
	long[][] arrB;

	/**
	 * Heap budget in MB set by readMemInfo. It stays 0 if /proc/meminfo cannot be read, and
	 * startMemoryTest then falls back to 10 MB arrays.
	 */
	private int availableMb = 0;
	Thread mainThread = null;
	private Thread threads[];
	Handler countdownHandler = new MemoryCountdownHandler(this);

	Runnable workRunnable = new MemoryTicker(this);

	private View.OnClickListener backClickListener = new MemoryBackListener(
			this);

	private View.OnClickListener playClickListener = new MemoryResultListener(
			this);

	Handler resultHandler = new MemorySpeedHandler(this);

	/**
	 * progressCenter is laid out 1 px wide, so an X scale of progressWidth*scale makes it that
	 * many pixels wide. For example, on a 1080 px screen progressWidth is 830, so endScale 0.5
	 * gives 415 px. The pivot is the left edge, and setFillAfter keeps the final width once the
	 * 300 ms run ends.
	 */
	final void animateProgressBar(float startScale, float endScale) {
		ScaleAnimation animation = new ScaleAnimation(progressWidth * startScale,
				progressWidth * endScale, 1, 1, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0);

		animation.setDuration(300);
		animation.setRepeatCount(0);
		animation.setFillAfter(true);
		animation.setAnimationListener(new MemoryFadeOutListener(this));

		progressCenter.startAnimation(animation);
	}

	/**
	 * item counts from 1, so it must be at least 1. For items 1 and 2, the highlight slides down
	 * by that row's measured height over 500 ms and MemoryAnchorListener receives the item. From 3
	 * on, the highlight is hidden. The spinner is hidden in both branches.
	 */
	final void revealItem(int item) {
		float height = itemLabels[item - 1].getMeasuredHeight();
		if (item >= 3) {
			highlightBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else {
			TranslateAnimation changeAnim = new TranslateAnimation(0, 0, 0,
					height);
			changeAnim.setDuration(500);
			changeAnim.setRepeatCount(0); 
			changeAnim.setFillAfter(false);
			changeAnim.setAnimationListener(new MemoryAnchorListener(this, item));
			highlightBar.startAnimation(changeAnim);
			progressBar.setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		rootLayout = (FrameLayout) findViewById(R.id.totalLayout);
		backgroundView = (ImageView) findViewById(R.id.background);
		backButton = (ImageButton) findViewById(R.id.backBtn);
	}

	private void loadBackground() {
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this,
				R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);
	}

	/**
	 * initialStage is the thread count and sizes threads, arrA and arrB. The counters and running
	 * flag are reset first so a run starts from a clean state.
	 */
	final void startMemoryTest(int initialStage) {
		int i, j;
		threads = new Thread[initialStage];
		threadCount = initialStage;
		finishedThreads = 0;
		lastTime = 0;
		running = true;

		// Hints the VM to collect garbage before the heap figures are logged and the large arrays
		// are allocated.
		System.gc();

		Log.d("MEMTest", "maxMemory:"
				+ Runtime.getRuntime().maxMemory() / (1024L * 1024L));
		Log.d("MEMTest","freeMemory:"
				+ Runtime.getRuntime().freeMemory() / (1024L * 1024L));
		Log.d("MEMTest","totalMemory:"
				+ Runtime.getRuntime().totalMemory() / (1024L * 1024L));
 
		// Two arrays per thread, so each gets half the per-thread budget, capped at 40 MB and set
		// to 10 MB when the result is zero or negative. For example, availableMb 184 with one
		// thread gives 92, capped to 40; 30 gives 15.
		taskMemMb = availableMb / initialStage / (2);
		defaultThreads = 8;
		if (taskMemMb > 40) {
			taskMemMb = 40;
		} else if (taskMemMb <= 0) {
			taskMemMb = 10;
		}

		Random numberProvider = new Random();
		// Each row holds taskMemMb MB as 8-byte longs, e.g. 40 MB is 40*1024*1024/8 = 5,242,880
		// elements; with the 40 MB cap the int product peaks at 41,943,040.
		arrA = new long[initialStage][taskMemMb * 1024 * 1024 / 8];
		arrB = new long[initialStage][taskMemMb * 1024 * 1024 / 8];

		for (i = 0; i < initialStage; ++i) {
			for (j = 0; j < (taskMemMb * 1024 * 1024 / 8); ++j) {
				arrA[i][j] = numberProvider.nextLong();
			}
		}

		// All threads are created before any starts; each task receives this activity and its row
		// index i.
		for (i = 0; i < initialStage; ++i) {
			threads[i] = new Thread(new MemoryArrayCopyTask(this, i));
		}
		for (i = 0; i < initialStage; ++i) {
			threads[i].start();
		}
		// Taken after the fill loop, so filling arrA is not counted in the timing.
		startTime = System.currentTimeMillis();
		Log.d("MEMTest", "maxMemory:"
				+ Runtime.getRuntime().maxMemory() / (1024L * 1024L));
		Log.d("MEMTest", "freeMemory:"
				+ Runtime.getRuntime().freeMemory() / (1024L * 1024L));
		Log.d("MEMTest", "totalMemory:"
				+ Runtime.getRuntime().totalMemory() / (1024L * 1024L));
		Log.d("MEMTest", "taskMemSize:" + taskMemMb);
	}

	private void measureScreen() {
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	private void buildTable() {
		RelativeLayout table = new RelativeLayout(this);
		// Splits the height into three bands: a top twelfth as margin, two sevenths at the bottom
		// for the play button and progress strip, and the table between. On 1080 x 1920 this gives
		// topOffset 160, bottomSpace 548, contentHeight 1212, sideMargin 54 and contentWidth 972.
		topOffset = screenHeight / 12;
		bottomSpace = screenHeight * 2 / 7;
		sideMargin = screenWidth * 10 / 100 / 2;
		contentWidth = screenWidth * 9 / 10;
		contentHeight = screenHeight - topOffset - bottomSpace;

		TextView title = new TextView(this);
		title.setText(DeviceUtil.getStringResId(this,
				"LOCALIZE_MEMTEST_TABLEHEAD"));
		title.setPadding(20, 25, 20, 25);
		// Fixed ids chain the rows: title 100000, then items 100001 to 100003, each placed BELOW
		// the previous id.
		title.setId(100000);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
		title.setTextColor(0xFF446D8C);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		table.addView(title, titleParams);
		ImageView titleBar = new ImageView(this);
		titleBar.setScaleType(ScaleType.FIT_XY);
		titleBar.setBackgroundColor(Color.TRANSPARENT);
		titleBar.setImageResource(R.drawable.checkup_white_box_body_with_line);
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DeviceUtil.measureTextHeight(this, title, contentWidth));
		titleBarParams.addRule(RelativeLayout.ALIGN_TOP, title.getId());
		table.addView(titleBar, titleBarParams);

		int totalHeight, prevId;
		totalHeight = 0;
		totalHeight += title.getMeasuredHeight();

		// A later-added sibling draws on top in a RelativeLayout, so the title is raised above the
		// bar image that shares its top edge.
		title.bringToFront();

		itemLabels = new TextView[3];
		passIcons = new ImageView[3];
		itemBars = new ImageView[3];

		prevId = title.getId();

		for (int i = 0; i < 3; ++i) {
			itemLabels[i] = new TextView(this);
			itemLabels[i].setText(DeviceUtil.getStringResId(this,
					"LOCALIZE_MEMTEST_ITEM0" + Integer.toString(i + 1)));
			itemLabels[i].setPadding(120, 25, 20, 25);
			itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 11));
			itemLabels[i].setTextColor(0xFF446D8C);
			itemLabels[i].setId(prevId + 1);

			RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			itemParams.addRule(RelativeLayout.BELOW, prevId);

			table.addView(itemLabels[i], itemParams);
			// measure(0, 0) measures with an unspecified size, so getMeasuredHeight returns a
			// value before any layout pass has run.
			itemLabels[i].measure(0, 0);

			title.getId();
			// Only the first row gets the highlight bar, aligned to its top and hidden at first;
			// revealItem later slides it down.
			if (i == 0) {
				highlightBar = new ImageView(this);
				highlightBar.setScaleType(ScaleType.FIT_XY);
				highlightBar.setBackgroundColor(Color.TRANSPARENT);
				highlightBar
						.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);

				RelativeLayout.LayoutParams highlightBarParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil
								.measureTextHeight(this, itemLabels[i],
										contentWidth));
				highlightBarParams.addRule(RelativeLayout.ALIGN_TOP,
						itemLabels[i].getId());
				table.addView(highlightBar, highlightBarParams);
				highlightBar.setVisibility(View.GONE);
			}

			itemBars[i] = new ImageView(this);
			itemBars[i].setScaleType(ScaleType.FIT_XY);
			itemBars[i].setBackgroundColor(Color.TRANSPARENT);
			itemBars[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			RelativeLayout.LayoutParams itemBarParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil
							.measureTextHeight(this, itemLabels[i],
									contentWidth));
			itemBarParams.addRule(RelativeLayout.ALIGN_TOP,
					itemLabels[i].getId());
			table.addView(itemBars[i], itemBarParams);

			itemLabels[i].bringToFront();

			prevId = itemLabels[i].getId();
			totalHeight += itemLabels[i].getMeasuredHeight();

			passIcons[i] = new ImageView(this);
			passIcons[i].setScaleType(ScaleType.CENTER_INSIDE);
			passIcons[i].setBackgroundColor(Color.TRANSPARENT);
			passIcons[i].setImageResource(R.drawable.checkup_passed_item);

			// The icon is a square half the row's text height, inset by a quarter of the label's
			// measured height from the top-left corner, and it starts hidden.
			RelativeLayout.LayoutParams itemIconParams = new RelativeLayout.LayoutParams(
					DeviceUtil.measureTextHeight(this, itemLabels[i],
							contentWidth) / 2, DeviceUtil.measureTextHeight(
							this, itemLabels[i], contentWidth) / 2);
			itemIconParams.addRule(RelativeLayout.ALIGN_TOP,
					itemLabels[i].getId());

			itemIconParams.leftMargin = itemLabels[i].getMeasuredHeight() / 4;
			itemIconParams.topMargin = itemLabels[i].getMeasuredHeight() / 4;

			passIcons[i].setVisibility(View.GONE);
			table.addView(passIcons[i], itemIconParams);
			// The spinner reuses the first row's icon LayoutParams, so it sits in the same corner
			// as that row's pass icon.
			if (i == 0) {
				progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
				progressBar.setVisibility(View.GONE);
				table.addView(progressBar, itemIconParams);
			}
		}

		// Leftover height below the rows gets a plain filler bar. When the rows already fill
		// contentHeight, no filler is made and dummyBar stays null, which updateResult checks.
		int dummySpace = contentHeight - totalHeight;
		if (dummySpace > 0) {
			dummyBar = new ImageView(this);
			dummyBar.setScaleType(ScaleType.FIT_XY);
			dummyBar.setBackgroundColor(Color.TRANSPARENT);
			dummyBar.setImageResource(R.drawable.checkup_white_box_body_dummy);
			RelativeLayout.LayoutParams dummyBarParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, dummySpace);
			dummyBarParams.addRule(RelativeLayout.BELOW, prevId);
			table.addView(dummyBar, dummyBarParams);
		}

		FrameLayout.LayoutParams tableParams = new FrameLayout.LayoutParams(
				contentWidth, contentHeight);

		// START|TOP with margins places the table at absolute coordinates inside the root
		// FrameLayout.
		tableParams.gravity = Gravity.START | Gravity.TOP;
		tableParams.leftMargin = sideMargin;
		tableParams.topMargin = topOffset;
		rootLayout.addView(table, tableParams);
	}

	private void buildPlayButton() {
		// A square of two ninths of the width, centred across and centred in the bottom band,
		// since its top is screenHeight - (size + bottomSpace)/2. For example, a 240 px button
		// with bottomSpace 548 on a 1920 px screen gives 1526. It reads bottomSpace, so buildTable
		// must run first.
		int playButtonSize = screenWidth * 2 / 9;
		playButton = new ImageButton(this);
		playButton.setScaleType(ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);

		FrameLayout.LayoutParams playButtonParams = new FrameLayout.LayoutParams(
				playButtonSize, playButtonSize);

		playButtonParams.gravity = Gravity.START | Gravity.TOP;
		playButtonParams.leftMargin = (screenWidth - playButtonSize) / 2;
		playButtonParams.topMargin = screenHeight
				- ((playButtonSize + bottomSpace) / 2);
		rootLayout.addView(playButton, playButtonParams);

		playButton.setOnClickListener(playClickListener);
	}

	private void buildProgressBar() {
		// The strip is 80% of the width and an eighth of that tall, with 1/50 of its width as
		// padding each side. For example, 1080 px gives 864 x 108, padding 17 and progressWidth
		// 864 - 34 = 830.
		int progressWidthTmp = screenWidth * 8 / 10;
		int progressHeight = progressWidthTmp / 8;
		int progressPadding = progressWidthTmp / 50;

		progressLayout = new FrameLayout(this);
		progressIndicator = new ImageView(this);
		progressCenter = new ImageView(this);
		percentText = new TextView(this);

		progressWidth = progressWidthTmp - progressPadding * 2; 

		progressIndicator.setScaleType(ScaleType.FIT_XY);
		progressIndicator.setBackgroundColor(Color.TRANSPARENT);
		progressIndicator.setImageResource(R.drawable.checkup_progress_indicator);

		progressCenter.setScaleType(ScaleType.FIT_XY);
		progressCenter.setBackgroundColor(Color.TRANSPARENT);
		progressCenter.setImageResource(R.drawable.checkup_progress_indicator_center);

		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 14));
		percentText.setTextColor(0xFF446D8C);
		percentText.setGravity(Gravity.CENTER);

		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		progressLayout.addView(progressIndicator, indicatorParams);

		// The fill view starts 1 px wide, so animateProgressBar's X scale factors equal pixel
		// widths.
		FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(1,
				FrameLayout.LayoutParams.MATCH_PARENT);
		centerParams.leftMargin = progressPadding;
		progressLayout.addView(progressCenter, centerParams);
 
		FrameLayout.LayoutParams testParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		testParams.gravity = Gravity.CENTER;
		progressLayout.addView(percentText, testParams);

		FrameLayout.LayoutParams progressLayerParams = new FrameLayout.LayoutParams(
				progressWidthTmp, progressHeight);
		progressLayerParams.gravity = Gravity.START | Gravity.TOP;
		// starts one screen width to the left, off screen
		progressLayerParams.leftMargin = ((screenWidth - progressWidthTmp) / 2)
				- screenWidth;
		// Centred in the bottom band the same way as the play button, so the strip slides into the
		// button's vertical position.
		progressLayerParams.topMargin = screenHeight
				- ((progressHeight + bottomSpace) / 2);
		rootLayout.addView(progressLayout, progressLayerParams);
	}

	private void addWatermark() {
		// A left margin of width/5 equals (width - 3/5 width)/2, which centres it, and its top
		// leaves it flush with the bottom; e.g. 1080 px gives 648 x 162 at left 216.
		int watermarkWidth = screenWidth * 3 / 5;
		int watermarkHeight = watermarkWidth / 4;
		int watermarkMarginLeft = screenWidth / 5;
		int watermarkMarginTop = screenHeight - watermarkHeight;

		ImageView watermark = new ImageView(this);
		watermark.setImageBitmap(DeviceUtil.decodeRawBitmap(this,
				R.drawable.checkup_watermark));

		FrameLayout.LayoutParams watermarkParams = new FrameLayout.LayoutParams(
				watermarkWidth, watermarkHeight);
		watermarkParams.gravity = Gravity.START | Gravity.TOP;
		watermarkParams.leftMargin = watermarkMarginLeft;
		watermarkParams.topMargin = watermarkMarginTop;
		rootLayout.addView(watermark, watermarkParams);
	}

	final void updateResult() {
		int finalBarHeight;
		switch (stage) {
		case 0:
			readMemInfo();
			break;
		case 1:

			// totalMemKb is in kB. Above 1,048,576 kB it shows in GB with two decimals (3,000,000
			// kB gives 2.86 GB), otherwise in whole MB (900,000 kB gives 878 MB). The value is
			// appended to the label's existing text.
			if (totalMemKb > 1024 * 1024) {
				itemLabels[0].setText((itemLabels[0].getText())
						+ " : "
						+ String.format("%.2f", (float) totalMemKb / 1024f
								/ 1024f) + " GB");
			} else {
				itemLabels[0].setText((itemLabels[0].getText()) + " : "
						+ Integer.toString(totalMemKb / 1024) + " MB");
			}

			startMemoryTest(1);
			break;
		case 2:
			if (!allocationOk)
				passIcons[1].setImageResource(R.drawable.checkup_failed_item);

			itemLabels[1].setText((itemLabels[1].getText()) + " : "
					+ Integer.toString(speedMbps) + " MB/s");
			break; 
		default:
			break;
		}
		// Marks row stage-1 done: shows its icon and regrows its bar to the label's current text
		// height, which may have grown from the appended value. finalBarHeight is that growth: a
		// 60 px bar whose text now needs 90 px grows by 30, and the filler shrinks by 30. The
		// filler change is applied only if its height stays non-negative.
		if (stage != 0 && stage <= 3) {
			passIcons[stage - 1].setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemBars[stage - 1]
					.getLayoutParams();
			finalBarHeight = DeviceUtil.measureTextHeight(this,
					itemLabels[stage - 1], contentWidth);

			finalBarHeight -= params.height;

			params.height = DeviceUtil.measureTextHeight(this,
					itemLabels[stage - 1], contentWidth);
			itemBars[stage - 1].setLayoutParams(params);
			// shrink the filler bar by however much the item bar grew
			if (finalBarHeight > 0 && dummyBar != null) {
				params = (RelativeLayout.LayoutParams) dummyBar.getLayoutParams();
				params.height -= finalBarHeight;
				if (params.height >= 0)
					dummyBar.setLayoutParams(params);

			}
		}
	}

	final void slideOut() {
		// One animation is shared by both views. The play button moves a screen width right, off
		// screen, and the progress strip moves from its parked spot a screen width left into the
		// centre. fillAfter is false, so the shift holds only for the 500 ms run;
		// MemorySlideListener receives this activity.
		TranslateAnimation changeAnim = new TranslateAnimation(0, screenWidth,
				0, 0);
		changeAnim.setDuration(500);
		changeAnim.setRepeatCount(0); 
		changeAnim.setFillAfter(false);
		changeAnim.setAnimationListener(new MemorySlideListener(this));
		
		playButton.startAnimation(changeAnim);
		progressLayout.startAnimation(changeAnim);
	}

	/**
	 * Scans each line. The matched lines have a key, spaces, a number and a unit, so splitting on
	 * runs of spaces puts the kB value at index 1. MemTotal is stored; MemFree, Buffers and Cached
	 * are added into freeMemKb. An IOException is swallowed, leaving totalMemKb and availableMb at
	 * their previous values.
	 */
	private void readMemInfo() {
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			String str = localBufferedReader.readLine();
			while (str != null) {
				if (str.startsWith("MemTotal")) {
					totalMemKb = Integer.parseInt(str.split(" +")[1].trim());
				} else if (str.startsWith("MemFree")) {
					freeMemKb += Integer.parseInt(str.split(" +")[1].trim());
				} else if (str.startsWith("Buffers")) {
					freeMemKb += Integer.parseInt(str.split(" +")[1].trim());
				} else if (str.startsWith("Cached")) {
					freeMemKb += Integer.parseInt(str.split(" +")[1].trim());
				}
				str = localBufferedReader.readLine();
			}
			localBufferedReader.close();
			if (totalMemKb > 0) {
				// Runs only when a MemTotal value was read and stores total RAM in MB rounded down
				// to a multiple of 50; e.g. 2,000,000 kB is 1953 MB and is saved as 1950.
				PhoneDoctorDbHelper
						.execSql(
								getApplicationContext(),
								"phonedoctor.db",
								"UPDATE PHONE_INFO SET VALUE='"
										+ Integer.toString(totalMemKb / 1024 / 50 * 50)
										+ "' WHERE KEY='phone_phyMem'");
			}
			Log.d("MEMTest", "MEM_SIZE:" + Integer.toString(totalMemKb));
			Log.d("MEMTest", "MEM_FREE:" + Integer.toString(freeMemKb));

			// 80% of the heap limit minus the heap already in use, in MB
			availableMb = (int) ((Runtime.getRuntime().maxMemory() * 8L / 10L
					- (Runtime.getRuntime().totalMemory() - Runtime
							.getRuntime().freeMemory())) / (1024L * 1024L));
		} catch (IOException localIOException) {
		}
	}

	@Override
	public void onBackPressed() {
		// Returns to MainActivity tagged ITEM_ID 12 and finishes this screen.
		Intent homeIntent = new Intent();
		homeIntent.setClass(TestView_Memory.this, MainActivity.class);
		homeIntent.putExtra("ITEM_ID", 12);
		startActivity(homeIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);

		System.gc();
		// The order matters here. bindViews must precede loadBackground, which draws into
		// backgroundView. measureScreen must precede the builders, which all size from screenWidth
		// and screenHeight. buildTable sets bottomSpace before buildPlayButton and
		// buildProgressBar read it.
		bindViews();
		loadBackground();
		measureScreen();
		addWatermark();
		buildTable();
		buildPlayButton();
		buildProgressBar();
		backButton.setOnClickListener(backClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded background bitmap after the base teardown and drops the reference.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}
}
