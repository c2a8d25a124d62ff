/*
 * Runs a four-step earpiece check-up screen: it builds a header plus four item rows in code, a
 * play button, a progress bar parked off-screen, a warning line and a watermark, then listens for
 * headset plug broadcasts. The step counter currentTest drives showTestResult, which marks a
 * failed row, grows that row to fit its text and starts the next tone through startPlayback.
 * startPlayback prepares a MediaPlayer on the voice-call stream and launches an AudioRecordTask
 * beside it. The listener, handler, runnable and task classes are each built with this activity,
 * and the package-private fields sit alongside them. onCreate must bind views and read the screen
 * metrics before any build method runs, because those methods size everything from screenWidth and
 * screenHeight and add to totalLayout.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.lanlera.PhoneDoctorPlus.util.WaveTable;

import java.io.IOException;

public class TestView_Receiver extends Activity {
	
	
	private ImageButton backButton;
	private FrameLayout totalLayout;
	private ImageView backgroundView;
	private Bitmap backgroundBitmap;
	
	/**
	 * Set in buildTable from the screen size. On a 1080x1920 screen this gives titleMarginTop 160,
	 * bottomSpace 548, leftMargin 54, contentWidth 972 and contentHeight 1212.
	 */
	private int titleMarginTop;
	private int bottomSpace;
	private int leftMargin;
	private int contentWidth;
	private int contentHeight;
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Each of these arrays holds four entries, one per test row, and step n uses index n - 1.
	 */
	TextView itemLabels[];
	ImageView resultIcons[];
	private ImageView itemBoxes[];
	/**
	 * Created only when the four rows leave spare height in the table, so it stays null otherwise;
	 * showTestResult checks for that.
	 */
	private ImageView dummyView;
	ImageView highlightView;
	ProgressBar progressBar;
	
	FrameLayout progressLayout;
	private ImageView progressBackground;
	private ImageView progressIndicator;
	TextView percentText;
	ImageButton playButton;
	TextView warningText;
	
	int screenWidth;
	private int screenHeight;
	private int progressWidth;
	
	/**
	 * Starts at -1 before any step runs. Step 0 only detaches the headset receiver and plays a
	 * tone, and steps 1 to 4 each report on row index step - 1.
	 */
	int currentTest = -1;
	int sampleRate = 44100;
	int bufferSize = 1024;
	/**
	 * Field initializers run in text order, so bufferSize already holds 1024 when the WaveTable is
	 * built.
	 */
	WaveTable audioBuffer = new WaveTable(bufferSize);
	
	MediaPlayer mediaPlayer;
	boolean isPlaying = false;
	
	/**
	 * All four default to false, so showTestResult marks a row as failed unless its flag was set
	 * true before the call.
	 */
	boolean firstPassed = false;
	boolean secondPassed = false;
	boolean thirdPassed = false;
	boolean fourthPassed = false;
	/**
	 * Guards every unregisterReceiver call, which throws if the receiver is not registered. It
	 * becomes true only in onCreate, and only when the device reports a microphone.
	 */
	private boolean receiverRegistered = false;
	
	AudioRecordTask playbackTask;
	float scaleFactor = 5.0f;
	
	static int [] sampleRates = 
	{ 
		44100
		, 24000 
		, 22050
		, 16000
		, 11025
		, 8000 
	};
	
	
	Thread workerThread = null;

	Handler uiHandler = new ReceiverCountdownHandler(this);
	
	Runnable progressRunnable = new ReceiverTickRunnable(this);
	
	private View.OnClickListener backClickListener = new ReceiverBackClickListener(this);
	
	private View.OnClickListener playClickListener = new ReceiverResultClickListener(this);
	
	BroadcastReceiver headsetReceiver = new ReceiverHeadsetReceiver(this);

	/**
	 * Both views get the same +screenWidth move. The progress layout starts one screen width to
	 * the left of centre, so it slides into the middle while the play button slides out to the
	 * right. With fill-after off, the drawn offset is dropped once the animation ends.
	 */
	final void slidePlayButton()
	{
		Animation translate = new TranslateAnimation(0.0f, screenWidth, 0.0f, 0.0f);
		translate.setDuration(500);
		translate.setRepeatCount(0);
		translate.setFillAfter(false);
		translate.setAnimationListener(new ReceiverSlideAnimListener(this));
		playButton.startAnimation(translate);
		progressLayout.startAnimation(translate);
	}
	
	/**
	 * item is 1-based and must be at least 1. The highlight drops by the height of row item - 1,
	 * moving it from that row onto row item; for item 1 it uses itemLabels[0]. From item 4 on,
	 * there is no next row, so the highlight and spinner are hidden instead.
	 */
	final void revealItem(int item)
	{
		float itemHeight = itemLabels[item - 1].getMeasuredHeight();
		
		if(item >= 4)
		{
			highlightView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		else
		{		
			Animation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, itemHeight);
			translate.setDuration(500);
			translate.setRepeatCount(0);
			translate.setFillAfter(false);
			translate.setAnimationListener(new ReceiverLayoutAnimListener(this, item));
			highlightView.startAnimation(translate);

			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Steps 1 to 3 and step 0 go on to start the next tone. Step 4 is the last one: it only marks
	 * its row and starts nothing.
	 */
	final void showTestResult()
	{
		switch(currentTest)
		{
		case 0:
			if(receiverRegistered)
			{
				unregisterReceiver(headsetReceiver);
			}
			
			receiverRegistered = false;
			startPlayback();
			
			break;
		
		case 1:
			if(!firstPassed)
			{
				resultIcons[0].setImageResource(R.drawable.checkup_failed_item);
			}
			
			startPlayback();
			break;
		
		case 2:
			if(!secondPassed)
			{
				resultIcons[1].setImageResource(R.drawable.checkup_failed_item);
			}
			
			startPlayback();
			break;
			
		case 3:
			if(!thirdPassed)
			{
				resultIcons[2].setImageResource(R.drawable.checkup_failed_item);
			}
			
			startPlayback();
			break;
			
		case 4:
			if(!fourthPassed)
			{
				resultIcons[3].setImageResource(R.drawable.checkup_failed_item);
			}
			break;
			
		default:
			break;
		}
		
		// For steps 1 to 4 this shows the row icon and resizes that row's box to the current text
		// height.
		if(currentTest != 0
			&& currentTest <= 4)
		{
			resultIcons[currentTest - 1].setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemBoxes[currentTest - 1].getLayoutParams();
			
			// diff is how much the box must grow, for example text measuring 90 against a 60 px
			// box gives 30. The filler below then shrinks by 30 so the table stays near
			// contentHeight, but only while its height remains non-negative.
			int diff = DeviceUtil.measureTextHeight(TestView_Receiver.this, itemLabels[currentTest - 1], contentWidth) - params.height;
			
			params.height = DeviceUtil.measureTextHeight(this, itemLabels[currentTest - 1], contentWidth);
			itemBoxes[currentTest - 1].setLayoutParams(params);
			
			if(diff > 0)
			{
				if(dummyView != null)
				{
					RelativeLayout.LayoutParams dummyParams = (RelativeLayout.LayoutParams)dummyView.getLayoutParams();
					dummyParams.height -= diff;
					
					if(dummyParams.height >= 0)
					{
						dummyView.setLayoutParams(dummyParams);
					}
				}
			}
		}
	}
	
	/**
	 * Any running task is cancelled first, so only one AudioRecordTask runs at a time. Steps other
	 * than 0 to 3 get a null uri.
	 */
	private void startPlayback()
	{
		if(isPlaying && playbackTask != null)
		{
			if(playbackTask.isCancelled() == false)
			{
				playbackTask.cancel(true);
				isPlaying = false;
			}
		}
		
		Uri uri = null;
		
		mediaPlayer = new MediaPlayer();
		
		// raw tone resource for the current test step
		switch(currentTest)
		{
		case 0:
			uri = Uri.parse("android.resource://" + this.getPackageName() + "/2131034114");
			break;
		case 1:
			uri = Uri.parse("android.resource://" + this.getPackageName() + "/2131034113");
			break;
		case 2:
			uri = Uri.parse("android.resource://" + this.getPackageName() + "/2131034115");
			break;
		case 3:
			uri = Uri.parse("android.resource://" + this.getPackageName() + "/2131034112");
			break;
		default:
			uri = null;
			break;
		}

		
		try 
		{
			mediaPlayer.setDataSource(this, uri);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// MediaPlayer only honours the stream type when it is set before prepare. The voice-call
		// stream is the one phones route to the earpiece rather than the loudspeaker.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		
		// The task is started before prepare. isPlaying marks it so the next startPlayback cancels
		// it.
		isPlaying = true;
		playbackTask = new AudioRecordTask(this);
		playbackTask.execute();

		try 
		{
			mediaPlayer.prepare();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
		
			// When prepare fails with IOException, the player is released and no completion
			// listener is attached.
			e1.printStackTrace();
			mediaPlayer.release();	
			return;
		}
		
		mediaPlayer.setOnCompletionListener(new ReceiverPlaybackCompletionListener(this));
		
		// This method only prepares the player; start() is not called here.
		mediaPlayer.setVolume(1F, 1F);
	}	
	
	/**
	 * The indicator view is 1 px wide, so scaling x by a fraction times progressWidth yields that
	 * many pixels, pivoting on the left edge. With progressWidth 830, start 0.25 and end 0.5, the
	 * bar grows from about 207 to 415 px, and fill-after keeps it there.
	 */
	final void animateProgressScale(float start, float end)
	{
		ScaleAnimation scale = new ScaleAnimation(start * progressWidth, end * progressWidth, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		scale.setDuration(300);
		scale.setRepeatCount(0);
		scale.setFillAfter(true);
		scale.setAnimationListener(new ReceiverHideAnimListener(this));
		progressIndicator.startAnimation(scale);
	}

	private void bindViews()
	{
		totalLayout = (FrameLayout)findViewById(R.id.totalLayout);
		backgroundView = (ImageView)findViewById(R.id.background);
		backButton = (ImageButton)findViewById(R.id.backBtn);
	}
	
	private void setupBackground()
	{
		backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
		backgroundView.setImageBitmap(backgroundBitmap);		
	}
	
	private void readScreenMetrics()
	{
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	/**
	 * The rows are chained with RelativeLayout BELOW rules. The header has id 100000 and the rows
	 * get 100001 to 100004, each placed below the previous id.
	 */
	private void buildTable()
	{		
		RelativeLayout contentLayout = new RelativeLayout(this);
		
		titleMarginTop = screenHeight / 12;
		bottomSpace = screenHeight * 2 / 7;
		leftMargin = (screenWidth * 10 / 100) / 2;
		contentWidth = screenWidth * 90 / 100;
		contentHeight = screenHeight - titleMarginTop - bottomSpace;
		
		int bottomId = 0;
		int totalHeight = 0;

		TextView headLabel = new TextView(this);
		headLabel.setText(DeviceUtil.getStringResId(this, "LOCALIZE_RECEIVERTEST_TABLEHEAD"));
		headLabel.setPadding(20, 25, 20, 25);	
		headLabel.setId(100000);
		headLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
		headLabel.setTextColor(0xFF446D8C);
		contentLayout.addView(headLabel, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView headBackground = new ImageView(this);
		headBackground.setScaleType(ScaleType.FIT_XY);
		headBackground.setBackgroundColor(Color.TRANSPARENT);
		headBackground.setImageResource(R.drawable.checkup_white_box_body_with_line);		
		
		RelativeLayout.LayoutParams relBackParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT
																			, DeviceUtil.measureTextHeight(this, headLabel, contentWidth));
		
		relBackParams.addRule(RelativeLayout.ALIGN_TOP, headLabel.getId());
		contentLayout.addView(headBackground, relBackParams);
		
		totalHeight += 0;
		
		totalHeight += headLabel.getMeasuredHeight();
		
		headLabel.bringToFront();

		itemLabels = new TextView[4];
		resultIcons = new ImageView[4];
		itemBoxes = new ImageView[itemLabels.length];
		
		bottomId = headLabel.getId();
		
		for(int i = 0; i < itemLabels.length; i++)
		{
			itemLabels[i] = new TextView(this);
			itemLabels[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_RECEIVERTEST_ITEM0" + Integer.toString(i + 1)));
			itemLabels[i].setPadding(120, 25, 20, 25);	
			itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11));
			itemLabels[i].setTextColor(0xFF446D8C);
			itemLabels[i].setId(bottomId + 1);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			
			relParams.addRule(RelativeLayout.BELOW, bottomId);
			contentLayout.addView(itemLabels[i], relParams);
			// measure(0, 0) uses an UNSPECIFIED spec, so getMeasuredHeight returns a real value
			// before layout. The running total and the icon margins depend on that value.
			itemLabels[i].measure(0, 0);
			headLabel.getId();
			
			// A single highlight is created, aligned to the first row and hidden; revealItem later
			// slides it down row by row.
			if(i == 0)
			{
				highlightView = new ImageView(this);
				highlightView.setScaleType(ScaleType.FIT_XY);
				highlightView.setBackgroundColor(Color.TRANSPARENT);		
				highlightView.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
				
				RelativeLayout.LayoutParams relKeyParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT
																					, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));

				relKeyParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
				contentLayout.addView(highlightView, relKeyParams);
				highlightView.setVisibility(View.GONE);
			}
			
			// Each box is aligned to the top of its label and sized to the label's text height.
			// bringToFront then keeps the text drawn over the box.
			itemBoxes[i] = new ImageView(this);
			itemBoxes[i].setScaleType(ScaleType.FIT_XY);
			itemBoxes[i].setBackgroundColor(Color.TRANSPARENT);
			itemBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
			RelativeLayout.LayoutParams relCellParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT
					, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
			
			relCellParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			contentLayout.addView(itemBoxes[i], relCellParams);
			
			itemLabels[i].bringToFront();
			
			bottomId = itemLabels[i].getId();
			
			totalHeight += itemLabels[i].getMeasuredHeight();

			resultIcons[i] = new ImageView(this);
			resultIcons[i].setScaleType(ScaleType.CENTER_INSIDE);
			resultIcons[i].setBackgroundColor(Color.TRANSPARENT);
			resultIcons[i].setImageResource(R.drawable.checkup_passed_item);
			
			
			// The icon is a square half the row's text height on a side and is inset a quarter of
			// the measured height from the top-left. A 100 px row gives a 50 px icon inset by 25.
			RelativeLayout.LayoutParams resParams = new RelativeLayout.LayoutParams(DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2
																				, DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2);
			
			resParams.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
			
			resParams.leftMargin = itemLabels[i].getMeasuredHeight() / 4;
			resParams.topMargin = itemLabels[i].getMeasuredHeight() / 4;
			
			resultIcons[i].setVisibility(View.GONE);
			contentLayout.addView(resultIcons[i], resParams);
			
			if(i == 0)
			{
				progressBar = new ProgressBar(this);
				progressBar.setBackgroundColor(Color.TRANSPARENT);
				progressBar.setVisibility(View.GONE);
				// The spinner reuses the first row's icon params, so it occupies the same slot as
				// that icon.
				contentLayout.addView(progressBar, resParams);
			}
		}

		
		// The filler takes up whatever height the header and rows leave of contentHeight, for
		// example 1212 - 500 = 712. It is skipped when the rows already fill or exceed that
		// height.
		int dummyHeight = contentHeight - totalHeight;
		
		if(dummyHeight > 0)
		{
			dummyView = new ImageView(this);
			dummyView.setScaleType(ScaleType.FIT_XY);
			dummyView.setBackgroundColor(Color.TRANSPARENT);		
			dummyView.setImageResource(R.drawable.checkup_white_box_body_dummy);
			
			RelativeLayout.LayoutParams relDumParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, dummyHeight);
			relDumParams.addRule(RelativeLayout.BELOW, bottomId);
			contentLayout.addView(dummyView, relDumParams);
		}
		
		FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		childParams.gravity = Gravity.TOP | Gravity.START;
		
		childParams.leftMargin = leftMargin;
		childParams.topMargin = titleMarginTop;
		totalLayout.addView(contentLayout, childParams);
	}
	
	/**
	 * playDim is 2/9 of the width. On a 1080x1920 screen it is 240 with a top margin of 1920 -
	 * (240 + 548) / 2 = 1526, which centres the button at 1646. That point sits midway between
	 * 1920 - 548 = 1372 and 1920, the middle of the bottom band.
	 */
	private void buildPlayButton()
	{
		int playDim = screenWidth * 2 / 9;
		
		playButton = new ImageButton(this);
		playButton.setScaleType(ScaleType.FIT_XY);
		playButton.setBackgroundColor(Color.TRANSPARENT);
		playButton.setPadding(0, 0, 0, 0);
		playButton.setImageResource(R.drawable.checkup_play_btn);
		
		FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(playDim, playDim);
		childParams.gravity = Gravity.TOP | Gravity.START;
		
		childParams.leftMargin = (screenWidth - playDim) / 2;
		childParams.topMargin = screenHeight - (playDim + bottomSpace) / 2;
		
		totalLayout.addView(playButton, childParams);
		
		playButton.setOnClickListener(playClickListener);
	}
	
	/**
	 * On a 1080 px width this gives 864x108 with margin 17, so progressWidth is 830. The left
	 * margin is (1080 - 864) / 2 - 1080 = -972, which keeps the bar off-screen until
	 * slidePlayButton moves it right by 1080 to 108.
	 */
	private void buildProgressBar()
	{
		int width = screenWidth * 8 / 10;
		int height = width / 8;
		int margin = width / 50;
		
		progressLayout = new FrameLayout(this);
		progressBackground = new ImageView(this);
		progressIndicator = new ImageView(this);
		percentText = new TextView(this);

		progressWidth = width - margin * 2;
		
		progressBackground.setScaleType(ScaleType.FIT_XY);
		progressBackground.setBackgroundColor(Color.TRANSPARENT);
		progressBackground.setImageResource(R.drawable.checkup_progress_indicator);
		progressIndicator.setScaleType(ScaleType.FIT_XY);
		progressIndicator.setBackgroundColor(Color.TRANSPARENT);
		progressIndicator.setImageResource(R.drawable.checkup_progress_indicator_center);
		
		percentText.setText("0%");
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
		percentText.setTextColor(0xFF446D8C);
		percentText.setGravity(Gravity.CENTER);
		
		FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		progressLayout.addView(progressBackground, bgParams);
		
		FrameLayout.LayoutParams indiParams = new FrameLayout.LayoutParams(1, LayoutParams.FILL_PARENT);
		indiParams.leftMargin = margin;
		progressLayout.addView(progressIndicator, indiParams);
		
		FrameLayout.LayoutParams perParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		perParams.gravity = Gravity.CENTER;
		progressLayout.addView(percentText, perParams);
		
		FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(width, height);
		parentParams.gravity = Gravity.TOP | Gravity.START;
		parentParams.leftMargin = (screenWidth - width) / 2 - screenWidth;
		parentParams.topMargin = screenHeight - (height + bottomSpace) / 2;
		totalLayout.addView(progressLayout, parentParams);
	}
	
	/**
	 * The watermark is 3/5 of the width and a quarter as tall, centred horizontally and touching
	 * the bottom edge. On 1080x1920 that is 648x162 at 216, 1758.
	 */
	private void addWatermark()
	{
		int width = screenWidth * 3 / 5;
		int height = width / 4;
		
		int paddingLeft = screenWidth / 5;
		int paddingTop = screenHeight - height;
		
		ImageView watermark = new ImageView(this);
		watermark.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.gravity = Gravity.TOP | Gravity.START;
		params.leftMargin = paddingLeft;
		params.topMargin = paddingTop;
		
		totalLayout.addView(watermark, params);
	}
	
	/**
	 * The warning is full width and an eighth of the height tall, centred in the bottom band with
	 * the same formula as the play button. It starts hidden.
	 */
	private void buildWarningText()
	{
		int width = screenWidth;
		int height = screenHeight / 8;
		
		int paddingLeft = 0;
		int paddingTop = screenHeight - (height + bottomSpace) / 2;
		
		warningText = new TextView(this);
		warningText.setText(R.string.LOCALIZE_SPKTEST_WARN);
		
		warningText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14));
		warningText.setTextColor(0xFF446D8C);		
		warningText.setGravity(Gravity.CENTER);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = paddingLeft;
		params.topMargin = paddingTop;
		
		totalLayout.addView(warningText, params);
		warningText.setVisibility(View.GONE);
	}
	
	/**
	 * The headset receiver is detached before leaving, then MainActivity is opened with the
	 * ITEM_ID extra and this activity is finished.
	 */
	@Override
	public void onBackPressed()
	{
		if(receiverRegistered)
		{
			unregisterReceiver(headsetReceiver);
		}
		
		receiverRegistered = false;
		
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);  
		intent.putExtra("ITEM_ID", 31);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the window rejects the
		// request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
										, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
		setContentView(R.layout.testview_table);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		bindViews();		
		setupBackground();
		readScreenMetrics();
		
		addWatermark();
		
		buildTable();
		buildPlayButton();
		buildProgressBar();
		buildWarningText();
		
		backButton.setOnClickListener(backClickListener);
		
		// With no microphone, a dialog that cannot be dismissed by an outside touch is shown and
		// no headset receiver is registered. Otherwise the receiver is registered and the flag is
		// set so later unregistering is allowed.
		if(!DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_MICROPHONE))
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			
			dialog.setTitle(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_TITLE);
			dialog.setMessage(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT);
			dialog.setPositiveButton(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_OK
									, new ReceiverExitDialogListener(this));
			
			AlertDialog dialog2 = dialog.create();
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}
		else
		{
			IntentFilter intent = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
			registerReceiver(headsetReceiver, intent);
			
			receiverRegistered = true;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Frees the bitmap decoded in setupBackground. onCreate always sets it, so it is not null
		// here.
		backgroundBitmap.recycle();
		backgroundBitmap = null;
	}
}
