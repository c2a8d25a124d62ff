/*
 * Builds a full-screen portrait Wi-Fi check screen in code: a four-row result table, a play
 * button, a progress bar parked off-screen, warning text and a watermark, all placed on
 * totalLayout with absolute margins. onCreate calls its builders in a fixed order because later
 * sizes depend on screen metrics and on bottomMargin. With Wi-Fi present it starts a one-time
 * detect thread; without it a dialog sends the user back. The ticker thread and the UI thread
 * share the state, scale, wifiInfoLoaded and publicIp fields. updateItemResult switches on state:
 * state 0 gathers data, and states 1 to 4 write rows 0 to 3.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

public class TestView_WiFi extends Activity {
	/**
	 * Root frame from the layout; every generated view is added here with gravity START|TOP and
	 * pixel margins.
	 */
	private FrameLayout   totalLayout;
	
	private ImageView     background;
	/**
	 * Decoded in loadBackgroundImage and recycled in onDestroy.
	 */
	private Bitmap	 	  bgBitmap;
	private ImageButton   backBtn;
	
	/**
	 * Assigned only inside getWiFiInfo, so it stays null until state 0 has been handled.
	 */
	WifiManager wifiManager;
	private WifiInfo wifiInfo;//Wifi信息

	private int           topMargin;		//表格的上边距，包括空出的空间大小
	private int           bottomMargin;		//表格底边表格的空出空间大小
	private int           leftMargin;		//左边距
	private int           tableWidth;		//表格宽度
	private int           tableHeight;		//表格高度
	ImageButton           playBtn;
	ImageView			  box_highlight;	//高亮框
	/**
	 * One background frame per row; updateItemResult grows a frame when its row's text gets
	 * taller.
	 */
	private ImageView[]	  box;
	/**
	 * Fills the table below the last row; it stays null when the rows already use all of
	 * tableHeight.
	 */
	private ImageView	  box_dummy;//空白框
	/**
	 * Hidden until the row's step is done; rows 1 and 3 switch to the failed icon on failure.
	 */
	ImageView[]		  	  checkmark;
	TextView[]		  	  infoName;
	ProgressBar			  progressSpin;//等待动画
	private ImageView	  pbarIndcator;//进度条指示器
	private ImageView	  pbarCenter;//仅用来显示一个白条
	TextView			  pbarPercent;//当前完成百分比

	/**
	 * Inner bar length after trimming mp from each side. pbarCenter is 1 px wide, so this also
	 * works as the full-width X scale factor.
	 */
	private int			  pbarLength;//长度	
	FrameLayout			  pbar;//进度条根容器
	TextView			  warnText;//底部警告文字

	int					  screenWidth;
	private int           screenHeight;
	private DisplayMetrics dm = new DisplayMetrics();//像素参数

	/**
	 * -1 before the test starts. The ticker loops until it reaches 4, and updateItemResult reads
	 * it.
	 */
	int state               = -1;
	/**
	 * This class only ever sets it false, at the end of getWiFiInfo, in both branches.
	 */
	boolean wifiInfoLoaded = true;
	
	/**
	 * Cleared when there is no active connection, when the Wi-Fi IP is zero, or when more than 100
	 * new packet errors appear. Nothing here sets it back to true.
	 */
	boolean isAllPassed    = true;//是否成功
	float   scale		   = 1.0f;
	
	//状态数据
	private String ipAddr   = "-";
	/**
	 * Written by getWiFiInfo on the no-connection path and by IPDetectTask.onPostExecute; row 2
	 * shows whatever value it holds at that moment.
	 */
	String publicIp  = "-";
	private String mac      = "-";
	private String ssid     = "-";
	private int    linkSpeed;
	/**
	 * Summed Wi-Fi error counters taken at state 0 and state 3; state 4 judges their difference.
	 */
	private int    errPktCount1 = 0;
	private int    errPktCount2 = 0;
	
	Thread thread = null;
	/**
	 * Non-null once the detect thread has been started, so startDetec runs it only once.
	 */
	private Thread wifiThread  = null;
	/**
	 * Runs on the UI thread. Each message takes 0.1 off scale, and when scale reaches zero after
	 * getWiFiInfo has run the next step starts. With the 100 ms ticker a step lasts a little over a
	 * second.
	 */
	Handler handler = new WiFiProgressHandler(this);
	/**
	 * Reaching state 4 is the loop's only way out; an interrupt is logged and ticking continues.
	 */
	Runnable ticker = new Runnable(){
		@Override
		public void run() {
			while (state < 4) {
				handler.sendEmptyMessage(0);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}}};

	//----------------------------------------------------- Back --------//
	private OnClickListener BackListener = new OnClickListener() { 
		public void onClick(View v) {
			onBackPressed();
		}
	};

	private OnClickListener playBtnClick = new WiFiResultClickListener(this);

	/**
	 * The view is 1 px wide, so an X factor of pbarLength*f draws it f of the bar's length. With
	 * pbarLength 830, going from 0.25 to 0.5 widens it from 207.5 to 415 px. The pivot at 0 makes
	 * it grow from the left edge, and fill-after keeps the final width.
	 */
	final void startScaleAnimation(float from, float to){
		ScaleAnimation scaleAnim = new ScaleAnimation(pbarLength*from, pbarLength*to, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		scaleAnim.setDuration(300);
		scaleAnim.setRepeatCount(0);
		scaleAnim.setFillAfter(true);
		scaleAnim.setAnimationListener(new WiFiFadeListener(this));
		pbarCenter.startAnimation(scaleAnim);
	}

	/**
	 * Enables the play button only while Wi-Fi is on; the detect thread polls it until the test
	 * starts.
	 */
	Handler statusHandler = new WiFiStateHandler(this);
		private Runnable detectRunnable = new WiFiStartRunnable(this);
		/**
		 * Called only from onCreate, and only on devices that report the Wi-Fi feature.
		 */
		private void startDetec(){
			if(wifiThread == null){
				Log.d("WIFITest","startDetecWiFi");
				wifiThread = new Thread(detectRunnable);
				wifiThread.start();
			}
		}

		/**
		 * i is 1-based and must be 1 to 4, because it reads infoName[i-1]. For i of 4 or more, the
		 * highlight and spinner are just hidden. Otherwise the highlight slides down by row i-1's
		 * height, measured when the table was built, over 500 ms. It has no fill-after, so the
		 * drawn offset is dropped when the animation ends.
		 */
		final void revealItem(int i){
			//执行第i项
			float h = infoName[i-1].getMeasuredHeight();
			if(i >= 4){
				box_highlight.setVisibility(View.GONE);
				progressSpin.setVisibility(View.GONE);
			}else{
				TranslateAnimation traAnim = new TranslateAnimation(0, 0, 0, h);
				traAnim.setDuration(500);
				traAnim.setRepeatCount(0);
				traAnim.setFillAfter(false);
				traAnim.setAnimationListener(new WiFiSlideListener(this, i));
				box_highlight.startAnimation(traAnim);
				progressSpin.setVisibility(View.GONE);
			}
		}


		/**
		 * Needs initControl first, because it draws into background.
		 */
		private void loadBackgroundImage() {
			//Load Image
			bgBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
			background.setImageBitmap(bgBitmap);	
		}

		/**
		 * Must run before the builders below; every size and margin is derived from these two
		 * values.
		 */
		private void getScreenMetrcs() {
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

		}
		private void initControl() {
			totalLayout = (FrameLayout)findViewById(R.id.totalLayout);
			background = (ImageView)findViewById(R.id.background);
			backBtn = (ImageButton)findViewById(R.id.backBtn);
			backBtn.setOnClickListener(BackListener);
		}



		/**
		 * Builds a RelativeLayout of a header (id 100000) and four rows (ids 100001 to 100004),
		 * each row placed below the one before. Each row gets a text, a frame aligned to its top
		 * with the height from measureTextHeight, and a hidden checkmark. The text is then brought
		 * to the front so the frame doesn't cover it. The sum of measured heights decides the
		 * filler below the rows.
		 */
		private void addInfoTable(){
			RelativeLayout table = new RelativeLayout(this);//总容器

			{
				// On a 1080x1920 screen this gives topMargin 160, bottomMargin 548, leftMargin 54,
				// a table 972 wide and 1920-160-548 = 1212 tall. The bottom band of 548 px is
				// where the button, bar and warning text sit.
				topMargin = screenHeight/12;//顶部空白
				bottomMargin = screenHeight * 2/7;//底部参数
				leftMargin = screenWidth * 10/100/2;

				tableWidth = screenWidth * 90/100;
				tableHeight = screenHeight-topMargin-bottomMargin;
			}

			//表头
			TextView table_head = new TextView(this);
			table_head.setText(DeviceUtil.getStringResId(this, "LOCALIZE_WIFITEST_TABLEHEAD"));
			table_head.setPadding(20, 25, 20, 25);
			// Fixed base id; each row takes the next id, which the BELOW rules chain on.
			table_head.setId(100000);
			table_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(dm, 11));
			table_head.setTextColor(0xFF446D8C);
			table.addView(table_head, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			//表体的第一项
			ImageView body = new ImageView(this);//显示一个弹性图框
			{
				body.setScaleType(ScaleType.FIT_XY);
				body.setBackgroundColor(Color.TRANSPARENT);
				body.setImageResource(R.drawable.checkup_white_box_body_with_line);

				RelativeLayout.LayoutParams _p = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DeviceUtil.measureTextHeight(this, table_head, tableWidth) );

				_p.addRule(RelativeLayout.ALIGN_TOP, table_head.getId());
				table.addView(body, _p);
			}

			int h = 0;
			h += table_head.getMeasuredHeight();
			table_head.bringToFront();//不能阻挡文字

			//具体指标
			infoName = new TextView[4];
			checkmark = new ImageView[4];

			box = new ImageView[4];

			
			int id = table_head.getId();

			for(int i = 0; i < 4; i++){
				infoName[i] = new TextView(this);
				// i+1 builds the keys ITEM01 to ITEM04.
				infoName[i].setText(DeviceUtil.getStringResId(this, "LOCALIZE_WIFITEST_ITEM0"+Integer.toString(i+1)));
				// The 120 px left padding leaves room for the checkmark and spinner drawn over the
				// row's start.
				infoName[i].setPadding(120, 25, 20, 25);
				infoName[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(dm, 11));
				infoName[i].setTextColor(0xFF446D8C);
				infoName[i].setId(id+1);
				{
					RelativeLayout.LayoutParams _p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					_p.addRule(RelativeLayout.BELOW, id);

					table.addView(infoName[i], _p);
				}

				// A zero spec means UNSPECIFIED, so the text gets a measured height before any
				// layout pass. The checkmark inset, the h sum and revealItem all read that height.
				infoName[i].measure(0, 0);//measure!!!

				//高亮


				if (i == 0) {
					box_highlight = new ImageView(this);//显示一个弹性图框
					box_highlight.setScaleType(ScaleType.FIT_XY);
					box_highlight.setBackgroundColor(Color.TRANSPARENT);
					box_highlight.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);

					RelativeLayout.LayoutParams _p = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							DeviceUtil.measureTextHeight(this, infoName[i], tableWidth) );

					_p.addRule(RelativeLayout.ALIGN_TOP, infoName[i].getId());
					table.addView(box_highlight, _p);

					box_highlight.setVisibility(View.GONE);
				}

				box[i] = new ImageView(this);//显示一个弹性图框
				{
					box[i].setScaleType(ScaleType.FIT_XY);
					box[i].setBackgroundColor(Color.TRANSPARENT);
					box[i].setImageResource(R.drawable.checkup_white_box_body_with_line);

					RelativeLayout.LayoutParams _p = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							DeviceUtil.measureTextHeight(this, infoName[i], tableWidth) );

					_p.addRule(RelativeLayout.ALIGN_TOP, infoName[i].getId());
					table.addView(box[i], _p);
				}

				infoName[i].bringToFront();//不能阻挡文字
				// The next row and the filler are placed below this id.
				id = infoName[i].getId();

				h += infoName[i].getMeasuredHeight();

				//checkmark
				{
					checkmark[i] = new ImageView(this);
					checkmark[i].setScaleType(ScaleType.CENTER_INSIDE);
					checkmark[i].setBackgroundColor(Color.TRANSPARENT);
					checkmark[i].setImageResource(R.drawable.checkup_passed_item);

					// The checkmark box is half the row's text height and inset by a quarter of
					// the measured height. A 100 px row gives a 50x50 icon 25 px in from the
					// top-left.
					RelativeLayout.LayoutParams _p = new RelativeLayout.LayoutParams(
							DeviceUtil.measureTextHeight(this, infoName[i], tableWidth)/2,
							DeviceUtil.measureTextHeight(this, infoName[i], tableWidth)/2 );

					_p.addRule(RelativeLayout.ALIGN_TOP, infoName[i].getId());
					_p.leftMargin = infoName[i].getMeasuredHeight()/4;
					_p.topMargin = infoName[i].getMeasuredHeight()/4;
					checkmark[i].setVisibility(View.GONE);
					table.addView(checkmark[i], _p);

					// The spinner reuses the first checkmark's params, so it sits on the same
					// spot.
					if(i == 0){
						progressSpin = new ProgressBar(this);
						progressSpin.setBackgroundColor(Color.TRANSPARENT);
						progressSpin.setVisibility(View.GONE);
						table.addView(progressSpin, _p);
					}
				}
			}

			// Space left after the header and rows. If the rows overflow, no filler is made and
			// box_dummy stays null.
			int d = tableHeight - h;
			if(d > 0){
				box_dummy = new ImageView(this);
				{
					box_dummy.setScaleType(ScaleType.FIT_XY);
					box_dummy.setBackgroundColor(Color.TRANSPARENT);
					box_dummy.setImageResource(R.drawable.checkup_white_box_body_dummy);

					RelativeLayout.LayoutParams _p = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							d);

					_p.addRule(RelativeLayout.BELOW,id);

					table.addView(box_dummy, _p);
				}
			}

			{
				FrameLayout.LayoutParams C_table = new FrameLayout.LayoutParams(tableWidth, tableHeight);
				C_table.gravity = Gravity.START|Gravity.TOP;
				C_table.leftMargin = leftMargin;
				C_table.topMargin  = topMargin;
				totalLayout.addView(table, C_table);
			}

		}

	/**
	 * Needs bottomMargin from addInfoTable. On 1080x1920 the button is 240 px square at left 420
	 * and top 1920-(240+548)/2 = 1526, which centres it in the bottom band.
	 */
	private void showButton() {
		int playBtnLength = screenWidth*2/9;

		playBtn = new ImageButton(this);
		{
			playBtn.setScaleType(ScaleType.FIT_XY);
			playBtn.setBackgroundColor(Color.TRANSPARENT);
			playBtn.setPadding(0, 0, 0, 0);
			playBtn.setImageResource(R.drawable.checkup_play_btn);
			FrameLayout.LayoutParams C_playBtn = new FrameLayout.LayoutParams(playBtnLength, playBtnLength);

			C_playBtn.gravity = Gravity.START|Gravity.TOP;
			C_playBtn.leftMargin = (screenWidth-playBtnLength)/2;
			C_playBtn.topMargin  = screenHeight-(playBtnLength+bottomMargin)/2;
			totalLayout.addView(playBtn, C_playBtn);
		}
		playBtn.setOnClickListener(playBtnClick);
	}

	/**
	 * One shared animation moves the play button and the progress bar right by one screen width.
	 * The button leaves, and the bar, parked a screen to the left, enters. After the last step the
	 * same slide brings the button back for the tap that opens the result.
	 */
	final void slideOut(){
		// Both views share this one animation object, so they move in step.
		TranslateAnimation traAnim = new TranslateAnimation(0, screenWidth, 0, 0);
		traAnim.setDuration(500);
		traAnim.setRepeatCount(0);
		traAnim.setFillAfter(false);
		traAnim.setAnimationListener(new WiFiSwapListener(this));
		playBtn.startAnimation(traAnim);
		pbar.startAnimation(traAnim);
	}

	private void showProgressBar(){
		// On a 1080 px wide screen: pbarLength 864, height 108, mp 17. The trimmed inner length is
		// 830, and the outer width 830+34 is back to 864.
		pbarLength = screenWidth * 8/10;
		int barWHratio = 8;
		int pbarHeight = pbarLength/barWHratio;
		int mp         = pbarLength/50;

		pbar = new FrameLayout(this);
		pbarIndcator = new ImageView(this);
		pbarCenter   = new ImageView(this);
		pbarPercent  = new TextView(this);

		pbarLength -= mp*2;//渐变达到边缘一点点

		{
			pbarIndcator.setScaleType(ScaleType.FIT_XY);
			pbarIndcator.setBackgroundColor(Color.TRANSPARENT);
			pbarIndcator.setImageResource(R.drawable.checkup_progress_indicator);

			pbarCenter.setScaleType(ScaleType.FIT_XY);
			pbarCenter.setBackgroundColor(Color.TRANSPARENT);
			pbarCenter.setImageResource(R.drawable.checkup_progress_indicator_center);	

			pbarPercent.setText("0%");
			pbarPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(dm, 14));
			pbarPercent.setTextColor(0xFF446D8C);
			pbarPercent.setGravity(Gravity.CENTER);

			FrameLayout.LayoutParams _pBar_a = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			pbar.addView(pbarIndcator, _pBar_a);

			//进度条中心背景
			FrameLayout.LayoutParams _pBar_b = new  FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT);
			_pBar_b.leftMargin = mp;
			pbar.addView(pbarCenter, _pBar_b);

			//进度数字
			FrameLayout.LayoutParams _pBar_c = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			_pBar_c.gravity = Gravity.CENTER_VERTICAL;
			_pBar_c.gravity |= Gravity.CENTER_HORIZONTAL;
			pbar.addView(pbarPercent, _pBar_c);

			FrameLayout.LayoutParams C_pBar = new FrameLayout.LayoutParams(pbarLength+mp*2, pbarHeight);
			C_pBar.gravity = Gravity.START|Gravity.TOP;
			// The centred left margin minus one screen width keeps the bar just off the left edge.
			// On 1080 px that is 108-1080 = -972, until slideOut moves it on.
			C_pBar.leftMargin = (screenWidth-pbarLength-mp*2)/2 - screenWidth;//先不显示
			C_pBar.topMargin  = screenHeight-(pbarHeight+bottomMargin)/2;
			totalLayout.addView(pbar, C_pBar);
		}
	}

	/**
	 * Full-width warning text, screenHeight/8 tall, centred in the bottom band. It shares that
	 * centre with the button and bar.
	 */
	private void showTipmark(){
		//底部警告文字
		int w = screenWidth;
		int h = screenHeight/8;
		{			
			warnText = new TextView(this);
			{
				warnText.setText(R.string.LOCALIZE_WIFITEST_WARN);
				warnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(dm, 14));
				warnText.setTextColor(0xFF446D8C);
				warnText.setGravity(Gravity.CENTER);

				FrameLayout.LayoutParams warnParam = new FrameLayout.LayoutParams( w, h);
				warnParam.leftMargin = 0;
				warnParam.topMargin = screenHeight-(h+bottomMargin)/2;
				totalLayout.addView(warnText, warnParam);

			}		
		}
	}
	/**
	 * Watermark 3/5 of the screen wide and a quarter of that tall, horizontally centred, with its
	 * bottom on the screen's bottom edge. On 1080x1920 that is 648x162 at left 216, top 1758.
	 */
	private void showTipMark() {
		//水印
		int Wd = screenWidth*3/5;
		int Hd = Wd/4;
		int logoLeftMargin = screenWidth/5;
		{
			int h = screenHeight-Hd;
			//mark
			ImageView mark = new ImageView(this);
			mark.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));
			FrameLayout.LayoutParams logoPrama = new FrameLayout.LayoutParams(Wd, Hd);
			logoPrama.gravity = Gravity.START|Gravity.TOP;
			logoPrama.leftMargin = logoLeftMargin;
			logoPrama.topMargin = h;//屏幕底部
			totalLayout.addView(mark, logoPrama);

		}
	}

	/**
	 * State 0 gathers data without touching any row. States 1 to 4 append to row state-1, so each
	 * state must be handled only once or the text repeats. Then the row's checkmark is shown, its
	 * frame grows to the new text height, and the filler shrinks by the same amount, so the table
	 * keeps its height.
	 */
	final void updateItemResult(){

		switch(state){
		
		case 0:
			// Taken before getWiFiInfo so the state 4 difference covers the whole test.
			errPktCount1 = getErrPakt();
			getWiFiInfo();
			break;
		case 1://WiFi检测 
		{
			infoName[0].setText(infoName[0].getText()+" : OK");
		}
		break;
		case 2://已添加设备
		{
			if(ipAddr == null || ipAddr.length() == 0 || ipAddr.equals("-") || ipAddr.equals("0.0.0.0")){
				checkmark[1].setImageResource(R.drawable.checkup_failed_item);
			}
			
			infoName[1].setText(infoName[1].getText()+" : "+ipAddr);//OK不要，成功不成功通过勾号来标识
		}
		break;
		case 3://wifi已启动
		{
			errPktCount2 = getErrPakt();
			// publicIp holds the public IP set by IPDetectTask. If the request has not finished yet,
			// the row still shows "-".
			infoName[2].setText(infoName[2].getText()+" : "+publicIp);
		}
		break;
		case 4:
		{
			int errs = 0;
			// For example 120 - 10 = 110 is above 100, so the row fails. A counter drop, such as
			// after an interface reset, gives a negative number and reads as normal.
			errs = errPktCount2-errPktCount1;
			if(errs > 100){
				{
					checkmark[3].setImageResource(R.drawable.checkup_failed_item);
					infoName[3].setText(infoName[3].getText()+" : "+getResources().getString(R.string.LOCALIZE_3GTEST_ITEM03_ERROR));
					isAllPassed = false;
				}
			}else{
				infoName[3].setText(infoName[3].getText()+" : "+getResources().getString(R.string.LOCALIZE_3GTEST_ITEM03_NORMAL));
			}
		}
		break;
		}

		// Row index is state-1, so states 1 to 4 map to rows 0 to 3.
		if(state!=0 && state <= 4){
			checkmark[state-1].setVisibility(View.VISIBLE);
			int diff = 0;
			{
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)box[state-1].getLayoutParams();
				// diff is the new text height minus the frame's current height. Going from 100 to
				// 150 gives 50, and the filler then loses 50 px.
				diff = DeviceUtil.measureTextHeight(this, infoName[state-1], tableWidth) - lp.height;
				lp.height = DeviceUtil.measureTextHeight(this, infoName[state-1], tableWidth);
				box[state-1].setLayoutParams(lp);
			}
			//调整dummyBox
			if(diff > 0 && box_dummy != null){
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)box_dummy.getLayoutParams();
				lp.height -= diff;
				if(lp.height >= 0){
					box_dummy.setLayoutParams(lp);
				}
			}
		}
	}

		//获取错误包个数
		private int getErrPakt(){
			// Reads /proc/net/dev and sums over every line whose trimmed text starts with "wlan".
			// After splitting on spaces, [0] is the interface name, [3] is the receive error count
			// and [11] is the transmit error count. A null or empty output returns 0. A
			// non-numeric field throws a NumberFormatException, which is not caught here.
			Log.d("WIFITest","getErrPakt");
			
			String msg = DeviceUtil.execCommand("cat /proc/net/dev");
			
			int errPktCount =  0;  
			if(msg != null && msg.length()!=0){
				String [] strArray = msg.split("\n");
				for (int i=0; i < strArray.length; i++) {
					if (strArray[i].trim().startsWith("wlan")) {
						String[] valueArray = strArray[i].trim().split(" +");
						Log.d("WIFITest","getErrPakt:"+valueArray[0]+","+valueArray[3]+","+valueArray[11]);
						int _t = Integer.valueOf(valueArray[3].trim());
						
						errPktCount += _t;
						_t = Integer.valueOf(valueArray[11].trim());
						errPktCount += _t;
					}
				}
			}
			return errPktCount;
		}
		
		//获取WiFi相关信息
		private void getWiFiInfo(){
			// getActiveNetworkInfo reports the active network of any type, so the connected check
			// does not by itself confirm Wi-Fi. The IP still comes from the Wi-Fi connection info.
			Log.d("WIFITest","getWiFiInfo");
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);	
			wifiInfo = wifiManager.getConnectionInfo();
			
			ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info !=null && info.isConnected()) {
				{
					int intIP = wifiInfo.getIpAddress(); 
					if(intIP == 0){
						isAllPassed = false;
					}
							
					// The int holds the lowest octet first, so 0x0101A8C0 formats as 192.168.1.1.
					ipAddr = String.format("%d.%d.%d.%d",
							(intIP >> 0) & 0xff,
							(intIP >> 8) & 0xff,
							(intIP >> 16) & 0xff,
							(intIP >> 24) & 0xff);
					
					// Runs asynchronously, and publicIp changes only in onPostExecute.
					new IPDetectTask().execute(AnalyticsApp.ipLookupUrl());
				}
				
				mac 	= wifiInfo.getMacAddress();
				ssid 	= wifiInfo.getSSID();
				linkSpeed = wifiInfo.getLinkSpeed();
				Log.d("WIFITest","getWiFiInfo:"+mac+","+ssid+","+Integer.toString(linkSpeed));
			} else {
				isAllPassed = false;
				ipAddr = "-";
				publicIp = "-";
			}
			wifiInfoLoaded = false;
		}

		/**
		 * doInBackground fetches only the first line of the response, trimmed; any exception gives
		 * "". onPostExecute runs on the UI thread and keeps the line only if it has the shape of
		 * four dot-separated digit runs, for example 203.0.113.5. Anything else becomes "-", and
		 * the octet ranges are not checked.
		 */
		private class IPDetectTask extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... params) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						String line = reader.readLine();
						reader.close();
						return line == null ? "" : line.trim();
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					return "";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				Pattern pattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+\\.\\d+$");
				Matcher matcher = pattern.matcher(result);
				if(!matcher.find())
					result = "-";
				publicIp = result;
			}
		}

		@Override
    public void onBackPressed() {
        // Back always reopens MainActivity with ITEM_ID 22 and finishes this screen, instead of
        // the default back behaviour.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("ITEM_ID", 22);
        startActivity(intent);
        finish();
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //full screen without system bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.testview_table);// 将屏幕指向主布局
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 

		//Load UI From Control;
		initControl();		
		loadBackgroundImage();
		getScreenMetrcs();
		
		// The watermark is added first, so the table and other views draw over it.
		showTipMark();		
		addInfoTable();
		showButton();
		showProgressBar();
		showTipmark();

		// Without the Wi-Fi feature the dialog can't be dismissed by an outside touch; OK leaves
		// through onBackPressed, and detection never starts.
		if(!DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_WIFI)){
			AlertDialog.Builder ab = new AlertDialog.Builder(this);				
    		ab.setTitle(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_TITLE);
    		ab.setMessage(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT);	
    		ab.setPositiveButton(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_OK, 
    				new DialogInterface.OnClickListener() {
    			 public void onClick(DialogInterface dialog, int whichButton) {
    				dialog.dismiss();  
    				onBackPressed();
    			 }  
    		});
    		AlertDialog dlg = ab.create();
    		dlg.setCanceledOnTouchOutside(false);
    		dlg.show();
		}else{

		startDetec();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//clear
		bgBitmap.recycle();
		bgBitmap = null;
	}

}
