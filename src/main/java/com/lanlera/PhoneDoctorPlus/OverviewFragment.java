/*
 * Builds a device overview screen of five blocks in code: hardware test results, battery, internal
 * and secondary storage, CPU and memory, and network. Two overlay containers laid over the lower
 * rows hold a detail page for each block. The load methods read device figures through DeviceUtil
 * and stored counters from the app's SQLite database into fields. refreshViews and the update*Page
 * methods then turn those fields into gauge animations, colours, star images and texts. The build
 * methods need contentWidth, contentHeight and metrics to be set first, and each update*Page
 * method writes into views that its build method creates. Listener, task and handler objects
 * elsewhere in the package receive this fragment and use its package-visible members.
 */
package com.lanlera.PhoneDoctorPlus;

import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.NetworkUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

public class OverviewFragment extends Fragment {
	/**
	 * Inflated in onCreateView and kept while started stays true, so a later onCreateView can hand
	 * back the same root with the blocks already added to it.
	 */
	View rootView = null;
	/**
	 * Raised by the onStart that sets up the background, metrics and layout listener, and cleared
	 * in onDestroy. onStart and onCreateView both test it to decide whether to rebuild.
	 */
	private boolean started = false;
	boolean paused = false;
	/**
	 * While raised, refreshViews redraws the four test bars and result icons from the test arrays.
	 * It is lowered after one full pass and raised again on every resume.
	 */
	private boolean needsRefresh = true;
	/**
	 * Raised by slideLayout when a slide starts. It is package-visible, so other classes of the
	 * package can read and lower it.
	 */
	boolean animating = false;
	/**
	 * showTestPage starts its fade-in only while this holds -1. Other values are assigned outside
	 * this class.
	 */
	int animationState = -1;
	private Fragment parentFragment;
	private ImageView backgroundImage;
	private RelativeLayout totalLayout = null;
	private RelativeLayout hwTestLayout;
	RelativeLayout batteryLayout;
	RelativeLayout hddLayout;
	RelativeLayout cpuLayout;
	RelativeLayout networkLayout;
	/**
	 * One result icon and one progress bar for each test group, indexed 0 to 3 like the test
	 * arrays. Both are created in buildTestBlock and stay null before that.
	 */
	private ImageView[] testResultIcons;
	private ImageView[] testDataIcons;
	private ImageView batteryBar;
	private ImageView hddBar;
	private ImageView sdBar;
	private ImageView cpuBar;
	private ImageView memoryBar;
	private TextView timeText;
	private TextView timeUnitText;
	private TextView hddValueText;
	private TextView hddUnitText;
	private TextView sdValueText;
	private TextView sdUnitText;
	private TextView cpuPercentText;
	private TextView memoryPercentText;
	private ImageView wifiIcon;
	private TextView wifiUsageText;
	private TextView mobileUsageText;
	/**
	 * Two overlay containers. Index 0 covers the middle row and holds the test, CPU and network
	 * pages; index 1 covers the bottom row and holds the battery and storage pages.
	 */
	RelativeLayout[] pageLayouts;
	private RelativeLayout testPageLayout;
	private RelativeLayout batteryPageLayout;
	private RelativeLayout storagePageLayout;
	private RelativeLayout cpuPageLayout;
	private RelativeLayout networkPageLayout;
	/**
	 * Battery details read by updateBatteryPage. They are package-visible and are not assigned in
	 * this class, so they hold their defaults until something in the package fills them.
	 */
	String batteryTech;
	int batteryHealth;
	/**
	 * updateBatteryPage divides this by ten for display and shows "--" when it is zero.
	 */
	int batteryTemp;
	int batteryVolt;

	int batteryStatus;
	int batteryPlug;
	/**
	 * Read once when the fragment object is constructed. It sets how many per-core cells
	 * buildCpuPage lays out and how many of them refreshViews fills.
	 */
	private int cpuCount = DeviceUtil.getCpuCount();
	/**
	 * Pixel size of the content area. Both values stay zero until assigned from elsewhere in the
	 * package, and refreshViews does nothing while either one is zero.
	 */
	int contentWidth = 0;
	int contentHeight = 0;
	/**
	 * Full pixel length of a test progress bar, set in buildTestBlock. While it is zero,
	 * animateBar skips the test bars.
	 */
	private int testBarWidth = 0;
	private ImageView tipIcon;
	private TextView[] testTexts;
	private TextView[] storageTexts;
	private TextView[] cpuTexts;
	private RelativeLayout[] cpuUsageBars;
	private TextView[] cpuUsageTexts;
	private TextView[] networkTexts;
	private ImageView testStarIcon;
	private TextView testStatusText;
	private TextView[] batteryTexts;
	private ImageView batteryStarIcon;
	private TextView batteryStatusText;
	private ImageView storageStarIcon;
	private TextView storageStatusText;
	private ImageView memoryStarIcon;
	private TextView memoryStatusText;
	/**
	 * Full pixel lengths that animateBar stretches the one-pixel gauge bars to. Each is set by its
	 * build method, and the matching animations are skipped while it is still zero.
	 */
	private int batteryBarWidth = 0;
	private int storageBarWidth = 0;
	private int cpuBarWidth = 0;
	/**
	 * Filled in onStart. Every build method reads its density, so none of them can run before
	 * onStart.
	 */
	private DisplayMetrics metrics;
	/**
	 * Runs usageUpdateRunnable. onResume starts one only when this is null, and onPause interrupts
	 * it and drops the reference.
	 */
	private Thread updateThread = null;
	/**
	 * Per-group arrays of size 5, of which only indices 0 to 3 are read. In testResults, -1 means
	 * no result, and 0, 1 and 2 follow the SCORE column of loadTestStats.
	 */
	private int[] testCounts = null;
	private int[] testDoneCounts = null;
	private int[] testResults = null;
	private int[] testPassCounts = null;
	private int totalPlayCount = 0;
	/**
	 * Index 0 holds the overall CPU load and indices 1 to cpuCount hold the per-core loads, each
	 * as a fraction of one. It stays null when DeviceUtil returns nothing.
	 */
	private float[] cpuUsages = null;
	/**
	 * Charge level as a fraction of one. Each prev* field keeps the value last drawn, so the next
	 * animation of that gauge starts where the last one stopped instead of at zero.
	 */
	float batteryLevel = 0;
	private float prevBatteryLevel = 0;
	/**
	 * -1 means no stored rate. loadBatteryRates sets both rates back to -1 when the config table
	 * has no matching rows.
	 */
	private int powerConsumptionRate = -1;
	private int powerChargeRate = -1;
	/**
	 * Estimated minutes left, or -1 when no consumption rate is known. refreshViews shows "--:--"
	 * in that case.
	 */
	private int batteryRemainingMinutes = 0;
	/**
	 * Free space in whole MB, or -1 when the matching total is zero or negative.
	 */
	private long hddFreeMb = 0;
	private long sdFreeMb = 0;
	/**
	 * Available bytes divided by total bytes and clamped to 0..1. The storage gauges therefore
	 * grow with free space, not with used space.
	 */
	private float hddUsageRatio = 0;
	private float prevHddUsageRatio = 0;
	private float sdUsageRatio = 0;
	private float prevSdUsageRatio = 0;
	private float cpuUsageRatio = 0;
	private float prevCpuUsageRatio = 0;
	private float memoryUsageRatio = 0;
	private float prevMemoryUsageRatio = 0;
	/**
	 * Upload plus download totals in whole MB, summed from the config table by loadWifiUsage and
	 * loadMobileUsage.
	 */
	private long wifiUsageMb = 0;
	private long mobileUsageMb = 0;
	ImageView hwTestBg;
	ImageView batteryBg;
	ImageView hddBg;
	ImageView cpuBg;
	ImageView networkBg;
	
	/**
	 * Each listener is built with this fragment so it can reach the fragment's package-visible
	 * members. The build methods attach them to the block backgrounds and the overlay containers.
	 */
	private View.OnClickListener hwTestClickListener=new TestBlockClickListener(this);
	private View.OnClickListener batteryClickListener=new BatteryBlockClickListener(this);
	private View.OnClickListener hddClickListener=new HddBlockClickListener(this);

	private View.OnClickListener cpuClickListener=new CpuBlockClickListener(this);

	private View.OnClickListener networkClickListener=new NetworkBlockClickListener(this);

	private View.OnClickListener tipClickListener=new OverviewResetClickListener(this);
	/**
	 * Registered for ACTION_BATTERY_CHANGED in onResume and unregistered in onPause, so it only
	 * receives broadcasts while the fragment is resumed.
	 */
	private BroadcastReceiver batteryReceiver=new BatteryInfoReceiver(this);
	private Runnable usageUpdateRunnable=new OverviewUpdateTask(this);

	/**
	 * Built together with the fragment object. Its package visibility lets the update task and
	 * other package classes reach it through this field.
	 */
	Handler usageUpdateHandler=new OverviewMessageHandler(this);


	// -----------------------------------------------------------------------
	// 화면에 결과를 반영한다 (전역변수 변경값들을 사용)
	// -----------------------------------------------------------------------
	final void refreshViews()
	{
		// Draws every block from the fields filled by the load methods, using widgets that the
		// build methods create. The whole pass is skipped while either content dimension is still
		// zero.
		if (contentWidth == 0 || contentHeight == 0)
		{
			return;
		}

		// testDataIcons stays null until buildTestBlock runs. Until then the test part is skipped
		// and needsRefresh stays raised for a later pass.
		if (needsRefresh && testDataIcons != null)
		{
			// 결과값: 0=정상, 1=오류, 2=실패
			Bitmap bitmap = null;

			for (int i = 0; i < 4; i++)
			{
				// If the arrays are missing, they are recreated and reloaded from the database
				// before the first group is read. This also happens before any group has been
				// drawn.
				if (testDoneCounts == null || testCounts == null)
				{
					initTestArrays();
					loadTestStats();
				}
				// A group with no enabled items would divide by zero in the bar fraction. The
				// replacement total of 1 stays in testCounts, so updateTestPage counts it in its
				// sum as well.
				if (testCounts[i] == 0)
				{
					testCounts[i] = 1; /* prevent divide by zero */
				}
				// Each test bar grows from zero to done/total of testBarWidth. For example, 3 of
				// 12 items done on a 320 px bar draws an 80 px bar.
				animateBar(testDataIcons[i], testBarWidth, 0.0f, (float) testDoneCounts[i] / testCounts[i]);

				// A group with no finished items shows the empty icon whatever its stored result
				// code is.
				if (testDoneCounts[i] == 0)
				{
					bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_no);
				}
				else
				{
					// The codes come from the SCORE column of loadTestStats. -1 and any unexpected
					// value fall through to the empty icon.
					switch (testResults[i])
					{
					case 0:
						bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_ok);
						break;
					case 1:
						bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_error);
						break;
					case 2:
						bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_fail);
						break;
					default:
						bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_no);
						break;
					}
				}
				testResultIcons[i].setImageBitmap(bitmap);
			}

			// Lowered only after all four groups are drawn. Later passes then skip the test icons
			// until the next resume raises the flag again.
			needsRefresh = false;
		}

		// 배터리 잔량 (새 게이지 그리기)
		animateBar(batteryBar, batteryBarWidth, this.prevBatteryLevel, this.batteryLevel);
		// Keeps the drawn level so the next pass animates from here rather than from zero.
		this.prevBatteryLevel = this.batteryLevel;

		// The time appears only when both an estimate and a consumption rate exist. For example,
		// 100 minutes is formatted as "01:40".
		if (this.batteryRemainingMinutes >= 0 && this.powerConsumptionRate >= 0)
		{
			timeText.setText(String.format("%02d:%02d", this.batteryRemainingMinutes / 60, this.batteryRemainingMinutes % 60));
			timeUnitText.setText("hh:mm");
		}
		else
		{
			// timeUnitText is not touched on this branch, so it keeps whatever it showed before.
			timeText.setText("--:--");
		}
		Bitmap bitmap;

		// Colour by charge: 0.4 and above gets the blue bar, 0.2 up to 0.4 the orange bar, and
		// anything below 0.2 the red bar.
		if (this.batteryLevel >= 0.4f)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		}
		else if (this.batteryLevel >= 0.2f)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_orange_data);
		}
		else
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_red_data);
		}
		batteryBar.setImageBitmap(bitmap);

		// 하드디스크 드라이브 사용률 (새 게이지 그리기)
		animateBar(hddBar, storageBarWidth, this.prevHddUsageRatio, this.hddUsageRatio);
		this.prevHddUsageRatio = this.hddUsageRatio;
		// The GB figure is built with integer math before the float conversion. For example, 3000
		// MB gives 3000*100/1024 = 292, which then becomes 2.92.
		if (this.hddFreeMb >= 1024)
		{
			float val = (hddFreeMb * 100 / 1024);
			val = val / 100;

			hddValueText.setText(Float.toString(val));
			hddUnitText.setText("GB");
		}
		else
		{
			hddValueText.setText(Long.toString(this.hddFreeMb));
			hddUnitText.setText("MB");
		}

		// Colour by free MB: above 2048 is blue, above 1024 is orange, and anything else is red.
		// Exactly 2048 MB therefore draws orange.
		if (this.hddFreeMb > 2048)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		}
		else if (this.hddFreeMb > 1024)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_orange_data);
		}
		else
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_red_data);
		}
		hddBar.setImageBitmap(bitmap);

		// SDCard 드라이브 사용률 (새 게이지 그리기)
		animateBar(sdBar, storageBarWidth, this.prevSdUsageRatio, this.sdUsageRatio);
		this.prevSdUsageRatio = this.sdUsageRatio;
		// SD free space: 1024 MB or more is shown in GB rounded to two places (1536 MB gives 1.5).
		// Smaller positive values are shown in MB, and zero or the -1 from loadSdInfo shows "--".
		if (this.sdFreeMb >= 1024)
		{
			float val = DeviceUtil.roundDecimal((float) this.sdFreeMb / 1024, 2);

			sdValueText.setText(Float.toString(val));
			sdUnitText.setText("GB");
		}
		else if (this.sdFreeMb > 0)
		{
			sdValueText.setText(Long.toString(this.sdFreeMb));
			sdUnitText.setText("MB");
		}
		else
		{
			sdValueText.setText("--");
			sdUnitText.setText("MB");
		}

		// Colour by the available fraction: above 0.4 is blue, above 0.1 is orange, and the rest
		// is red. A missing card has a ratio of 0 and draws red.
		if (this.sdUsageRatio > 0.4f)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		}
		else if (this.sdUsageRatio > 0.1f)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_orange_data);
		}
		else
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_red_data);
		}
		sdBar.setImageBitmap(bitmap);

		// CPU 사용률 (새 게이지 그리기)
		animateBar(cpuBar, cpuBarWidth, this.prevCpuUsageRatio, this.cpuUsageRatio);
		this.prevCpuUsageRatio = this.cpuUsageRatio;

		// Shown as a percentage with one decimal; for example, a ratio of 0.4567 becomes 45.7.
		cpuPercentText.setText(Float.toString(DeviceUtil.roundDecimal(this.cpuUsageRatio * 100, 1)));

		// Below 0.8 maps to the blue bar, above 0.95 to the orange bar, and 0.8 through 0.95 to
		// the red bar. The memory gauge below uses the same mapping.
		if (this.cpuUsageRatio < 0.8f)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		}
		else if (this.cpuUsageRatio > 0.95f)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_orange_data);
		}
		else
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_red_data);
		}
		cpuBar.setImageBitmap(bitmap);

		// Memory 사용률 (새 게이지 그리기)
		animateBar(memoryBar, cpuBarWidth, this.prevMemoryUsageRatio, this.memoryUsageRatio);
		// The memory gauge uses cpuBarWidth because buildCpuBlock lays out both gauges with the
		// same frame width.
		this.prevMemoryUsageRatio = this.memoryUsageRatio;
		memoryPercentText.setText(Float.toString(DeviceUtil.roundDecimal(this.memoryUsageRatio * 100, 1)));
		if (this.memoryUsageRatio < 0.8f)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		}
		else if (this.memoryUsageRatio > 0.95f)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_orange_data);
		}
		else
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_red_data);
		}
		memoryBar.setImageBitmap(bitmap);

		// 코어별 CPU 사용률 (텍스트와 배경색)
		for (int i = 0; this.cpuUsages != null && i < cpuCount; i++)
		{
			// Per-core values start at index 1 of cpuUsages because index 0 is the overall load.
			// The value is truncated to a whole percent, so 0.737 shows "73%" with the middle
			// colour, since it is above 0.6. The loop stops at once while cpuUsages is null.
			int val = (int) (this.cpuUsages[i + 1] * 100);

			cpuUsageTexts[i].setText(new StringBuilder().append(val).append("%").toString());
			if (this.cpuUsages[i + 1] > 0.8f)
			{
				cpuUsageBars[i].setBackgroundColor(0xFFFF0000);
			}
			else if (this.cpuUsages[i + 1] > 0.6f)
			{
				cpuUsageBars[i].setBackgroundColor(0xFFFE9A2E);
			}
			else
			{
				cpuUsageBars[i].setBackgroundColor(0xFF4F829F);
			}
		}

		// 네트워크: WiFi 또는 모바일망 상태 (아이콘 변경)
		if (NetworkUtil.isWifiConnected(getActivity()))
		{
			// Wi-Fi is checked first, so a device with both connections shows the Wi-Fi icon.
			Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_wifi);

			wifiIcon.setImageBitmap(bitmap2);
		}
		else if (NetworkUtil.isMobileConnected(getActivity()))
		{
			Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_3g);

			wifiIcon.setImageBitmap(bitmap2);
		}
		else
		{
			// With neither connection, the centre icon switches to the error image.
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_network_error);
			wifiIcon.setImageBitmap(bitmap);
		}

		// 네트워크 사용률 표시

		if (this.wifiUsageMb > 10*1024) {
			// Totals above 10240 MB switch to GB with one decimal, so 12800 MB shows "12.5 GB". Up
			// to 10240 MB the total stays in whole MB.
			float fval=this.wifiUsageMb/1024.0f;
			wifiUsageText.setText(new StringBuilder().append(Float.toString(DeviceUtil.roundDecimal(fval,1))).append(" GB").toString());
		} else {
			wifiUsageText.setText(new StringBuilder().append(Long.toString(this.wifiUsageMb)).append(" MB").toString());
		}
		// Same 10240 MB switch-over rule for the mobile total.
		if (this.mobileUsageMb > 10*1024) { 
			float fval=this.mobileUsageMb/1024.0f;
			mobileUsageText.setText(new StringBuilder().append(Float.toString(DeviceUtil.roundDecimal(fval,1))).append(" GB").toString());
		} else {
			mobileUsageText.setText(new StringBuilder().append(Long.toString(this.mobileUsageMb)).append(" MB").toString());
		}
	}

	// -----------------------------------------------------------------------
	// 네트워크 사용량 초기화 확인 Dialog 를 보여준다
	// -----------------------------------------------------------------------
	final void showMobileResetDialog()
	{
		// Builds a two-button confirmation for the mobile counters, handing this fragment to both
		// button listeners. Building and showing the dialog changes nothing stored.
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

		b.setTitle(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_RESET_ALERT_TITLE);
		b.setMessage(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_RESET_ALERT_MSG_MOBILE);

		b.setPositiveButton(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_RESET_ALERT_OK, new MobileResetConfirmListener(this));
		b.setNegativeButton(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_RESET_ALERT_CANCEL,new MobileResetCancelListener(this));

		b.create().show();
	}

	final void showWifiResetDialog()
	{
		// The Wi-Fi counterpart, using the same title and buttons but its own message and
		// listeners.
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_RESET_ALERT_TITLE);
		b.setMessage(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_RESET_ALERT_MSG_WIFI);

		b.setPositiveButton(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_RESET_ALERT_OK,new WifiResetConfirmListener(this));
		b.setNegativeButton(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_RESET_ALERT_CANCEL,new WifiResetCancelListener(this));

		b.create().show();
	}

	/**
	 * Stamps the reset date with SQLite's CURRENT_TIMESTAMP, which loadNetworkUsage later cuts
	 * down to a date, and zeroes both mobile counters. The page is then reloaded so the labels
	 * show the new values; loadNetworkUsage writes into networkTexts, so buildNetworkPage must
	 * have run.
	 */
	final void resetMobileUsage()
	{
		// app_config 에 MOBILE_SIZE_RESET_DATE (리셋날짜)를 현재날짜/시간으로
		// 변경하고, MOBILE_*_CUMSIZE 값을 0 바이트로 초기화한다
		PhoneDoctorDbHelper.execSql(getActivity(), "phonedoctor.db",
				"UPDATE APP_CONFIG SET VALUE=CURRENT_TIMESTAMP WHERE KEY='MOBILE_SIZE_RESET_DATE'");

		PhoneDoctorDbHelper.execSql(getActivity(), "phonedoctor.db",
				"UPDATE APP_CONFIG SET VALUE=0 WHERE KEY IN ('MOBILE_UPLOAD_CUMSIZE', 'MOBILE_DOWNLOAD_CUMSIZE')");

		loadNetworkUsage();
	}

	/**
	 * Same steps as resetMobileUsage, applied to the two Wi-Fi counters and the Wi-Fi reset date.
	 */
	final void resetWifiUsage()
	{
		// app_config 에 WIFI_SIZE_RESET_DATE (리셋날짜)를 현재날짜/시간으로 변경하고,
		// WIFI_*_CUMSIZE 값을 0 바이트로 초기화한다
		PhoneDoctorDbHelper.execSql(getActivity(), "phonedoctor.db",
				"UPDATE APP_CONFIG SET VALUE=CURRENT_TIMESTAMP WHERE KEY='WIFI_SIZE_RESET_DATE'");

		PhoneDoctorDbHelper.execSql(getActivity(), "phonedoctor.db",
				"UPDATE APP_CONFIG SET VALUE=0 WHERE KEY IN ('WIFI_UPLOAD_CUMSIZE', 'WIFI_DOWNLOAD_CUMSIZE')");

		loadNetworkUsage();
	}

	// -----------------------------------------------------------------------
	private void initTestArrays()
	{
		// Replaces the arrays with fresh ones holding zero counts and the -1 no-result code, which
		// refreshViews draws as the empty icon. loadTestStats fills them afterwards.
		testCounts = new int[5];
		testDoneCounts = new int[5];
		testResults = new int[5];
		testPassCounts = new int[5];

		for (int i = 0; i < 5; i++)
		{
			testCounts[i] = 0;
			testDoneCounts[i] = 0;
			testResults[i] = -1;
			testPassCounts[i] = 0;
		}
	}

	/**
	 * Makes one detail page opaque inside its container and fades that container in. Page 0 is
	 * test, 1 battery, 2 storage, 3 CPU and 4 network. Any other index changes no page but still
	 * raises pageLayouts[0].
	 */
	final void showTestPage(int page)
	{
		switch (page)
		{
		case 0:
			this.testPageLayout.setAlpha(1.0f);
			break;
		case 1:
			this.batteryPageLayout.setAlpha(1.0f);
			break;
		case 2:
			this.storagePageLayout.setAlpha(1.0f);
			break;
		case 3:
			this.cpuPageLayout.setAlpha(1.0f);
			break;
		case 4:
			this.networkPageLayout.setAlpha(1.0f);
			break;
		}
		// The moved blocks keep their touch areas (fillAfter only moves the drawing), so the
		// page's container is raised above them; hideTipPages raises the blocks again.
		pageLayouts[page == 1 || page == 2 ? 1 : 0].bringToFront();

		// The fade runs only while animationState is -1. Otherwise the container is only brought
		// to the front.
		if (animationState == -1)
		{
			final long ms = 600;
			Animation a = new AlphaAnimation(0, 1);

			a.setDuration(ms);
			a.setRepeatCount(0);
			// With fillAfter off, the animated alpha is dropped when the fade ends. The end
			// listener receives this fragment and the page index.
			a.setFillAfter(false);
			a.setAnimationListener(new AnimationEndDispatcher(this, page));

			switch (page)
			{
			case 0:
			case 3:
			case 4:
				pageLayouts[0].startAnimation(a);
				break;

			case 1:
			case 2:
				pageLayouts[1].startAnimation(a);
				break;
			}
		}
	}

	// -----------------------------------------------------------------------
	// 게이지 막대을 갱신한다
	// -----------------------------------------------------------------------
	private void animateBar(ImageView imageView, int atLeastWidth, float fromPercent, float toPercent)
	{
		// Bars are laid out one pixel wide, so scaling x by width times fraction draws them that
		// many pixels long. For example, a 423 px gauge at 0.6 ends near 254 px. The pivot at the
		// left edge makes the bar grow rightward, and fillAfter keeps the final length after the
		// one-second run. A null view, a zero width or a negative fraction skips the call.
		if (imageView != null && atLeastWidth > 0 && !(fromPercent < 0) && !(toPercent < 0))
		{
			ScaleAnimation animation = new ScaleAnimation(atLeastWidth * fromPercent, atLeastWidth * toPercent, 1f, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(1000);
			animation.setRepeatCount(0);
			animation.setFillAfter(true);
			imageView.startAnimation(animation);
		}

	}

	// -----------------------------------------------------------------------
	// 페이지 레이아웃을 움직인다
	// -----------------------------------------------------------------------
	final void slideLayout(RelativeLayout layout, float fromDelta, float toDelta) {
		// Forces full alpha so the layout is visible while it moves. The 300 ms horizontal shift
		// keeps its end position through fillAfter, and animating is raised before the start so
		// callers see the flag at once.
		layout.setAlpha(1);
		TranslateAnimation a = new TranslateAnimation(fromDelta, toDelta, 0, 0);
		a.setDuration(300);
		a.setRepeatCount(0);
		a.setFillAfter(true);
		a.setAnimationListener(new AnimationUnlockListener(this));
		animating = true;
		layout.startAnimation(a);
	}

	// -----------------------------------------------------------------------
	// 배터리 plug 종류를 문자열로 변환한다
	// -----------------------------------------------------------------------
	private String batteryPlugText(int plug) {
		// Starts from the not-plugged text, so 0 and any value other than the three plug types map
		// to it.
		String s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_PLUG_NOTPLUGGED);

		switch (plug) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_PLUG_AC);
			break;

		case BatteryManager.BATTERY_PLUGGED_USB:
			s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_PLUG_USB);
			break;
		case BatteryManager.BATTERY_PLUGGED_WIRELESS:
			s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_PLUG_WIRELESS);
			break;
		}

		return s;
	}

	// -----------------------------------------------------------------------
	// 레이아웃을 구성한다
	// -----------------------------------------------------------------------
	final void buildTestBlock()
	{
		// Grid shared by all blocks: a margin of 1/50 of the width and three equal rows. With a
		// 1000×1500 content area the margin is 20, this full-width cell is 960 wide, and each row
		// is (1500 − 80) / 3 = 473 high.
		int cell_space = contentWidth / 50; /* 여백 */
		int cell_width = contentWidth - cell_space * 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;

		// The header icon is a quarter of the row height minus 10, so a 473 px row gives 108.
		int header_icon_width = (cell_height / 4) - 10; /* 아이콘 너비 */
		int header_title_width = (int) (cell_width - (10 * metrics.density + header_icon_width));

		// The cell splits into three bands of 157 px: the header, then two rows of two items.
		// testBarWidth takes a third of the cell width, which is 320 px.
		int item_cell_height = cell_height / 3;
		int item_cell_width = cell_width / 3;
		int item_text_width = cell_width / 3;
		int item_text_height = item_cell_height / 2;
		testBarWidth = item_cell_width;

		// title
		hwTestLayout = new RelativeLayout(getActivity());
		// The test block fills the top row, one margin in from the left and top.
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(cell_width, cell_height);
		blp.leftMargin = cell_space;
		blp.topMargin = cell_space;
		totalLayout.addView(hwTestLayout, blp);
		hwTestBg = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_block_bg);
		hwTestBg.setImageBitmap(bitmap);
		hwTestBg.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		hwTestLayout.addView(hwTestBg, lp);
		// Only the background takes clicks. The icons and texts laid over it have no listeners.
		hwTestBg.setOnClickListener(hwTestClickListener);

		ImageView icon = new ImageView(getActivity());
		icon.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_icon));
		icon.setScaleType(ScaleType.FIT_XY);
		// The fixed ids let the RelativeLayout rules below refer to the icon. They only need to be
		// unique among children of the same parent.
		icon.setId(100);
		RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(header_icon_width, header_icon_width);
		ip.leftMargin = (int) (10 * metrics.density);
		ip.topMargin = (int) (10 * metrics.density);
		hwTestLayout.addView(icon, ip);
		TextView header_text_title = new TextView(getActivity());
		header_text_title.setText(R.string.LOCALIZE_OVERVIEW_BLK_TITLE_HWTEST);
		header_text_title.setTypeface(header_text_title.getTypeface(), Typeface.BOLD);
		header_text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_title.setTextColor(0xFF446D8C);
		header_text_title.setPadding((int) (20 * metrics.density), 0, 0, 0);
		header_text_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		header_text_title.setId(101);
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(header_title_width, header_icon_width);
		pp.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		pp.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
		hwTestLayout.addView(header_text_title, pp);
		ImageView line_image = new ImageView(getActivity());
		line_image.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_bg_line));
		line_image.setScaleType(ScaleType.FIT_XY);
		line_image.setId(102);
		RelativeLayout.LayoutParams line_image_p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line_image_p.addRule(RelativeLayout.BELOW, icon.getId());
		hwTestLayout.addView(line_image, line_image_p);

		// item
		RelativeLayout[] layouts = new RelativeLayout[4];
		testResultIcons = new ImageView[4];
		ImageView[] barfulls = new ImageView[4]; /*게이지바*/
		testDataIcons = new ImageView[4];
		TextView[] texts = new TextView[4];
		for (int i = 0; i < 4; i++)
		{
			// The items form a 2×2 grid under the header. With the worked sizes, item 0 sits at
			// (0, 157), item 1 at (480, 157), item 2 at (0, 314) and item 3 at (480, 314).
			int Xoffset = (i % 2) * (cell_width / 2);
			int Yoffset = (i / 2 + 1) * item_cell_height;

			layouts[i] = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(cell_width / 2, item_cell_height);
			lp2.leftMargin = Xoffset;
			lp2.topMargin = Yoffset;
			hwTestLayout.addView(layouts[i], lp2);

			testResultIcons[i] = new ImageView(getActivity());
			Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_no);
			testResultIcons[i].setImageBitmap(bitmap2);

			int cellHeightDividedByX = item_cell_height / 3;
			testResultIcons[i].setScaleType(ScaleType.FIT_XY);
			// Ids follow i*10+110 to i*10+113, so the four items never share one; item 2, for
			// example, uses 130 to 133.
			testResultIcons[i].setId(i * 10 + 110);
			RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(cellHeightDividedByX, cellHeightDividedByX);
			lp0.leftMargin = cellHeightDividedByX;
			lp0.topMargin = (item_cell_height - cellHeightDividedByX) / 2;
			layouts[i].addView(testResultIcons[i], lp0);

			// A grey track of full bar length sits under the progress bar. Its height is a quarter
			// of the icon size, and it is centred vertically in the item.
			int gauge_height = cellHeightDividedByX / 4;
			int gauge_width = item_cell_width;
			barfulls[i] = new ImageView(getActivity());
			barfulls[i].setBackgroundColor(0x99999999);
			barfulls[i].setId(i * 10 + 111);
			RelativeLayout.LayoutParams lp00 = new RelativeLayout.LayoutParams(gauge_width, gauge_height);
			lp00.addRule(RelativeLayout.RIGHT_OF, testResultIcons[i].getId());
			// A margin of -5 makes the track overlap the icon's right edge by 5 px. The icon is
			// raised at the end of the loop so it stays on top.
			lp00.leftMargin = -5;
			lp00.topMargin = (item_cell_height - gauge_height) / 2;
			layouts[i].addView(barfulls[i], lp00);

			testDataIcons[i] = new ImageView(getActivity());
			Bitmap bitmap3 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_test_data);
			testDataIcons[i].setImageBitmap(bitmap3);

			testDataIcons[i].setScaleType(ScaleType.FIT_XY);
			testDataIcons[i].setId(i * 10 + 112);
			// The one-pixel width is the base that animateBar multiplies by testBarWidth times the
			// done fraction.
			RelativeLayout.LayoutParams lp000 = new RelativeLayout.LayoutParams(1, gauge_height);
			lp000.addRule(RelativeLayout.RIGHT_OF, testResultIcons[i].getId());

			lp000.leftMargin = -5;
			lp000.topMargin = (item_cell_height - gauge_height) / 2;
			layouts[i].addView(testDataIcons[i], lp000);
			texts[i] = new TextView(getActivity());
			texts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			texts[i].setTextColor(0x77000000);
			texts[i].setPadding(0, 0, 0, 0);
			texts[i].setGravity(Gravity.END);
			texts[i].setId(i * 10 + 113);
			RelativeLayout.LayoutParams lp001 = new RelativeLayout.LayoutParams(item_text_width, item_text_height);
			// The group label sits at the top of the item and is right-aligned with the end of the
			// track.
			lp001.addRule(RelativeLayout.ALIGN_RIGHT, barfulls[i].getId());
			layouts[i].addView(texts[i], lp001);

			switch (i)
			{
			case 0:
				texts[i].setText(R.string.LOCALIZE_OVERVIEW_TEST_GRP_1);
				break;
			case 1:
				texts[i].setText(R.string.LOCALIZE_OVERVIEW_TEST_GRP_2);
				break;
			case 2:
				texts[i].setText(R.string.LOCALIZE_OVERVIEW_TEST_GRP_3);
				break;
			case 3:
				texts[i].setText(R.string.LOCALIZE_OVERVIEW_TEST_GRP_4);
				break;
			}

			// Raises the icon above the track and bar, which overlap it by 5 px.
			testResultIcons[i].bringToFront();
		}
	}

	// -----------------------------------------------------------------------
	private String batteryHealthText(int health) {
		// The unknown-health text is the result for any code not listed below.
		String s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_HEALTH_UNKNOWN);
		switch (health) {
		case BatteryManager.BATTERY_HEALTH_COLD:        s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_HEALTH_COLD);        break;
		case BatteryManager.BATTERY_HEALTH_DEAD:        s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_HEALTH_DEAD);        break;
		case BatteryManager.BATTERY_HEALTH_GOOD:        s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_HEALTH_GOOD);        break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:    s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_HEALTH_OVERHEAT);    break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_HEALTH_OVERVOLT);    break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_HEALTH_FAIL);        
			break;
		}
		return s;
	}

	// -----------------------------------------------------------------------
	// 레이아웃을 구성한다
	// -----------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	final void buildBatteryBlock()
	{
		// Half-width cells: with a 1000 px width the margin is 20 and each cell is (1000 − 60) / 2
		// = 470 wide. The row height is the same as the test block's.
		int cell_space = contentWidth / 50;
		int cell_width = (contentWidth - cell_space * 3) / 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;
		// The header icon here is a sixth of the row minus 10, so a 473 px row gives 68.
		int header_icon_width = (cell_height / 6) - 10;
		int header_title_width = (int) (cell_width - (10 * metrics.density + header_icon_width));
		int header_value_loc = 202;
		int header_value_top = cell_height / 3;
		int header_value_height = cell_height / 3;
		int unit_value_loc = 205;
		int gauge_butter_loc = 204;
		// The gauge frame is 95% of the cell (446 px) and the fill bar 95% of the frame (423 px).
		// The bar is centred by (446 − 423) / 2 = 11 px.
		int gauge_width = cell_width * 95 / 100;
		int gauge_border_loc = 203;
		int gauge_border_height = cell_height / 8;
		int gauge_butter_width = 1;
		// The fill bar is 70% of the frame height and is centred vertically by the top margin set
		// below.
		int gauge_butter_height = gauge_border_height * 7 / 10;
		batteryBarWidth = gauge_width * 95 / 100;

		// title
		batteryLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(cell_width, cell_height);
		blp.leftMargin = cell_space;
		// The battery block takes the left column of the middle row: top margin 2×20 + 473 = 513.
		blp.topMargin = cell_space * 2 + cell_height;
		totalLayout.addView(batteryLayout, blp);
		batteryBg = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_block_bg);
		batteryBg.setImageBitmap(bitmap);
		batteryBg.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		batteryLayout.addView(batteryBg, lp);
		batteryBg.setOnClickListener(batteryClickListener);

		ImageView icon = new ImageView(getActivity());
		icon.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_battery));
		icon.setScaleType(ScaleType.FIT_XY);
		icon.setId(200);
		RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(header_icon_width, header_icon_width);
		ip.leftMargin = (int) (10 * metrics.density);
		ip.topMargin = (int) (10 * metrics.density);
		batteryLayout.addView(icon, ip);
		TextView header_text_title = new TextView(getActivity());
		header_text_title.setText(R.string.LOCALIZE_OVERVIEW_BLK_TITLE_BTR);
		header_text_title.setTypeface(header_text_title.getTypeface(), Typeface.BOLD);
		header_text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_title.setTextColor(0xFF446D8C);
		header_text_title.setPadding((int)(10*metrics.density), 0, 0, 0);
		header_text_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		header_text_title.setId(201);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(header_title_width, header_icon_width);
		p.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		p.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
		batteryLayout.addView(header_text_title, p);

		// item[1]
		timeText = new TextView(getActivity());
		timeText.setText("--:--");
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 32f)); 
		timeText.setTextColor(0xFF446D8C);
		timeText.setGravity(Gravity.CENTER | Gravity.CENTER);
		header_text_title.setId(header_value_loc);
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(cell_width, header_value_height);
		pp.topMargin = header_value_top;
		batteryLayout.addView(timeText, pp);

		// item gauge+item
		ImageView gauge_border = new ImageView(getActivity());
		Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_bg_data);
		gauge_border.setImageBitmap(bitmap2);
		gauge_border.setScaleType(ScaleType.FIT_XY);
		gauge_border.setId(gauge_border_loc);
		RelativeLayout.LayoutParams gp = new RelativeLayout.LayoutParams(gauge_width, gauge_border_height);
		gp.leftMargin = (cell_width - gauge_width) / 2;
		// The frame's top sits one and a half eighths of the row above the bottom. With 473 that
		// is 473 − 59×1.5 = 384.5, truncated to 384.
		gp.topMargin = (int) (cell_height - cell_height/8 *1.5f);
		batteryLayout.addView(gauge_border, gp);
		batteryBar = new ImageView(getActivity());
		Bitmap bitmap3 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		batteryBar.setImageBitmap(bitmap3);
		batteryBar.setScaleType(ScaleType.FIT_XY);
		batteryBar.setId(gauge_butter_loc);
		RelativeLayout.LayoutParams gp1 = new RelativeLayout.LayoutParams(gauge_butter_width, gauge_butter_height);
		// The fill bar is aligned to the frame's top-left corner and then moved inward by the
		// margins below, so it sits centred inside the frame.
		gp1.addRule(RelativeLayout.ALIGN_LEFT, gauge_border.getId());
		gp1.addRule(RelativeLayout.ALIGN_TOP, gauge_border.getId());
		gp1.leftMargin = (gauge_width - batteryBarWidth) / 2;
		gp1.topMargin = (gauge_border_height - gauge_butter_height) / 2;
		batteryLayout.addView(batteryBar, gp1);

		// i/b item
		timeUnitText = new TextView(getActivity());
		timeUnitText.setText("hh:mm");
		timeUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		timeUnitText.setTextColor(0xFF446D8C);
		timeUnitText.setGravity(Gravity.END | Gravity.BOTTOM);
		timeUnitText.setId(unit_value_loc);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(gauge_width, gauge_border_height);
		p2.addRule(RelativeLayout.ALIGN_RIGHT, gauge_border.getId());
		// The unit label's box ends where the frame begins: a top of 473 − 88.5 − 59 = 325
		// (truncated) plus a height of 59 gives 384.
		p2.topMargin = (int) (cell_height - gauge_border_height * 1.5f - gauge_border_height);
		batteryLayout.addView(timeUnitText, p2);
	}

	// -----------------------------------------------------------------------
	// 배터리 status 종류를 문자열로 변환한다
	// -----------------------------------------------------------------------
	private String batteryChargingText(int status) {
		String s;

		// The unknown-status text is the result for any status not listed below.
		s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_STATUS_UNKNOWN);
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:    s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_STATUS_CHARGING);    break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING: s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_STATUS_DISCHARGING); break;
		case BatteryManager.BATTERY_STATUS_FULL:        s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_STATUS_FULL);        break;

		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			s = getActivity().getString(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_STATUS_NOTCHARGING);
			break;
		}

		return s;
	}

	// -----------------------------------------------------------------------
	// 레이아웃을 구성한다
	// -----------------------------------------------------------------------
	final void buildHddBlock()
	{
		// Same grid as the battery block, but each gauge frame here is a sixteenth of the row, 29
		// px for 473.
		int cell_space = contentWidth / 50;
		int cell_width = (contentWidth - cell_space * 3) / 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;
		int header_icon_width = (cell_height / 6) - 10;
		int header_title_width = (int) (cell_width - (10 * metrics.density + header_icon_width));
		int header_value_height = cell_height / 5;
		int unit_value_width = cell_width / 5;
		int gauge_width = cell_width * 95 / 100;
		// Each frame is 29 px high; the fill bar is 70% of that and is centred inside it.
		int gauge_border_height = cell_height / 16;
		int gauge_butter_width = 1;
		int gauge_butter_height = gauge_border_height * 7 / 10;
		storageBarWidth = gauge_width * 95 / 100;

		// title
		hddLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(cell_width, cell_height);
		// The storage block takes the right column of the middle row: left margin 2×20 + 470 =
		// 510.
		blp.leftMargin = cell_space * 2 + cell_width;
		blp.topMargin = cell_space * 2 + cell_height;
		totalLayout.addView(hddLayout, blp);
		hddBg = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_block_bg);
		hddBg.setImageBitmap(bitmap);
		hddBg.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		hddLayout.addView(hddBg, lp);
		hddBg.setOnClickListener(hddClickListener);

		// The block splits into two half-height rows, internal storage on top and secondary
		// storage below. Each row has its own icon, gauge and value text.
		RelativeLayout line = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams blp1 = new RelativeLayout.LayoutParams(cell_width, cell_height / 2);
		blp1.leftMargin = 0;
		blp1.topMargin = 0;
		hddLayout.addView(line, blp1);

		ImageView icon = new ImageView(getActivity());
		icon.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_hdd));
		icon.setScaleType(ScaleType.FIT_XY);
		icon.setId(300);
		RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(header_icon_width, header_icon_width);
		ip.leftMargin = (int) (10 * metrics.density);
		ip.topMargin = (int) (10 * metrics.density);
		line.addView(icon, ip);
		TextView header_text_title = new TextView(getActivity());
		header_text_title.setText(R.string.LOCALIZE_OVERVIEW_BLK_TITLE_HDD);
		header_text_title.setTypeface(header_text_title.getTypeface(), Typeface.BOLD);
		header_text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_title.setTextColor(0xFF446D8C);
		header_text_title.setPadding((int)(10*metrics.density), 0, 0, 0);
		header_text_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		header_text_title.setId(301);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(header_title_width, header_icon_width);
		p.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		p.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
		line.addView(header_text_title, p);

		ImageView gauge_border = new ImageView(getActivity());
		Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_bg_data);
		gauge_border.setImageBitmap(bitmap2);
		gauge_border.setScaleType(ScaleType.FIT_XY);
		gauge_border.setId(302);
		RelativeLayout.LayoutParams gp = new RelativeLayout.LayoutParams(gauge_width, gauge_border_height);
		// The frame is pinned to the bottom of its half row, a sixteenth of the row above the
		// edge.
		gp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gp.leftMargin = (cell_width - gauge_width) / 2;
		gp.bottomMargin = cell_height / 16;
		line.addView(gauge_border, gp);
		hddBar = new ImageView(getActivity());
		Bitmap bitmap3 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		hddBar.setImageBitmap(bitmap3);
		hddBar.setScaleType(ScaleType.FIT_XY);
		hddBar.setId(303);
		RelativeLayout.LayoutParams gp1 = new RelativeLayout.LayoutParams(gauge_butter_width, gauge_butter_height);
		gp1.addRule(RelativeLayout.ALIGN_LEFT, gauge_border.getId());
		gp1.addRule(RelativeLayout.ALIGN_TOP, gauge_border.getId());

		gp1.leftMargin = (gauge_width - storageBarWidth) / 2;
		gp1.topMargin = (gauge_border_height - gauge_butter_height) / 2;

		line.addView(hddBar, gp1);
		hddUnitText = new TextView(getActivity());
		hddUnitText.setText("%");
		hddUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		hddUnitText.setTextColor(0xFF446D8C);
		hddUnitText.setGravity(Gravity.END | Gravity.BOTTOM);
		hddUnitText.setId(304);
		RelativeLayout.LayoutParams pu = new RelativeLayout.LayoutParams(unit_value_width, header_value_height);
		pu.addRule(RelativeLayout.ALIGN_RIGHT, gauge_border.getId());
		// The unit box's top is the half row minus two sixteenths minus the value height: 236 − 58
		// − 94 = 84. Its box therefore ends at 178, which is exactly the frame's top.
		pu.topMargin = cell_height / 2 - (cell_height / 16 + cell_height / 16) - header_value_height;
		line.addView(hddUnitText, pu);
		hddValueText = new TextView(getActivity());
		// "100" is only the initial text; refreshViews replaces it with the free space.
		hddValueText.setText("100");
		hddValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 20f)); 
		hddValueText.setTextColor(0xFF446D8C);
		hddValueText.setGravity(Gravity.END | Gravity.BOTTOM);
		hddValueText.setId(305);
		RelativeLayout.LayoutParams pv = new RelativeLayout.LayoutParams(cell_width, header_value_height);
		// The value box ends at the unit box's left edge and shares its top, so the number and
		// unit read as one label aligned to the gauge's right end.
		pv.addRule(RelativeLayout.LEFT_OF, hddUnitText.getId());
		pv.addRule(RelativeLayout.ALIGN_TOP, hddUnitText.getId());
		line.addView(hddValueText, pv);

		// The secondary-storage half starts half-way down the block and repeats the upper layout
		// with ids 400 to 405.
		RelativeLayout line1 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams blp2 = new RelativeLayout.LayoutParams(cell_width, cell_height / 2);
		blp2.leftMargin = 0;
		blp2.topMargin = cell_height / 2;
		hddLayout.addView(line1, blp2);

		ImageView icon1 = new ImageView(getActivity());
		icon1.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_sdcard));
		icon1.setScaleType(ScaleType.FIT_XY);
		icon1.setId(400);
		RelativeLayout.LayoutParams ip1 = new RelativeLayout.LayoutParams(header_icon_width, header_icon_width);
		ip1.leftMargin = (int) (10 * metrics.density);
		ip1.topMargin = (int) (10 * metrics.density);
		line1.addView(icon1, ip1);
		TextView header_text_title1 = new TextView(getActivity());
		header_text_title1.setText(R.string.LOCALIZE_OVERVIEW_BLK_TITLE_HDD);
		header_text_title1.setTypeface(header_text_title1.getTypeface(), Typeface.BOLD);
		header_text_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_title1.setTextColor(0xFF446D8C);
		header_text_title1.setPadding((int)(10*metrics.density), 0, 0, 0);
		header_text_title1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		header_text_title1.setId(401);
		RelativeLayout.LayoutParams p11 = new RelativeLayout.LayoutParams(header_title_width, header_icon_width);
		p11.addRule(RelativeLayout.RIGHT_OF, icon1.getId());
		p11.addRule(RelativeLayout.ALIGN_TOP, icon1.getId());
		line1.addView(header_text_title1, p11);

		ImageView gauge_border1 = new ImageView(getActivity());
		Bitmap bitmap21 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_bg_data);
		gauge_border1.setImageBitmap(bitmap21);
		gauge_border1.setScaleType(ScaleType.FIT_XY);
		gauge_border1.setId(402);
		RelativeLayout.LayoutParams gp11 = new RelativeLayout.LayoutParams(gauge_width, gauge_border_height);
		gp11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gp11.leftMargin = (cell_width - gauge_width) / 2;
		gp11.bottomMargin = cell_height / 16;
		line1.addView(gauge_border1, gp11);
		sdBar = new ImageView(getActivity());
		Bitmap bitmap31 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		sdBar.setImageBitmap(bitmap31);
		sdBar.setScaleType(ScaleType.FIT_XY);
		sdBar.setId(403);
		RelativeLayout.LayoutParams gp111 = new RelativeLayout.LayoutParams(gauge_butter_width, gauge_butter_height);
		gp111.addRule(RelativeLayout.ALIGN_LEFT, gauge_border1.getId());
		gp111.addRule(RelativeLayout.ALIGN_TOP, gauge_border1.getId());

		gp111.leftMargin = (gauge_width - storageBarWidth) / 2;
		gp111.topMargin = (gauge_border_height - gauge_butter_height) / 2;

		line1.addView(sdBar, gp111);
		sdUnitText = new TextView(getActivity());
		sdUnitText.setText("GB");
		sdUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		sdUnitText.setTextColor(0xFF446D8C);
		sdUnitText.setGravity(Gravity.END | Gravity.BOTTOM);
		sdUnitText.setId(404);
		RelativeLayout.LayoutParams pu1 = new RelativeLayout.LayoutParams(unit_value_width, header_value_height);
		pu1.addRule(RelativeLayout.ALIGN_RIGHT, gauge_border1.getId());
		pu1.topMargin = cell_height / 2 - (cell_height / 16 + cell_height / 16) - header_value_height;
		line1.addView(sdUnitText, pu1);
		sdValueText = new TextView(getActivity());
		sdValueText.setText("100");
		sdValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 20f)); 
		sdValueText.setTextColor(0xFF446D8C);
		sdValueText.setGravity(Gravity.END | Gravity.BOTTOM);
		sdValueText.setId(405);
		RelativeLayout.LayoutParams pv1 = new RelativeLayout.LayoutParams(cell_width, header_value_height);
		pv1.addRule(RelativeLayout.LEFT_OF, sdUnitText.getId());
		pv1.addRule(RelativeLayout.ALIGN_TOP, sdUnitText.getId());
		line1.addView(sdValueText, pv1);
	}

	// -----------------------------------------------------------------------
	// 레이아웃을 구성한다
	// -----------------------------------------------------------------------
	final void buildCpuBlock()
	{
		// Same grid and gauge sizes as the storage block, except the unit box is only a tenth of
		// the cell wide, since it only holds "%".
		int cell_space = contentWidth / 50;
		int cell_width = (contentWidth - cell_space * 3) / 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;
		int header_icon_width = (cell_height / 6) - 10;
		int header_title_width = (int) (cell_width - (10 * metrics.density + header_icon_width));
		int header_value_height = cell_height / 5;
		int unit_value_width = cell_width / 10;
		int gauge_width = cell_width * 95 / 100;
		int gauge_border_height = cell_height / 16;
		int gauge_butter_width = 1;
		int gauge_butter_height = gauge_border_height * 7 / 10;
		cpuBarWidth = gauge_width * 95 / 100;

		// title
		cpuLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(cell_width, cell_height);
		blp.leftMargin = cell_space;
		// The CPU block takes the left column of the bottom row: top margin 3×20 + 2×473 = 1006.
		blp.topMargin = cell_space * 3 + cell_height * 2;
		totalLayout.addView(cpuLayout, blp);
		cpuBg = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_block_bg);
		cpuBg.setImageBitmap(bitmap);
		cpuBg.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		cpuLayout.addView(cpuBg, lp);
		cpuBg.setOnClickListener(cpuClickListener);

		RelativeLayout line = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams blp1 = new RelativeLayout.LayoutParams(cell_width, cell_height / 2);
		blp1.leftMargin = 0;
		blp1.topMargin = 0;
		cpuLayout.addView(line, blp1);

		ImageView icon = new ImageView(getActivity());
		icon.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_cpu));
		icon.setScaleType(ScaleType.FIT_XY);
		// Ids 500 to 505 live in the upper half layout and 600 to 605 in the lower one.
		// RelativeLayout rules resolve them within each half.
		icon.setId(500);
		RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(header_icon_width, header_icon_width);
		ip.leftMargin = (int) (10 * metrics.density);
		ip.topMargin = (int) (10 * metrics.density);
		line.addView(icon, ip);
		TextView header_text_title = new TextView(getActivity());
		header_text_title.setText(R.string.LOCALIZE_OVERVIEW_BLK_TITLE_CPU);
		header_text_title.setTypeface(header_text_title.getTypeface(), Typeface.BOLD);
		header_text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_title.setTextColor(0xFF446D8C);
		header_text_title.setPadding((int)(10*metrics.density), 0, 0, 0);
		header_text_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		header_text_title.setId(501);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(header_title_width, header_icon_width);
		p.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		p.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
		line.addView(header_text_title, p);

		ImageView gauge_border = new ImageView(getActivity());
		Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_bg_data);
		gauge_border.setImageBitmap(bitmap2);
		gauge_border.setScaleType(ScaleType.FIT_XY);
		gauge_border.setId(502);
		RelativeLayout.LayoutParams gp = new RelativeLayout.LayoutParams(gauge_width, gauge_border_height);
		gp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gp.leftMargin = (cell_width - gauge_width) / 2;
		gp.bottomMargin = cell_height / 16;
		line.addView(gauge_border, gp);
		cpuBar = new ImageView(getActivity());
		Bitmap bitmap3 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		cpuBar.setImageBitmap(bitmap3);
		cpuBar.setScaleType(ScaleType.FIT_XY);
		cpuBar.setId(503);
		RelativeLayout.LayoutParams gp1 = new RelativeLayout.LayoutParams(gauge_butter_width, gauge_butter_height);
		gp1.addRule(RelativeLayout.ALIGN_LEFT, gauge_border.getId());
		gp1.addRule(RelativeLayout.ALIGN_TOP, gauge_border.getId());

		gp1.leftMargin = (gauge_width - cpuBarWidth) / 2;
		gp1.topMargin = (gauge_border_height - gauge_butter_height) / 2;

		line.addView(cpuBar, gp1);
		TextView cpuUnit = new TextView(getActivity());
		cpuUnit.setText("%");
		cpuUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		cpuUnit.setTextColor(0xFF446D8C);
		cpuUnit.setGravity(Gravity.END | Gravity.BOTTOM);
		cpuUnit.setId(504);
		RelativeLayout.LayoutParams pu = new RelativeLayout.LayoutParams(unit_value_width, header_value_height);
		pu.addRule(RelativeLayout.ALIGN_RIGHT, gauge_border.getId());
		pu.topMargin = cell_height / 2 - (cell_height / 16 + cell_height / 16) - header_value_height;
		line.addView(cpuUnit, pu);
		cpuPercentText = new TextView(getActivity());
		cpuPercentText.setText("100");
		cpuPercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 20f)); 
		cpuPercentText.setTextColor(0xFF446D8C);
		cpuPercentText.setGravity(Gravity.END | Gravity.BOTTOM);
		cpuPercentText.setId(505);
		RelativeLayout.LayoutParams pv = new RelativeLayout.LayoutParams(cell_width, header_value_height);
		pv.addRule(RelativeLayout.LEFT_OF, cpuUnit.getId());
		pv.addRule(RelativeLayout.ALIGN_TOP, cpuUnit.getId());
		line.addView(cpuPercentText, pv);

		RelativeLayout line1 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams blp2 = new RelativeLayout.LayoutParams(cell_width, cell_height / 2);
		blp2.leftMargin = 0;
		blp2.topMargin = cell_height / 2;
		cpuLayout.addView(line1, blp2);

		ImageView icon1 = new ImageView(getActivity());
		icon1.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_memory));
		icon1.setScaleType(ScaleType.FIT_XY);
		icon1.setId(600);
		RelativeLayout.LayoutParams ip1 = new RelativeLayout.LayoutParams(header_icon_width, header_icon_width);
		ip1.leftMargin = (int) (10 * metrics.density);
		ip1.topMargin = (int) (10 * metrics.density);
		line1.addView(icon1, ip1);
		TextView header_text_title1 = new TextView(getActivity());
		header_text_title1.setText(R.string.LOCALIZE_OVERVIEW_BLK_TITLE_MEMORY);
		header_text_title1.setTypeface(header_text_title1.getTypeface(), Typeface.BOLD);
		header_text_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_title1.setTextColor(0xFF446D8C);
		header_text_title1.setPadding((int)(10*metrics.density), 0, 0, 0);
		header_text_title1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		header_text_title1.setId(601);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(header_title_width, header_icon_width);
		p1.addRule(RelativeLayout.RIGHT_OF, icon1.getId());
		p1.addRule(RelativeLayout.ALIGN_TOP, icon1.getId());
		line1.addView(header_text_title1, p1);

		ImageView gauge_border1 = new ImageView(getActivity());
		Bitmap bitmap21 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_bg_data);
		gauge_border1.setImageBitmap(bitmap21);
		gauge_border1.setScaleType(ScaleType.FIT_XY);
		gauge_border1.setId(602);
		RelativeLayout.LayoutParams gp11 = new RelativeLayout.LayoutParams(gauge_width, gauge_border_height);
		gp11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gp11.leftMargin = (cell_width - gauge_width) / 2;
		gp11.bottomMargin = cell_height / 16;
		line1.addView(gauge_border1, gp11);
		memoryBar = new ImageView(getActivity());
		Bitmap bitmap31 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_blue_data);
		memoryBar.setImageBitmap(bitmap31);
		memoryBar.setScaleType(ScaleType.FIT_XY);
		memoryBar.setId(603);
		RelativeLayout.LayoutParams gp111 = new RelativeLayout.LayoutParams(gauge_butter_width, gauge_butter_height);
		gp111.addRule(RelativeLayout.ALIGN_LEFT, gauge_border1.getId());
		gp111.addRule(RelativeLayout.ALIGN_TOP, gauge_border1.getId());

		// The memory bar is centred with the same cpuBarWidth as the CPU bar, since both frames
		// share one width.
		gp111.leftMargin = (gauge_width - cpuBarWidth) / 2;
		gp111.topMargin = (gauge_border_height - gauge_butter_height) / 2;

		line1.addView(memoryBar, gp111);
		TextView memUnit = new TextView(getActivity());
		memUnit.setText("%");
		memUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		memUnit.setTextColor(0xFF446D8C);
		memUnit.setGravity(Gravity.END | Gravity.BOTTOM);
		memUnit.setId(604);
		RelativeLayout.LayoutParams pu1 = new RelativeLayout.LayoutParams(unit_value_width, header_value_height);
		pu1.addRule(RelativeLayout.ALIGN_RIGHT, gauge_border1.getId());
		pu1.topMargin = cell_height / 2 - (cell_height / 16 + cell_height / 16) - header_value_height;
		line1.addView(memUnit, pu1);
		memoryPercentText = new TextView(getActivity());
		memoryPercentText.setText("100");
		memoryPercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 20f)); 
		memoryPercentText.setTextColor(0xFF446D8C);
		memoryPercentText.setGravity(Gravity.END | Gravity.BOTTOM);
		memoryPercentText.setId(605);
		RelativeLayout.LayoutParams pv1 = new RelativeLayout.LayoutParams(cell_width, header_value_height);
		pv1.addRule(RelativeLayout.LEFT_OF, memUnit.getId());
		pv1.addRule(RelativeLayout.ALIGN_TOP, memUnit.getId());
		line1.addView(memoryPercentText, pv1);
	}

	// -----------------------------------------------------------------------
	// 레이아웃을 구성한다
	// -----------------------------------------------------------------------
	final void buildNetworkBlock() {
		int cell_space = contentWidth / 50;
		int cell_width = (contentWidth - cell_space * 3) / 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;
		int header_icon_width = (cell_height / 6) - 10;
		int header_title_width = (int) (cell_width - (10 * metrics.density + header_icon_width));
		// Number 603 is reused as an id here. These views live in networkLayout, apart from the
		// CPU block's views that carry the same numbers.
		int mobile_images_loc = 603;

		int top_width = cell_width * 3 / 5;
		int top_height = cell_height * 3 / 5;
		// Each usage strip is 92.5% of the cell split in two. In integer steps, 470×925 = 434750,
		// /1000 = 434, /2 = 217 px.
		int mobile_width = cell_width * 925 / 1000 / 2;
		int mobile_height = cell_height / 8;
		int tips_size = mobile_height * 95 / 100;
		int usage_height = mobile_height * 95 / 100;
		networkLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(cell_width, cell_height);
		blp.leftMargin = cell_space * 2 + cell_width;
		// The network block takes the right column of the bottom row.
		blp.topMargin = cell_space * 3 + cell_height * 2;
		totalLayout.addView(networkLayout, blp);
		networkBg = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_block_bg);
		networkBg.setImageBitmap(bitmap);
		networkBg.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		networkLayout.addView(networkBg, lp);
		networkBg.setOnClickListener(networkClickListener);
		ImageView icon = new ImageView(getActivity());
		icon.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_network));
		icon.setScaleType(ScaleType.FIT_XY);
		icon.setId(600);
		RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(header_icon_width, header_icon_width);
		ip.leftMargin = (int) (10 * metrics.density);
		ip.topMargin = (int) (10 * metrics.density);
		networkLayout.addView(icon, ip);
		TextView header_text_title = new TextView(getActivity());
		header_text_title.setText(R.string.LOCALIZE_OVERVIEW_BLK_TITLE_NET);
		header_text_title.setTypeface(header_text_title.getTypeface(), Typeface.BOLD);
		header_text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_title.setTextColor(0xFF446D8C);
		header_text_title.setPadding((int)(10*metrics.density), 0, 0, 0);
		header_text_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		header_text_title.setId(601);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(header_title_width, header_icon_width);
		p.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		p.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
		networkLayout.addView(header_text_title, p);
		wifiIcon = new ImageView(getActivity());
		Bitmap bitmap4 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_wifi);
		wifiIcon.setImageBitmap(bitmap4);
		wifiIcon.setScaleType(ScaleType.FIT_XY);
		wifiIcon.setId(602);
		// The connection icon fills the centre 3/5 by 3/5 of the cell; refreshViews swaps its
		// bitmap.
		RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(top_width, top_height);
		sp.addRule(RelativeLayout.CENTER_IN_PARENT);
		networkLayout.addView(wifiIcon, sp);

		// 모바일 사용량 (왼쪽)
		ImageView mobile_images2 = new ImageView(getActivity());
		Bitmap bitmap5 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_bg_network);
		mobile_images2.setImageBitmap(bitmap5);
		mobile_images2.setScaleType(ScaleType.FIT_XY);
		mobile_images2.setId(mobile_images_loc);
		RelativeLayout.LayoutParams mp1 = new RelativeLayout.LayoutParams(mobile_width, mobile_height);
		mp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mp1.leftMargin = cell_width * 5 / 200;
		mp1.bottomMargin = cell_height / 16;
		networkLayout.addView(mobile_images2, mp1);
		ImageView mobile_images2_1 = new ImageView(getActivity());
		Bitmap bitmap6 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_tips_3g);
		mobile_images2_1.setImageBitmap(bitmap6);
		mobile_images2_1.setScaleType(ScaleType.FIT_XY);
		mobile_images2_1.setId(604);
		RelativeLayout.LayoutParams mp2 = new RelativeLayout.LayoutParams(tips_size, tips_size);
		mp2.addRule(RelativeLayout.ALIGN_TOP, mobile_images2.getId());
		mp2.addRule(RelativeLayout.ALIGN_LEFT, mobile_images2.getId());
		// The small icon is a square 95% of the strip height. It is inset by half the difference
		// on the top and left, so it sits inside the strip's left end.
		mp2.leftMargin = (mobile_height - tips_size) / 2;
		mp2.topMargin = (mobile_height - tips_size) / 2;
		networkLayout.addView(mobile_images2_1, mp2);
		mobileUsageText = new TextView(getActivity());
		mobileUsageText.setText("0 GB");
		mobileUsageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 8f)); 
		mobileUsageText.setTextColor(0xFF446D8C);
		mobileUsageText.setPadding(0,0,10,0);
		mobileUsageText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		mobileUsageText.setId(605);
		RelativeLayout.LayoutParams mp3 = new RelativeLayout.LayoutParams(mobile_width, usage_height);
		mp3.addRule(RelativeLayout.ALIGN_TOP, mobile_images2.getId());
		mp3.addRule(RelativeLayout.ALIGN_RIGHT, mobile_images2.getId());
		// The right margin works out to (217 − 217) / 2 = 0, so the text's right edge matches the
		// strip's. The 10 px end padding keeps the digits off that edge.
		mp3.rightMargin = (mobile_width - mobile_width) / 2;
		mp3.topMargin = (mobile_height - usage_height) / 2;
		networkLayout.addView(mobileUsageText, mp3);

		// WiFi 사용량 (오른쪽)
		ImageView mobile_images3 = new ImageView(getActivity());
		Bitmap bitmap7 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_bg_network);
		mobile_images3.setImageBitmap(bitmap7);
		mobile_images3.setScaleType(ScaleType.FIT_XY);
		mobile_images3.setId(606);
		RelativeLayout.LayoutParams mp5 = new RelativeLayout.LayoutParams(mobile_width, mobile_height);
		// The Wi-Fi strip mirrors the mobile one from the right edge, with the same 2.5% inset and
		// bottom gap.
		mp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mp5.rightMargin = cell_width * 5 / 200;
		mp5.bottomMargin = cell_height / 16;
		networkLayout.addView(mobile_images3, mp5);
		ImageView mobile_images3_1 = new ImageView(getActivity());
		Bitmap bitmap8 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_tips_wifi);
		mobile_images3_1.setImageBitmap(bitmap8);
		mobile_images3_1.setScaleType(ScaleType.FIT_XY);
		mobile_images3_1.setId(607);
		RelativeLayout.LayoutParams mp6 = new RelativeLayout.LayoutParams(tips_size, tips_size);
		mp6.addRule(RelativeLayout.ALIGN_TOP, mobile_images3.getId());
		mp6.addRule(RelativeLayout.ALIGN_LEFT, mobile_images3.getId());
		mp6.leftMargin = (mobile_height - tips_size) / 2;
		mp6.topMargin = (mobile_height - tips_size) / 2;
		networkLayout.addView(mobile_images3_1, mp6);
		wifiUsageText = new TextView(getActivity());
		wifiUsageText.setText("0 GB");
		wifiUsageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 8f)); 
		wifiUsageText.setTextColor(0xFF446D8C);
		wifiUsageText.setPadding(0,0,10,0);
		wifiUsageText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		wifiUsageText.setId(608);
		RelativeLayout.LayoutParams mp7 = new RelativeLayout.LayoutParams(mobile_width, usage_height);
		mp7.addRule(RelativeLayout.ALIGN_TOP, mobile_images3.getId());
		mp7.addRule(RelativeLayout.ALIGN_RIGHT, mobile_images3.getId());
		mp7.rightMargin = (mobile_width - mobile_width) / 2;
		mp7.topMargin = (mobile_height - usage_height) / 2;
		networkLayout.addView(wifiUsageText, mp7);
	}

	/**
	 * Creates the two overlay containers and the five detail pages, then fills each page. The
	 * containers are full width; pageLayouts[0] covers the middle row and pageLayouts[1] the
	 * bottom row, and both start at alpha 0.
	 */
	final void buildTipPages()
	{
		int cell_space = contentWidth / 50;
		int cell_width = contentWidth - cell_space * 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;

		pageLayouts = new RelativeLayout[2];
		pageLayouts[0] = new RelativeLayout(getActivity());
		pageLayouts[1] = new RelativeLayout(getActivity());
		pageLayouts[0].setAlpha(0);
		pageLayouts[1].setAlpha(0);

		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(cell_width, cell_height);
		p1.leftMargin = cell_space;
		p1.topMargin = cell_space*2+cell_height;
		totalLayout.addView(pageLayouts[0], p1);

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(cell_width, cell_height);
		p2.leftMargin = cell_space;
		p2.topMargin = cell_space*3+cell_height*2;
		totalLayout.addView(pageLayouts[1], p2);

		Bitmap bitmap;

		tipIcon = new ImageView(getActivity());
		bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_block_tip_bg);
		tipIcon.setImageBitmap(bitmap);
		tipIcon.setScaleType(ScaleType.FIT_XY);
		p2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each container gets its own copy of the background image; tipIcon ends up holding the
		// second one.
		pageLayouts[0].addView(tipIcon, p2);

		tipIcon = new ImageView(getActivity());
		bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_block_tip_bg);
		tipIcon.setImageBitmap(bitmap);
		tipIcon.setScaleType(ScaleType.FIT_XY);
		p2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pageLayouts[1].addView(tipIcon, p2);
		// A tap anywhere on either container goes to tipClickListener, which was built as an
		// OverviewResetClickListener.
		pageLayouts[0].setOnClickListener(tipClickListener);
		pageLayouts[1].setOnClickListener(tipClickListener);

		testPageLayout = new RelativeLayout(getActivity());
		batteryPageLayout = new RelativeLayout(getActivity());
		storagePageLayout = new RelativeLayout(getActivity());
		cpuPageLayout = new RelativeLayout(getActivity());
		networkPageLayout = new RelativeLayout(getActivity());
		// All five pages start transparent. showTestPage makes one opaque and hideTipPages clears
		// it again.
		testPageLayout.setAlpha(0);
		batteryPageLayout.setAlpha(0);
		storagePageLayout.setAlpha(0);
		cpuPageLayout.setAlpha(0);
		networkPageLayout.setAlpha(0);
		// Every page fills its container from the top-left corner. The same params object is
		// passed for all five.
		RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(cell_width, cell_height);
		p4.leftMargin = 0;
		p4.topMargin = 0;
		pageLayouts[0].addView(testPageLayout, p4);
		pageLayouts[1].addView(batteryPageLayout, p4);
		pageLayouts[1].addView(storagePageLayout, p4);
		pageLayouts[0].addView(cpuPageLayout, p4);
		pageLayouts[0].addView(networkPageLayout, p4);

		// Each page method fills only its own page layout, but all of them need the page layouts
		// created above.
		buildTestPage();
		buildBatteryPage();
		buildHddPage();
		buildCpuPage();
		buildNetworkPage();
	}

	// -----------------------------------------------------------------------
	private void buildTestPage()
	{
		// Page grid: a star strip a quarter of the row, a status band an eighth, and the remainder
		// split into five rows. For a 473 px row the stars are 118 high and 590 wide, the status
		// band 59, and each row 59.
		int cell_space = contentWidth / 50;
		int cell_width = contentWidth - cell_space * 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;

		int star_height = cell_height / 4;
		int star_width = star_height * 5;
		int status_width = cell_width;
		int status_height = cell_height / 8;
		int item_text_width = cell_width / 4;
		int item_value_width = cell_width / 2 - item_text_width;
		int item_height = (cell_height - star_height - status_height) / 5;

		// star
		testStarIcon = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_5);
		testStarIcon.setImageBitmap(bitmap);
		testStarIcon.setScaleType(ScaleType.FIT_XY);
		// Padding of a ninth on every side keeps the star image inside its strip.
		testStarIcon.setPadding(star_width / 9, star_height / 9, star_width / 9, star_height / 9);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(star_width, star_height);
		p1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		testPageLayout.addView(testStarIcon, p1);

		// status
		testStatusText = new TextView(getActivity());
		// Initial text and five-star image, replaced when updateTestPage runs.
		testStatusText.setText(R.string.LOCALIZE_OVERVIEW_TEST_ALL_PASSED_4);
		testStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		testStatusText.setTextColor(0xFF446D8C);
		testStatusText.setPadding(cell_width / 40, 0, cell_width / 40, 0);
		testStatusText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// The status box is two bands tall, so longer text can run into the blank row above the
		// first item.
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(status_width, status_height * 2);
		p2.leftMargin = 0;
		p2.topMargin = star_height;
		testPageLayout.addView(testStatusText, p2);

		// 항목들
		testTexts = new TextView[6];
		// Six label and value pairs, numbered across then down: i%2 is the column and i/2 is the
		// row. Item 5 is therefore the right column of the third row.
		for (int i = 0; i < testTexts.length; i++)
		{
			// item text
			TextView header_text_value = new TextView(getActivity());
			switch (i)
			{
			case 0:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_TEST_TIP_TOTAL);
				break;
			case 1:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_TEST_TIP_FINISH);
				break;
			case 2:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_TEST_TIP_PASS);
				break;
			case 3:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_TEST_TIP_FAIL);
				break;
			case 4:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_TEST_TIP_PROGRESS);
				break;
			case 5:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_TEST_TIP_PLAYCOUNT);
				break;
			default:
				break;
			}
			header_text_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			header_text_value.setTextColor(0xFF446D8C);
			header_text_value.setPadding(item_text_width / 20, 0, 0, 0);
			// Labels are end-aligned and values start-aligned, so each pair meets at the label
			// column's edge.
			header_text_value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(item_text_width, item_height);
			p3.leftMargin = cell_width / 2 * (i % 2);
			// One blank row sits under the status band. With the worked sizes, item 0 starts at
			// 118 + 59 + 59 = 236 and item 5 at 236 + 2×59 = 354.
			p3.topMargin = star_height + status_height + item_height + i / 2 * item_height;
			testPageLayout.addView(header_text_value, p3);

			// value text
			testTexts[i] = new TextView(getActivity());
			testTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			testTexts[i].setTextColor(0xFF446D8C);
			testTexts[i].setPadding(0, 0, 0, 0);
			testTexts[i].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(item_value_width, item_height);
			p4.leftMargin = cell_width / 2 * (i % 2) + item_text_width;
			p4.topMargin = star_height + status_height + item_height + i / 2 * item_height;
			testPageLayout.addView(testTexts[i], p4);
		}
	}

	// -----------------------------------------------------------------------
	private void buildBatteryPage()
	{
		// Same page grid as the test page; labels take a quarter of the width and values the rest
		// of each half.
		int cell_space = contentWidth / 50;
		int cell_width = contentWidth - cell_space * 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;

		int star_height = cell_height / 4;
		int star_width = star_height * 5;
		int status_width = cell_width;
		int status_height = cell_height / 8;
		int item_text_width = cell_width * 25/100;
		int item_value_width = cell_width / 2 - item_text_width;
		int item_height = (cell_height - star_height - status_height) / 5;

		// star
		batteryStarIcon = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_5);
		batteryStarIcon.setImageBitmap(bitmap);
		batteryStarIcon.setScaleType(ScaleType.FIT_XY);
		batteryStarIcon.setPadding(star_width / 9, star_height / 9, star_width / 9, star_height / 9);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(star_width, star_height);
		p1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		batteryPageLayout.addView(batteryStarIcon, p1);

		// status
		batteryStatusText = new TextView(getActivity());
		// Initial text, replaced when updateBatteryPage runs.
		batteryStatusText.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_GOOD);

		batteryStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		batteryStatusText.setTextColor(0xFF446D8C);
		batteryStatusText.setPadding(cell_width / 40, 0, cell_width / 40, 0);
		batteryStatusText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(status_width, status_height * 2);
		p2.leftMargin = 0;
		p2.topMargin = star_height;
		batteryPageLayout.addView(batteryStatusText, p2);

		// 항목들
		batteryTexts = new TextView[6];
		// Row order is technology and health, then temperature and voltage, then status and plug.
		// This matches the six values updateBatteryPage writes into batteryTexts.
		for (int i = 0; i < batteryTexts.length; i++)
		{
			// item text
			TextView header_text_value = new TextView(getActivity());
			switch (i)
			{
			case 0:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_TECH);
				break;
			case 1:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_HEALTH);
				break;
			case 2:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_TEMP);
				break;
			case 3:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_VOLT);
				break;
			case 4:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_STATUS);
				break;
			case 5:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_TIP_PLUG);
				break;
			default:
				break;
			}
			header_text_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			header_text_value.setTextColor(0xFF446D8C);
			header_text_value.setPadding(item_text_width / 20, 0, 0, 0);
			header_text_value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(item_text_width, item_height);
			p3.leftMargin = cell_width / 2 * (i % 2);
			p3.topMargin = star_height + status_height + item_height + i / 2 * item_height;
			batteryPageLayout.addView(header_text_value, p3);

			// value text
			batteryTexts[i] = new TextView(getActivity());
			batteryTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			batteryTexts[i].setTextColor(0xFF446D8C);
			batteryTexts[i].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(item_value_width, item_height);
			p4.leftMargin = cell_width / 2 * (i % 2) + item_text_width;
			p4.topMargin = star_height + status_height + item_height + i / 2 * item_height;
			batteryPageLayout.addView(batteryTexts[i], p4);
		}
	}

	// -----------------------------------------------------------------------
	private void buildHddPage()
	{
		// The label column is a fifth of the width, leaving 3/10 of the page for each value.
		int cell_space = contentWidth / 50;
		int cell_width = contentWidth - cell_space * 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;

		int star_height = cell_height / 4;
		int star_width = star_height * 5;
		int status_width = cell_width;
		int status_height = cell_height / 8;
		int item_text_width = cell_width /5;
		int item_value_width = cell_width / 2 - item_text_width;
		int item_height = (cell_height - star_height - status_height) / 5;

		// star
		storageStarIcon = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_5);
		storageStarIcon.setImageBitmap(bitmap);
		storageStarIcon.setScaleType(ScaleType.FIT_XY);
		storageStarIcon.setPadding(star_width / 9, star_height / 9, star_width / 9, star_height / 9);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(star_width, star_height);
		p1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		storagePageLayout.addView(storageStarIcon, p1);

		// status
		storageStatusText = new TextView(getActivity());
		storageStatusText.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_GOOD);
		storageStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		storageStatusText.setTextColor(0xFF446D8C);
		storageStatusText.setPadding(cell_width / 40, 0, cell_width / 40, 0);
		storageStatusText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(status_width, status_height * 2);
		p2.leftMargin = 0;
		p2.topMargin = star_height;
		storagePageLayout.addView(storageStatusText, p2);

		// hdd
		TextView header_text_value = new TextView(getActivity());
		// Two bold headings top the left and right halves in the first item row. The value grid
		// starts one row lower.
		header_text_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_value.setTextColor(0xFF446D8C);
		header_text_value.setTypeface(header_text_value.getTypeface(), Typeface.BOLD);
		header_text_value.setText(R.string.LOCALIZE_OVERVIEW_HDDSD_TIP_HDD);
		header_text_value.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(cell_width / 2, item_height);
		p3.leftMargin = 0;
		p3.topMargin = star_height + status_height + item_height;
		storagePageLayout.addView(header_text_value, p3);

		// SD Memory
		header_text_value = new TextView(getActivity());
		header_text_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		header_text_value.setTextColor(0xFF446D8C);
		header_text_value.setTypeface(header_text_value.getTypeface(), Typeface.BOLD);
		header_text_value.setText(R.string.LOCALIZE_OVERVIEW_HDDSD_TIP_SD);
		header_text_value.setGravity(Gravity.CENTER);
		p3 = new RelativeLayout.LayoutParams(cell_width / 2, item_height);
		p3.leftMargin = cell_width / 2;
		p3.topMargin = star_height + status_height + item_height;
		storagePageLayout.addView(header_text_value, p3);
		// 항목들
		storageTexts = new TextView[4];
		// Item 0 is internal total, 1 secondary total, 2 internal free and 3 secondary free.
		// Internal sits in the left column and secondary in the right, the same order
		// updateHddPage writes storageTexts in.
		for (int i = 0; i < storageTexts.length; i++)
		{
			// item text
			header_text_value = new TextView(getActivity());
			switch (i)
			{
			case 0:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_HDDSD_TIP_HDD_TOTAL);
				break;
			case 1:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_HDDSD_TIP_SD_TOTAL);
				break;
			case 2:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_HDDSD_TIP_HDD_FREE);
				break;
			case 3:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_HDDSD_TIP_SD_FREE);
				break;
			default:
				break;
			}
			header_text_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			header_text_value.setTextColor(0xFF446D8C);
			header_text_value.setPadding(item_text_width / 20, 0, 0, 0);
			header_text_value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(item_text_width, item_height);
			p4.leftMargin = cell_width / 2 * (i % 2);
			p4.topMargin = star_height + status_height + item_height * 2 + i / 2 * item_height;
			storagePageLayout.addView(header_text_value, p4);

			// value text
			storageTexts[i] = new TextView(getActivity());
			// Initial text, replaced when updateHddPage runs.
			storageTexts[i].setText(": XX");
			storageTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			storageTexts[i].setTextColor(0xFF446D8C);
			storageTexts[i].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(item_value_width, item_height);
			p5.leftMargin = cell_width / 2 * (i % 2) + item_text_width;
			p5.topMargin = star_height + status_height + item_height * 2 + i / 2 * item_height;
			storagePageLayout.addView(storageTexts[i], p5);
		}
	}

	// -----------------------------------------------------------------------

	private void buildCpuPage()
	{
		// The status band here is a seventh of the row, taller than on the other pages, which
		// shifts the chip image and item rows down.
		int cell_space = contentWidth / 50;
		int cell_width = contentWidth - cell_space * 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;

		int star_height = cell_height / 4;
		int star_width = star_height * 5;
		int status_width = cell_width;
		int status_height = cell_height / 7;
		int item_text_width = cell_width / 4;
		int item_value_width = cell_width / 2 - item_text_width;
		int item_height = (cell_height - star_height - status_height) / 5;

		// star
		memoryStarIcon = new ImageView(getActivity());
		Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_5);
		memoryStarIcon.setImageBitmap(bitmap);
		memoryStarIcon.setScaleType(ScaleType.FIT_XY);
		memoryStarIcon.setPadding(star_width / 9, star_height / 9, star_width / 9, star_height / 9);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(star_width, star_height);
		p1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cpuPageLayout.addView(memoryStarIcon, p1);

		// status
		memoryStatusText = new TextView(getActivity());
		memoryStatusText.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_GOOD);
		memoryStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		memoryStatusText.setTextColor(0xFF446D8C);
		memoryStatusText.setPadding(cell_width / 40, 0, cell_width / 40, 0);
		memoryStatusText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(status_width, status_height * 2);
		p2.leftMargin = 0;
		p2.topMargin = star_height;
		cpuPageLayout.addView(memoryStatusText, p2);

		// 코어 칸 수 (2, 4, 8)
		int cpu_cells;
		// The cell count rounds the core count up to 2, 4 or 8, so 3 cores get 4 cells and 6 get
		// 8. Cells past cpuCount are never written by refreshViews.
		if (this.cpuCount <= 2) {
			cpu_cells = 2;
		} else if (this.cpuCount <= 4) {
			cpu_cells = 4;
		} else {
			cpu_cells = 8;
		}

		// The chip image takes the left half of the page with a tenth of that half as margin. For
		// a 960 px cell that is a left margin of 48 and a width of 480 − 96 = 384.
		int cpu_left = cell_width / 2 / 10;
		int cpu_top = star_height + status_height;
		int cpu_width = cell_width / 2 - cpu_left * 2;
		// The image runs from below the status band to a twentieth of the row above the bottom.
		int cpu_height = cell_height - cpu_top - cell_height / 20;

		// Gaps are 16% of the image width at the sides, 20% of its height at top and bottom, and
		// 1.5% of its width between cells.
		int cell_width_space = cpu_width * 32 / 200;
		int cell_height_space = cpu_height * 40 / 200;
		int cell_max_space = cpu_width * 3 / 200;
		int cell_width_40 = 0;

		// One column for two cells and two columns otherwise; two rows for up to four cells and
		// four rows for eight.
		if (cpu_cells == 2) {
			cell_width_40 = cpu_width - cell_width_space * 2;
		} else {
			cell_width_40 = (cpu_width - cell_width_space * 2 - cell_max_space) / 2;
		}
		int cell_height_50 = 0;
		if (cpu_cells <= 4) {
			cell_height_50 = (cpu_height - cell_height_space * 2 - cell_max_space) / 2;
		} else {
			cell_height_50 = (cpu_height - cell_height_space * 2 - cell_max_space * 3) / 4;
		}

		// CPU 아이콘 추가
		RelativeLayout cpuImage = new RelativeLayout(getActivity());
		cpuImage.setBackgroundResource(R.drawable.overview_tips_cpuimg);
		cpuImage.setAlpha(0.5f);
		RelativeLayout.LayoutParams cpuImageLayoutParams = new RelativeLayout.LayoutParams(cpu_width, cpu_height);
		cpuImageLayoutParams.leftMargin = cpu_left;
		cpuImageLayoutParams.topMargin = cpu_top;
		cpuPageLayout.addView(cpuImage, cpuImageLayoutParams);

		// 각 CPU 아이콘 추가
		cpuUsageBars = new RelativeLayout[cpu_cells];
		cpuUsageTexts = new TextView[cpu_cells];
		if (cpu_cells == 2)
		{
			for (int i = 0; i < 2; i++)
			{
				cpuUsageBars[i] = new RelativeLayout(getActivity());
				// Two cells stack vertically with alternating shades; x is 0 for the first cell
				// and 1 for the second.
				int x = (i % 2 + i / 2) % 2;
				if (x == 0)
				{
					cpuUsageBars[i].setBackgroundColor(0xFFEEEEEE);
				}
				else
				{
					cpuUsageBars[i].setBackgroundColor(0xFFF0F0F0);
				}
				RelativeLayout.LayoutParams cpuImageLayoutParams1 = new RelativeLayout.LayoutParams(cell_width_40, cell_height_50);
				cpuImageLayoutParams1.leftMargin = cell_width_space;
				cpuImageLayoutParams1.topMargin = cell_height_50 * i + cell_height_space;
				cpuImage.addView(cpuUsageBars[i], cpuImageLayoutParams1);
				cpuUsageTexts[i] = new TextView(getActivity());
				cpuUsageTexts[i].setText("");
				cpuUsageTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, cell_height_50 / 3);
				cpuUsageTexts[i].setTextColor(0xFF446D8C);
				cpuUsageTexts[i].setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(cell_width_40, cell_height_50);
				p.addRule(RelativeLayout.CENTER_IN_PARENT);
				cpuUsageBars[i].addView(cpuUsageTexts[i], p);
			}
		}
		else if (cpu_cells == 4)
		{
			for (int i = 0; i < 4; i++)
			{
				cpuUsageBars[i] = new RelativeLayout(getActivity());
				cpuUsageBars[i].setBackgroundColor(0xFF4F829F);
				RelativeLayout.LayoutParams cpuImageLayoutParams1 = new RelativeLayout.LayoutParams(cell_width_40, cell_height_50);
				// Even cells align left and odd cells right. The first pair is placed from the top
				// and the second pair from the bottom.
				if (i % 2 == 0)
				{
					cpuImageLayoutParams1.leftMargin = cell_width_space;
				}
				else
				{
					cpuImageLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					cpuImageLayoutParams1.rightMargin = cell_width_space;
				}
				if (i / 2 == 0)
				{
					cpuImageLayoutParams1.topMargin = cell_height_space;
				}
				else
				{
					cpuImageLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					cpuImageLayoutParams1.bottomMargin = cell_height_space;
				}
				cpuImage.addView(cpuUsageBars[i], cpuImageLayoutParams1);
				cpuUsageTexts[i] = new TextView(getActivity());
				cpuUsageTexts[i].setTypeface(cpuUsageTexts[i].getTypeface(), Typeface.BOLD);
				cpuUsageTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, cell_height_50 / 2);
				cpuUsageTexts[i].setTextColor(0xFFFFFFFF);
				cpuUsageTexts[i].setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(cell_width_40, cell_height_50);
				p.addRule(RelativeLayout.CENTER_IN_PARENT);
				cpuUsageBars[i].addView(cpuUsageTexts[i], p);
			}
		}
		else if (cpu_cells == 8)
		{
			for (int i = 0; i < 8; i++)
			{
				cpuUsageBars[i] = new RelativeLayout(getActivity());
				cpuUsageBars[i].setBackgroundColor(0xFF4F829F);
				RelativeLayout.LayoutParams cpuImageLayoutParams1 = new RelativeLayout.LayoutParams(cell_width_40, cell_height_50);
				if (i % 2 == 0)
				{
					cpuImageLayoutParams1.leftMargin = cell_width_space;
				}
				else
				{
					cpuImageLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					cpuImageLayoutParams1.rightMargin = cell_width_space;
				}
				// In the eight-cell grid, rows 0 and 1 count down from the top and rows 2 and 3 up
				// from the bottom. Row 2 gets a bottom margin of (h+gap)×(2 − 1) + space and row 3
				// gets (h+gap)×0 + space, so row 3 sits lowest.
				if (i / 2 < cpu_cells / 2 / 2)
				{
					cpuImageLayoutParams1.topMargin = (cell_height_50 + cell_max_space) * (i / 2) + cell_height_space;
				}
				else
				{
					cpuImageLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					cpuImageLayoutParams1.bottomMargin = (cell_height_50 + cell_max_space) * (cpu_cells / 2 / 2 - (i / 2 - 1)) + cell_height_space;
				}
				cpuImage.addView(cpuUsageBars[i], cpuImageLayoutParams1);
				cpuUsageTexts[i] = new TextView(getActivity());
				cpuUsageTexts[i].setTypeface(cpuUsageTexts[i].getTypeface(), Typeface.BOLD);
				cpuUsageTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, cell_height_50 / 2);
				cpuUsageTexts[i].setTextColor(0xFFFFFFFF);
				cpuUsageTexts[i].setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(cell_width_40, cell_height_50);
				p.addRule(RelativeLayout.CENTER_IN_PARENT);
				cpuUsageBars[i].addView(cpuUsageTexts[i], p);
			}
		}

		// 항목들
		cpuTexts = new TextView[3];
		// Three rows in the right half of the page: total memory, free memory and process count,
		// all filled by updateCpuPage.
		for (int i = 0; i < cpuTexts.length; i++)
		{
			// item text
			TextView header_text_value = new TextView(getActivity());
			switch (i)
			{
			case 0:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_CPUMEM_TIP_MEMTOTAL);
				break;
			case 1:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_CPUMEM_TIP_MEMFREE);
				break;
			case 2:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_CPUMEM_TIP_PROCNUM);
				break;
			default:
				break;
			}
			header_text_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			header_text_value.setTextColor(0xFF446D8C);
			header_text_value.setPadding(item_text_width / 20, 0, 0, 0);
			header_text_value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(item_text_width, item_height);
			p3.leftMargin = cell_width / 2;
			// One blank row is left below the status band, as on the other pages.
			p3.topMargin = star_height + status_height + item_height + item_height * i;
			cpuPageLayout.addView(header_text_value, p3);

			// value text
			cpuTexts[i] = new TextView(getActivity());
			cpuTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			cpuTexts[i].setTextColor(0xFF446D8C);

			cpuTexts[i].setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(item_value_width, item_height);
			p4.leftMargin = cell_width / 2 + item_text_width;
			p4.topMargin = star_height + status_height + item_height + item_height * i;
			cpuPageLayout.addView(cpuTexts[i], p4);
		}
	}

	// -----------------------------------------------------------------------
	private void buildNetworkPage()
	{
		// A header strip a sixth of the row, reset buttons a quarter, and three rows in the
		// remainder. For a 473 px row that is 78, 118 and (473 − 118 − 78) / 3 = 92.
		int cell_space = contentWidth / 50;
		int cell_width = contentWidth - cell_space * 2;
		int cell_height = (contentHeight - cell_space * 4) / 3;

		int top_width = cell_width / 2;
		int top_height = cell_height / 6;
		int button_size = cell_height / 4;

		// The label column is 5/16 of the width (240 + 60 = 300 of 960), leaving 180 px for each
		// value.
		int item_text_width = cell_width / 4 + cell_width / 16;
		int item_value_width = cell_width / 2 - item_text_width;
		int item_height = (cell_height - button_size - top_height) / 3;

		ImageView in = new ImageView(getActivity());
		in.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_tips_3g));
		in.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(top_height, top_height);
		sp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		networkPageLayout.addView(in, sp);
		in = new ImageView(getActivity());
		in.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_tips_wifi));
		in.setScaleType(ScaleType.FIT_XY);
		sp = new RelativeLayout.LayoutParams(top_height, top_height);
		sp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sp.leftMargin = cell_width / 2;
		networkPageLayout.addView(in, sp);
		TextView mobileText = new TextView(getActivity());
		mobileText.setText(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_MOBILE_TITLE);
		mobileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		mobileText.setTextColor(0xFF446D8C);
		mobileText.setTypeface(mobileText.getTypeface(), Typeface.BOLD);
		mobileText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		sp = new RelativeLayout.LayoutParams(top_width, top_height);
		sp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sp.leftMargin = top_height;
		networkPageLayout.addView(mobileText, sp);
		TextView wifiText = new TextView(getActivity());
		wifiText.setText(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_WIFI_TITLE);
		wifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
		wifiText.setTextColor(0xFF446D8C);
		wifiText.setTypeface(wifiText.getTypeface(), Typeface.BOLD);
		wifiText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		sp = new RelativeLayout.LayoutParams(top_width, top_height);
		sp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sp.leftMargin = cell_width / 2 + top_height;
		networkPageLayout.addView(wifiText, sp);

		// 항목들
		networkTexts = new TextView[6];
		// Rows are upload, download and reset date. Column 0 is mobile and column 1 is Wi-Fi,
		// matching the indices loadNetworkUsage writes.
		for (int i = 0; i < networkTexts.length; i++)
		{
			// item text
			TextView header_text_value = new TextView(getActivity());
			switch (i)
			{

			case 0:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_UPLOAD);
				break;
			case 1:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_UPLOAD);
				break;
			case 2:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_DOWNLOAD);
				break;
			case 3:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_DOWNLOAD);
				break;
			case 4:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_SINCE);
				break;
			case 5:
				header_text_value.setText(R.string.LOCALIZE_OVERVIEW_NETWORK_USAGE_SINCE);
				break;
			default:
				break;
			}
			header_text_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			header_text_value.setTextColor(0xFF446D8C);
			header_text_value.setPadding(item_text_width / 20, 0, 0, 0);
			header_text_value.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(item_text_width, item_height);
			p3.leftMargin = cell_width / 2 * (i % 2);
			p3.topMargin = i / 2 * item_height + top_height;
			networkPageLayout.addView(header_text_value, p3);

			// value text
			networkTexts[i] = new TextView(getActivity());
			networkTexts[i].setText("");
			networkTexts[i].setPadding(0, 0, item_text_width / 20, 0);
			networkTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10f)); 
			networkTexts[i].setTextColor(0xFF446D8C);
			networkTexts[i].setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams p4;
			// In the date rows the value spans the whole half column, end-aligned, over the
			// start-aligned label.
			if (i <= 3)
			{
				p4 = new RelativeLayout.LayoutParams(item_value_width, item_height);
				p4.leftMargin = cell_width / 2 * (i % 2) + item_text_width;
			}
			else
			{
				p4 = new RelativeLayout.LayoutParams(cell_width / 2, item_height);
				p4.leftMargin = cell_width / 2 * (i % 2);
			}
			p4.topMargin = i / 2 * item_height + top_height;
			networkPageLayout.addView(networkTexts[i], p4);
		}
		ImageButton resetButton = new ImageButton(getActivity());
		resetButton.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_reset));
		resetButton.setBackgroundColor(Color.TRANSPARENT);
		resetButton.setPadding(button_size / 10, button_size / 10, button_size / 10, button_size / 10);
		resetButton.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams resetButtonParams = new RelativeLayout.LayoutParams(button_size, button_size);
		resetButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		resetButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Both buttons align to the bottom-right corner. The half-width right margin moves the
		// mobile button to the end of the left column, while the Wi-Fi button stays at the page's
		// corner.
		resetButtonParams.rightMargin = cell_width / 2;
		networkPageLayout.addView(resetButton, resetButtonParams);
		// Both click listeners are built with this fragment.
		resetButton.setOnClickListener(new MobileResetClickListener(this));
		resetButton = new ImageButton(getActivity());
		resetButton.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_reset));
		resetButton.setBackgroundColor(Color.TRANSPARENT);
		resetButton.setPadding(button_size / 10, button_size / 10, button_size / 10, button_size / 10);
		resetButton.setScaleType(ScaleType.FIT_XY);
		resetButtonParams = new RelativeLayout.LayoutParams(button_size, button_size);
		resetButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		resetButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		networkPageLayout.addView(resetButton, resetButtonParams);
		resetButton.setOnClickListener(new WifiResetClickListener(this));
	}

	//디텍팅 데이터
	final void updateTestPage()
	{
		// Sums the four groups and writes the six page values and the star rating. It reads the
		// test arrays, so initTestArrays must have run; totals of 1 set by refreshViews for empty
		// groups are included in the sum.
		int sumCount = 0;
		int sumDoneCount = 0;
		int sumPassCount = 0;
		final Bitmap bitmap;

		for (int i = 0; i < 4; i++)
		{
			sumCount += testCounts[i];
			sumDoneCount += testDoneCounts[i];
			sumPassCount += testPassCounts[i];
		}

		// Finished items that did not score 100 count as failed.
		int sumFailCount = sumDoneCount - sumPassCount;

		// 별 결정 ('문제/수행/진행률/전체')
		float passRate = DeviceUtil.roundDecimal(sumPassCount * 100.0f / sumCount, 1);

		// The fifth value is passes over the total as a percentage with one decimal, so 18 passes
		// out of 24 items gives 75.0%.
		testTexts[0].setText(" : " + sumCount);
		testTexts[1].setText(" : " + sumDoneCount);
		testTexts[2].setText(" : " + sumPassCount);
		testTexts[3].setText(" : " + sumFailCount);
		testTexts[4].setText(" : " + passRate + "%");
		testTexts[5].setText(" : " + this.totalPlayCount);

		// Star order: any failure gives 0 stars, nothing done gives 1, more than 20 done gives 4,
		// everything done gives 5, and anything else gives 3. The more-than-20 check comes first,
		// so 25 of 25 done with no failures gets 4 stars.
		if (sumFailCount != 0)
		{
			testStatusText.setText(R.string.LOCALIZE_OVERVIEW_TEST_FAILED_0);
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_0);
		}
		else if (sumDoneCount == 0)
		{
			testStatusText.setText(R.string.LOCALIZE_OVERVIEW_TEST_START_2);
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_1);
		}
		else if (sumDoneCount > 20)
		{
			testStatusText.setText(R.string.LOCALIZE_OVERVIEW_TEST_PASSED_0);
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_4);
		}
		else if (sumDoneCount == sumCount)
		{
			testStatusText.setText(R.string.LOCALIZE_OVERVIEW_TEST_ALL_PASSED_4);
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_5);
		}
		else
		{
			testStatusText.setText(R.string.LOCALIZE_OVERVIEW_TEST_PASSED_0);
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_3);
		}

		if (bitmap != null)
		{
			testStarIcon.setImageBitmap(bitmap);
		}
	}

	// -----------------------------------------------------------------------
	// 배터리 페이지를 갱신한다
	// -----------------------------------------------------------------------
	final void updateBatteryPage()
	{
		Bitmap bitmap;

		batteryTexts[0].setText(" : " + batteryTech);
		batteryTexts[1].setText(" : " + batteryHealthText(this.batteryHealth));
		// A temperature of zero shows "--". Otherwise the value is read as tenths, so 312 shows
		// 31.2 ℃.
		if (this.batteryTemp == 0)
		{
			batteryTexts[2].setText(" : -- " + "\u2103");
		}
		else
		{
			batteryTexts[2].setText(" : " + this.batteryTemp / 10.0f + " " + "\u2103");
		}
		batteryTexts[3].setText(" : " + this.batteryVolt + "mV");
		batteryTexts[4].setText(" : " + batteryChargingText(this.batteryStatus));
		batteryTexts[5].setText(" : " + batteryPlugText(this.batteryPlug));

		// star
		bitmap = null;
		// Good health gives 5 stars, or 3 when the level is below 0.3. Heat, voltage and cold
		// errors give 2, and dead or unspecified failure gives 1.
		switch (this.batteryHealth)
		{
		case BatteryManager.BATTERY_HEALTH_GOOD:
			if (this.batteryLevel < 0.3f)
			{
				bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_3);
				batteryStatusText.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_NG3_NEED_FULL_CYCLE);
			}
			else
			{
				bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_5);
				batteryStatusText.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_GOOD);
			}
			break;

		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
		case BatteryManager.BATTERY_HEALTH_COLD:
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_2);
			batteryStatusText.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_ERROR);
			break;

		case BatteryManager.BATTERY_HEALTH_DEAD:
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_1);
			batteryStatusText.setText(R.string.LOCALIZE_OVERVIEW_BATTERY_CRITIAL_ERROR);
			break;
		}

		// Unlisted health codes leave the bitmap null, so the star image and the status text keep
		// their previous content.
		if (bitmap != null)
		{
			batteryStarIcon.setImageBitmap(bitmap);
		}
	}

	// -----------------------------------------------------------------------
	// 하드디스크/SD 페이지를 갱신한다
	// -----------------------------------------------------------------------
	final void updateHddPage()
	{
		// Totals come from DeviceUtil in bytes and are converted to whole MB. The free values come
		// from fields filled by loadHddInfo and loadSdInfo, so those must run first for current
		// numbers.
		long allMb = DeviceUtil.getExternalTotalBytes() / 1024 / 1024;
		long sdMb = DeviceUtil.getSecondaryStorageTotal() / 1024 / 1024;
		long freeMb = this.hddFreeMb;
		long sdFreeMb = this.sdFreeMb;
		// Below 1024 MB the total shows whole MB; otherwise it shows GB with two decimals, so 1536
		// MB gives 1.5 GB.
		String allStr = (allMb < 1024 ? new StringBuilder().append(Long.toString(allMb)).append(" MB").toString()
				: new StringBuilder().append(Float.toString(DeviceUtil.roundDecimal(
				((float) allMb / 1024), 2))).append(" GB").toString());
		String sdStr = (sdMb < 1024 ? new StringBuilder().append(Long.toString(sdMb)).append(" MB").toString()
				: new StringBuilder().append(Float.toString(DeviceUtil.roundDecimal(
				((float) sdMb / 1024), 2))).append(" GB").toString());
		storageTexts[0].setText(" : " + allStr);
		// A zero secondary total shows "--" for both of its values.
		if (DeviceUtil.getSecondaryStorageTotal() != 0L) {
			storageTexts[1].setText(" : " + sdStr);
		} else {
			storageTexts[1].setText(" : --");
		}
		if (freeMb < 1024) {
			storageTexts[2].setText(" : " + freeMb + " MB");
		} else {
			// String.format uses the default locale, so the decimal separator follows the device
			// setting.
			storageTexts[2].setText(" : " + String.format("%.2f GB", (float) freeMb / 1024));
		}
		if (DeviceUtil.getSecondaryStorageTotal() == 0L) {
			storageTexts[3].setText(" : --");
		} else {
			if (sdFreeMb < 1024) {
				storageTexts[3].setText(" : " + sdFreeMb + " MB");
			} else {
				storageTexts[3].setText(" : " + String.format("%.2f GB", (float) sdFreeMb / 1024));
			}
		}

		// star
		final Bitmap bitmap;
		// 2048 MB free or more gives five stars, 1024 MB or more three, and anything less one.
		// These bounds are inclusive, unlike the strict tests refreshViews uses for the bar
		// colours.
		if (freeMb >= 2048)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_5);
			storageStatusText.setText(R.string.LOCALIZE_OVERVIEW_HDD_GOOD);
		}
		else if (freeMb >= 1024)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_3);
			storageStatusText.setText(R.string.LOCALIZE_OVERVIEW_HDD_NG3);
		}
		else
		{

			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_1);
			storageStatusText.setText(R.string.LOCALIZE_OVERVIEW_HDD_NG4);
		}

		if (bitmap != null)
		{
			storageStarIcon.setImageBitmap(bitmap);
		}
	}

	// -----------------------------------------------------------------------
	// 메모리/CPU 정보 페이지를 갱신한다
	// -----------------------------------------------------------------------
	final void updateCpuPage()
	{
		// The process count is the size of the list ActivityManager returns for running app
		// processes.
		final ActivityManager actMgr = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> procs = actMgr.getRunningAppProcesses();
		cpuTexts[2].setText(" : " + procs.size());

		// memory info 'MB'
		long[] meminfo = DeviceUtil.getMemoryInfo();
		// Memory values are divided by 1024 and labelled MB. When DeviceUtil returns null, the
		// values, the star and the status all stay as they were.
		if (meminfo != null) {
			cpuTexts[0].setText(" : " + meminfo[0] / 1024 + " MB");
			cpuTexts[1].setText(" : " + meminfo[1] / 1024 + " MB");
		}

		if (meminfo == null) {
			return;
		}

		// star
		Bitmap bitmap;
		// Used percentage in integer math: a total of 2,000,000 with 80,000 free gives
		// 1,920,000×100/2,000,000 = 96, so three stars.
		long percent = (meminfo[0] - meminfo[1]) * 100 / meminfo[0];
		if (percent < 95)
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_5);
			memoryStatusText.setText(R.string.LOCALIZE_OVERVIEW_MEMORY_GOOD);
		}
		else
		{
			bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.overview_star_3);
			memoryStatusText.setText(R.string.LOCALIZE_OVERVIEW_MEMORY_NG1);
		}

		if (bitmap != null)
		{
			memoryStarIcon.setImageBitmap(bitmap);
		}
	}

	// -----------------------------------------------------------------------
	// 네트워크 누적 사용량과 초기화 날짜를 갱신한다
	// -----------------------------------------------------------------------
	final void loadNetworkUsage()
	{
		// Reads the cumulative byte counters and the reset dates and writes them into
		// networkTexts, so buildNetworkPage must have run first.
		String size = "";
		Cursor cursor = null;

		try
		{
			cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", "SELECT KEY, VALUE FROM APP_CONFIG WHERE KEY IN ('WIFI_UPLOAD_CUMSIZE', 'WIFI_DOWNLOAD_CUMSIZE', 'MOBILE_UPLOAD_CUMSIZE', 'MOBILE_DOWNLOAD_CUMSIZE')", null); 
			// A null cursor or a failing query ends the method, so the date query below does not
			// run either.
			if (cursor == null)
				return;
		} catch (Exception e) {
			return;
		} finally {
			// Rows are handled in finally, which runs after the try completes or returns. It does
			// nothing when no cursor was obtained.
			if (cursor != null)
			{
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					long value = cursor.getLong(1);
					// Bytes become whole MB, and values above 10240 MB switch to GB with two
					// decimals. For example, 16,106,127,360 bytes gives 15360 MB, shown as "15.0
					// GB".
					value = value / 1024 / 1024;

					if (value > 10 * 1024) { 
						String str = Float.toString(DeviceUtil.roundDecimal(((float) value / 1024), 2));
						size = new StringBuilder().append(str).append(" GB").toString();
					} else {
						size = new StringBuilder().append(Long.toString(value)).append(" MB").toString();
					}

					// The key picks the label, so the order in which rows come back does not
					// matter.
					if (cursor.getString(0).equals("MOBILE_UPLOAD_CUMSIZE"))
					{
						this.networkTexts[0].setText(size);
					}
					else if (cursor.getString(0).equals("WIFI_UPLOAD_CUMSIZE"))
					{
						this.networkTexts[1].setText(size);
					}
					else if (cursor.getString(0).equals("MOBILE_DOWNLOAD_CUMSIZE"))
					{ 
						this.networkTexts[2].setText(size);
					}
					else if (cursor.getString(0).equals("WIFI_DOWNLOAD_CUMSIZE"))
					{
						this.networkTexts[3].setText(size);
					}

					// next values
					while (cursor.moveToNext()) {
						value = cursor.getLong(1);
						value = value / 1024 / 1024;

						if (value > 10 * 1024) { 
							String str = Float.toString(DeviceUtil.roundDecimal(((float) value / 1024), 2));

							size = new StringBuilder().append(str).append(" GB").toString();
						} else {
							size = new StringBuilder().append(Long.toString(value)).append(" MB").toString();
						}

						if (cursor.getString(0).equals("MOBILE_UPLOAD_CUMSIZE"))
						{
							this.networkTexts[0].setText(size);
						} else if (cursor.getString(0).equals("WIFI_UPLOAD_CUMSIZE")) {
							this.networkTexts[1].setText(size);
						} else if (cursor.getString(0).equals("MOBILE_DOWNLOAD_CUMSIZE")) {
							this.networkTexts[2].setText(size);
						} else if (cursor.getString(0).equals("WIFI_DOWNLOAD_CUMSIZE")) {
							this.networkTexts[3].setText(size);
						}
					}
				}
				cursor.close();
			}
		}


		try
		{
			// SQLite strftime keeps only the year, month and day of the stored timestamp.
			cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", "SELECT KEY, strftime('%Y-%m-%d',VALUE) FROM APP_CONFIG WHERE KEY IN ('WIFI_SIZE_RESET_DATE', 'MOBILE_SIZE_RESET_DATE')", null);
			if (cursor == null)
				return;
		}
		catch (Exception e)
		{
			return;
		}
		finally
		{
			if (cursor != null)
			{
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					// Any key other than the mobile one goes to the Wi-Fi date label. The query
					// only asks for these two keys.
					if (cursor.getString(0).equals("MOBILE_SIZE_RESET_DATE"))
					{
						this.networkTexts[4].setText(cursor.getString(1));
					}
					else
					{
						this.networkTexts[5].setText(cursor.getString(1));
					}

					// 다음줄들
					while (cursor.moveToNext()) {
						if (cursor.getString(0).equals("MOBILE_SIZE_RESET_DATE"))
						{
							this.networkTexts[4].setText(cursor.getString(1));
						}
						else
						{
							this.networkTexts[5].setText(cursor.getString(1));
						}
					}
				}
				cursor.close();
			}
		}
	}

	// -----------------------------------------------------------------------
	// 팁화면들을 모두 숨긴다
	// -----------------------------------------------------------------------
	final void hideTipPages() {
		// The containers turn transparent and the four lower blocks are raised above them again so
		// their backgrounds take taps. The test block in the top row lies under neither container
		// and is not raised.
		this.pageLayouts[0].setAlpha(0.0f);
		this.pageLayouts[1].setAlpha(0.0f);
		this.batteryLayout.bringToFront();
		this.hddLayout.bringToFront();
		this.cpuLayout.bringToFront();
		this.networkLayout.bringToFront();

		// Only the first page found at full opacity is cleared, checked in the order test,
		// battery, storage, CPU, network.
		if (this.testPageLayout.getAlpha() == 1.0f) {
			this.testPageLayout.setAlpha(0.0f);
		}
		else if (this.batteryPageLayout.getAlpha() == 1.0f) {
			this.batteryPageLayout.setAlpha(0.0f);
		}
		else if (this.storagePageLayout.getAlpha() == 1.0f) {
			this.storagePageLayout.setAlpha(0.0f);
		}
		else if (this.cpuPageLayout.getAlpha() == 1.0f) {
			this.cpuPageLayout.setAlpha(0.0f);
		}
		else if (this.networkPageLayout.getAlpha() == 1.0f) {
			this.networkPageLayout.setAlpha(0.0f);
		}
	}

	// -----------------------------------------------------------------------
	// 전체/진행된/정상/이상 횟수와 순회횟수를 읽는다
	// -----------------------------------------------------------------------
	private void loadTestStats()
	{
		// Fills the per-group arrays and totalPlayCount from CHECKUP_INFO. It writes into the
		// arrays by group index, so initTestArrays must have run first.
		Cursor cursor = null;

		// 그룹별 검진결과
		try
		{
			// Per group of enabled, supported items, the query returns TOTAL, DONE (result not -1)
			// and PASS (score 100). SCORE is 0 when the lowest finished score is 100, 2 when it is
			// 0, and 1 otherwise. Groups with no finished items still appear through the left
			// joins.
			cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", "SELECT t.item_group, t.total, d.DONE, d.PASS, d.SCORE " +
					"FROM ( " +
					"SELECT item_group, COUNT(*) AS TOTAL FROM CHECKUP_INFO WHERE item_enabled=1 AND item_support=1 GROUP BY item_group ORDER BY item_group) t " +
					"LEFT JOIN (" +
					"SELECT d.item_group, d.DONE, d.SCORE, p.PASS FROM (" +
					"SELECT item_group, COUNT(*) AS DONE, CASE WHEN MIN(item_score)=100 THEN 0 WHEN MIN(item_score)=0 THEN 2 ELSE 1 END AS SCORE FROM CHECKUP_INFO WHERE item_enabled=1 AND item_result!=-1 AND item_support=1 GROUP BY item_group ORDER BY item_group) d " +
					"LEFT JOIN (" +
					"SELECT item_group, COUNT(*) AS PASS FROM CHECKUP_INFO WHERE item_enabled=1 AND item_result!=-1 AND item_score=100 AND item_support=1 GROUP BY item_group ORDER BY item_group) p " +
					"ON d.item_group = p.item_group) d " +
					"ON t.item_group = d.item_group WHERE t.item_group <= 3", null); 
			// A null cursor or an exception here ends the method, so the play count is not read.
			if (cursor == null)
				return;
		}
		catch (Exception e)
		{
			return;
		}
		finally
		{
			if (cursor != null)
			{
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					int index = cursor.getInt(0);

					// Column 2 (finished items) goes into testDoneCounts and column 3 (items
					// scoring 100) into testPassCounts. refreshViews and updateTestPage read them
					// back with those meanings, so keep the three in step. The query drops groups
					// above 3, which keeps index inside the arrays.
					testCounts[index] = cursor.getInt(1);
					testDoneCounts[index] = cursor.getInt(2);
					testPassCounts[index] = cursor.getInt(3);
					testResults[index] = cursor.getInt(4);

					while (cursor.moveToNext()) {
						index = cursor.getInt(0);

						testCounts[index] = cursor.getInt(1);
						testDoneCounts[index] = cursor.getInt(2);
						testPassCounts[index] = cursor.getInt(3);
						testResults[index] = cursor.getInt(4);
					}
				}
				cursor.close();
			}
		}

		try
		{
			// Sums item_times over every row of the table, not only enabled or supported items.
			cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", "SELECT SUM(item_times) as times FROM CHECKUP_INFO", null);
			if (cursor == null)
				return;
		}
		catch (Exception e)
		{
			return;
		}
		finally
		{
			if (cursor != null)
			{
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					this.totalPlayCount = cursor.getInt(0);
				}
				cursor.close();
			}
		}
	}

	// -----------------------------------------------------------------------
	// 소모전량/충전전량 및 남은시간(분)를 읽는다
	// -----------------------------------------------------------------------
	final void loadBatteryRates()
	{
		// Reads the two stored rates and then estimates the remaining minutes from the current
		// batteryLevel. The level should therefore be up to date before this call.
		Cursor cursor = null;

		try
		{
			cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", "SELECT key, value FROM app_config WHERE key IN ('POWER_CONSUMPTION_RATE', 'POWER_CHARGE_RATE')", null); 
			if (cursor == null)
				return;
		} catch (Exception e) {
			return;
		} finally {
			if (cursor != null)
			{
				// With no rows, both rates go to -1, which in turn sets the remaining minutes to
				// -1 below.
				if (cursor.getCount() == 0) {
					this.powerConsumptionRate = -1;
					this.powerChargeRate = -1;
				} else {
					cursor.moveToFirst();
					do {
						// Any key other than the consumption rate is taken as the charge rate.
						// Only these two keys are queried.
						if (cursor.getString(0).equals("POWER_CONSUMPTION_RATE"))
						{
							this.powerConsumptionRate = cursor.getInt(1);
						}
						else
						{
							this.powerChargeRate = cursor.getInt(1);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		// Minutes are the level in percent times the rate, divided by 60 and truncated. For
		// example, level 0.5 and rate 120 give 50×120/60 = 100 minutes.
		if (this.powerConsumptionRate >= 0) {
			this.batteryRemainingMinutes = (int) (this.batteryLevel * 100 * this.powerConsumptionRate) / 60;
		} else {
			this.batteryRemainingMinutes = -1;
		}
	}

	// -----------------------------------------------------------------------
	// 하드디스크 정보를 읽는다
	// -----------------------------------------------------------------------
	final void loadHddInfo()
	{
		// A total of zero or below marks free space as -1 and the ratio as 0, so refreshViews
		// shows the MB branch and an empty gauge.
		long totalMemory = DeviceUtil.getExternalTotalBytes();

		if (totalMemory <= 0) {
			this.hddFreeMb = -1;
			this.hddUsageRatio = 0;
		} else {
			// Free MB is cast to int. The available bytes are read twice, once for MB and once for
			// the ratio.
			this.hddFreeMb = (int) (DeviceUtil.getExternalAvailableBytes() / 1024 / 1024);
			// For example, 8 GB available of 32 GB gives a ratio of 0.25, then clamped to 0..1.
			this.hddUsageRatio = (float) DeviceUtil.getExternalAvailableBytes() / totalMemory;
			if (this.hddUsageRatio < 0) {
				this.hddUsageRatio = 0;
			} else if (this.hddUsageRatio > 1) {
				this.hddUsageRatio = 1;
			}
		}
	}

	// -----------------------------------------------------------------------
	// SD메모리 정보를 읽는다
	// -----------------------------------------------------------------------
	final void loadSdInfo()
	{
		// Same steps as loadHddInfo for the secondary storage; -1 free makes refreshViews show
		// "--".
		long totalMemory = DeviceUtil.getSecondaryStorageTotal();

		if (totalMemory <= 0) {
			this.sdFreeMb = -1;
			this.sdUsageRatio = 0;
		} else {
			// Bytes become whole MB by integer division, so 1,610,612,736 bytes gives 1536 MB.
			this.sdFreeMb = DeviceUtil.getSecondaryStorageAvailable() / 1024 / 1024;
			this.sdUsageRatio = (float) DeviceUtil.getSecondaryStorageAvailable() / totalMemory;
			if (this.sdUsageRatio < 0) {
				this.sdUsageRatio = 0;
			} else if (this.sdUsageRatio > 1) {
				this.sdUsageRatio = 1;
			}
		}
	}

	// -----------------------------------------------------------------------
	// CPU 사용률을 읽는다
	// -----------------------------------------------------------------------
	final void loadCpuUsage()
	{
		// DeviceUtil receives the core count. A null result leaves cpuUsages null, so refreshViews
		// skips the per-core cells and the overall ratio becomes 0.
		this.cpuUsages = DeviceUtil.getCpuUsage(this.cpuCount);
		if (this.cpuUsages != null) {
			this.cpuUsageRatio = this.cpuUsages[0];
		} else {
			this.cpuUsageRatio = 0;
		}

		if (this.cpuUsageRatio < 0) {
			this.cpuUsageRatio = 0;
		} else if (this.cpuUsageRatio > 1) {
			this.cpuUsageRatio = 1;
		}
	}

	// -----------------------------------------------------------------------
	// 메모리 사용률을 읽는다
	// -----------------------------------------------------------------------
	final void loadMemoryUsage()
	{
		// The ratio from DeviceUtil is clamped to 0..1 before refreshViews draws it.
		this.memoryUsageRatio = DeviceUtil.getMemoryUsageRatio();

		if (this.memoryUsageRatio < 0) {
			this.memoryUsageRatio = 0;
		} else if (this.memoryUsageRatio > 1) {
			this.memoryUsageRatio = 1;
		}
	}

	// -----------------------------------------------------------------------
	// WIFI 사용율을 읽는다
	// -----------------------------------------------------------------------
	final void loadWifiUsage()
	{
		// SUM returns a single aggregated row, which is converted from bytes to whole MB;
		// 5,368,709,120 bytes gives 5120 MB.
		Cursor cursor = null;

		try
		{
			cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", "SELECT SUM(VALUE) FROM app_config WHERE key IN ('WIFI_UPLOAD_CUMSIZE' , 'WIFI_DOWNLOAD_CUMSIZE')", null); 
			if (cursor == null)
				return;
		} catch (Exception e) {
			return;
		} finally {
			if (cursor != null)
			{
				// With no row, the total falls back to 0 MB.
				if (cursor.getCount() == 0) {
					this.wifiUsageMb = 0;
				} else {
					cursor.moveToFirst();
					this.wifiUsageMb = cursor.getLong(0) / 1024 / 1024;
				}
				cursor.close();
			}
		}
	}

	// -----------------------------------------------------------------------
	// Mobile 사용률을 읽는다
	// -----------------------------------------------------------------------
	final void loadMobileUsage()
	{
		// Same steps as loadWifiUsage for the two mobile counters.
		Cursor cursor = null;

		try
		{
			cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", "SELECT SUM(VALUE) FROM app_config WHERE key IN ('MOBILE_UPLOAD_CUMSIZE' , 'MOBILE_DOWNLOAD_CUMSIZE')", null); 
			if (cursor == null)
				return;
		} catch (Exception e) {
			return;
		} finally {
			if (cursor != null)
			{
				if (cursor.getCount() == 0) {
					this.mobileUsageMb = 0;
				} else {
					cursor.moveToFirst();
					this.mobileUsageMb = cursor.getLong(0) / 1024 / 1024;
				}
				cursor.close();
			}
		}
	}

	// -----------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Overview", "onCreate");
	}

	// -----------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d("Overview", "onCreateView");
		// A new root is inflated only on first creation or when no root is kept; otherwise the old
		// root is returned with its blocks. The test arrays are rebuilt and reloaded each time,
		// and storage, memory and CPU are loaded so the first refresh has values.
		if (!started || rootView == null) {
			rootView = inflater.inflate(R.layout.tab_overview, container, false);
			totalLayout = (RelativeLayout) rootView.findViewById(R.id.totalLayout);
		}
		initTestArrays();
		loadTestStats();

		this.loadHddInfo();
		this.loadSdInfo();
		this.loadMemoryUsage();
		this.loadCpuUsage();
		return rootView;
	}

	// -----------------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("Overview", "onDestroy");
		// Clearing started makes the next onCreateView inflate a new root and the next onStart set
		// it up again.
		started = false;
		if (parentFragment != null) {
			parentFragment = null;
		}
	}

	// -----------------------------------------------------------------------
	@Override
	public void onPause()
	{
		super.onPause();
		Log.d("Overview", "onPause");
		this.paused = true; // stop handler
		// Interrupting and dropping the thread lets the next onResume start a fresh one.
		if (this.updateThread != null)
		{
			this.updateThread.interrupt();
			this.updateThread = null;
		}

		// Undoes the registration made in onResume.
		getActivity().unregisterReceiver(this.batteryReceiver);
	}

	// -----------------------------------------------------------------------
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("Overview", "onResume");
		this.paused = false; // resume handler
		// Forces the test bars and icons to redraw. refreshViews still does nothing until the
		// content size is set.
		needsRefresh = true;
		refreshViews();

		// A new thread starts only when none is held.
		if (this.updateThread == null)
		{
			this.updateThread = new Thread(this.usageUpdateRunnable);
			this.updateThread.start();
		}

		// BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
		// right after registering.
		getActivity().registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	// -----------------------------------------------------------------------
	@Override
	public void onStart() {
		super.onStart();
		Log.d("Overview", "onStart");
		// rootView comes from onCreateView, which the framework calls before onStart. This branch
		// runs only when an earlier start already set everything up.
		if (started && rootView != null) {
			Log.d("Overview", "onStart: isAlived");
		} else {
			started = true;
			backgroundImage = (ImageView) rootView.findViewById(R.id.background);
			Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_bg);
			backgroundImage.setImageBitmap(bitmap);
			// Display metrics are filled here, before any build method can read metrics.density.
			metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The listener receives this fragment and is called on every global layout pass of
			// totalLayout.
			totalLayout.getViewTreeObserver().addOnGlobalLayoutListener(new BlockLayoutListener(this)); 

			// google ga counting
			Tracker t = ((AnalyticsApp) getActivity().getApplication()).getTracker();
			// Sends one screen view named "Overview" through the application's tracker, with
			// advertising id collection enabled first.
			t.enableAdvertisingIdCollection(true);
			t.setScreenName("Overview");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}
}
