/*
 * Builds a battery screen out of views placed by hand, and keeps it current with broadcast
 * receivers, a local database and a background timing thread. The build methods size every panel
 * from panelWidth, panelHeight and metrics, and store the views they create in fields. Later calls
 * such as updateChargeBars, updateEstimates and updateChargeTips only change those stored views.
 * onStart fills metrics once and attaches a global layout listener to contentLayout. onResume
 * registers the receivers once the panels exist, reloads the notice flags and minute estimates,
 * replays the fill animation and starts one timing thread; onPause undoes the receivers and the
 * thread.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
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
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

/**
 * The build methods depend on each other's output. buildTimeEstimatePanel anchors to
 * batteryLayout's id and buildMaintainPanel copies savingTitle's typeface, so buildBatteryGraphic
 * and buildSavingPanel must run before those two. Until the panels exist their view fields are
 * null, so onResume, onPause and updateChargeTime check a field such as wifiButton,
 * greenBodyImage, statusIcon or chargeTimeText before touching that part.
 */
public class BatteryFragment extends Fragment {
    private ImageView backgroundView;
    private RelativeLayout contentLayout;
    private ImageView emptyBodyImage;
    ImageView greenBodyImage;
    private ImageView emptyHeadImage;
    ImageView greenHeadImage;
    ImageView greenBottomImage;
    private ImageView savingBackground;
    private ImageView savingIcon;
    private TextView savingTitle;
    private ImageView maintainBackground;
    private ImageView maintainIcon;
    private ImageView statusIcon;
    private TextView maintainTitle;
    int chargeStatus = 1;
    /**
     * Full pixel width the body fill may reach. buildBatteryGraphic computes it and onResume
     * passes it as maxWidth to animateBatteryScale; the default of 1 holds only until that build
     * runs.
     */
    int greenBodyWidth = 1;
    RelativeLayout batteryLayout;
    RelativeLayout timeEstimateLayout;
    RelativeLayout savingLayout;
    RelativeLayout maintainLayout;
    RelativeLayout chargeTipLayout;

    /**
     * A value of -1 means no rate was read, and loadPowerRates then uses 400 for consumption and
     * 150 for charging in its minute formulas.
     */
    private int powerConsumptionRate = -1;
    private int powerChargeRate = -1;
    TextView chargeTimeText;
    TextView chargeTimeLabel;

    ImageButton wifiButton;
    ImageButton mobileButton;
    private ImageButton gpsButton;
    ImageButton bluetoothButton;
    private TextView wifiStatusText;
    private TextView mobileStatusText;
    private TextView gpsStatusText;
    private TextView bluetoothStatusText;
    TextView wifiEstimateText;
    TextView mobileEstimateText;
    TextView gpsEstimateText;
    TextView bluetoothEstimateText;
    RelativeLayout chargeBarLayout;
    private ImageView[] chargeBarImages;
    private ImageView[] chargeStepImages;
    TextView stepCompleteText;
    TextView completeSoonText;
    ImageView medalImage;
    private ScrollView estimateScroll;
    private TextView[] estimateTexts;
    private ScrollView chargeTipScroll;
    private ImageView[] chargeTipChecks;
    /**
     * Full width of one charge bar, set in buildMaintainPanel to 1.2 times a step icon's width;
     * updateChargeBars scales it by the charge fraction to size each bar.
     */
    private int mChargeBarItemRealWidth=1;
    /**
     * Row count of the isPWRRecycle = 1 group over the last 30 days, read by loadBatteryHealth. It
     * keeps its previous value when that group is absent, and it drives flags 1 to 3 of
     * showNotify.
     */
    private int mBatteryHealth = 0;
    boolean wifiAvailable = false;
    boolean mobileAvailable = false;
    private boolean gpsEnable = false;
    boolean bluetoothAvailable = false;

    private Fragment hostFragment;

    int panelState = -1;
    /**
     * Set once onStart has finished its first setup. After that, onCreateView returns the stored
     * rootView and onStart returns early, so the views and the layout listener are not created
     * again while rootView stays set.
     */
    private boolean isAlived = false;
    boolean animating = false;
    /**
     * Set true in onPause and back to false in onResume just before a new timing thread starts.
     */
    boolean stopped = false;
    /**
     * Pixel size of the area the panels fill. Every build method divides it up, so both must be
     * set before any build method runs; a zero leaves every panel with zero size.
     */
    int panelWidth;
    int panelHeight;
    /**
     * Filled from the default display in onStart. Every build method except buildBatteryGraphic
     * reads its density or passes it to DeviceUtil.dpToPx, so none of them may run before onStart.
     */
    private DisplayMetrics metrics;
    /**
     * Four 0/1 notice flags; index i matches chargeTipChecks[i] and the tip texts _01 to _04 in
     * order, and their sum chooses the maintain panel's status icon. It stays null until a
     * loadBatteryHealth call gets a cursor.
     */
    private int[] showNotify;
    /**
     * Battery level as a fraction: loadPowerRates multiplies it by 100, and animateBatteryScale
     * ignores values outside 0 to 1. It starts at 0.01, the same value onResume passes as the
     * fill's starting fraction.
     */
    float percent = 0.01f;
    /**
     * Minutes that loadPowerRates derives from percent and the consumption rate; updateChargeTime
     * and updateEstimates both scale this one value.
     */
    int estimatedTalkMinutes = 0;
    int estimatedChargeMinutes = 0;
    /**
     * Non-null only while a thread started by onResume is live. onPause interrupts it and clears
     * the field, so the next onResume starts a new one.
     */
    private Thread timeThread = null;

    View rootView;

    private View.OnClickListener topLayoutClickListener =new BatteryToggleListener(this);
    private View.OnClickListener maintainClickListener = new ChargeToggleListener(this);
    /**
     * One receiver instance serves the wifi, mobile, location and bluetooth actions, added once
     * per present feature in registerReceivers. The single unregisterReceiver call in onPause
     * removes all filters registered for it at once.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    /**
     * Registered for ACTION_BATTERY_CHANGED on every registerReceivers call and removed in
     * onPause.
     */
    private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);

    private Runnable chargeTimeTask = new PeriodicUpdateTask(this);
    Handler uiHandler = new RefreshHandler(this);

    /**
     * Builds the top row: a battery outline whose inner parts sit left to right as bottom cap,
     * body and head, with a fill view over the body and the charge time text over all three.
     * Worked sizes for a 1000 x 1500 panel: margin 20, row 960 x 473, inset 31, inner height 411,
     * cap 44, head 132 and body 722, since 44 + 722 + 132 = 898 = 960 - 2 * 31.
     */
    final void buildBatteryGraphic()
    {
        // The content area is three rows of height (panelHeight - 4m)/3, with margin m =
        // panelWidth/50 above, between and below them, so the rows plus four margins add up to at
        // most panelHeight. The saving and maintain panels repeat this arithmetic to find their
        // rows.
        int panelWidthMargin = panelWidth/50;
        int batteryCenterTopWidth = (panelWidth - panelWidthMargin*2);
        int batteryCenterTopHeight = (panelHeight - panelWidthMargin*4)/3;
        int intervalSmall = batteryCenterTopHeight/15;
        int innerBatteryCenterTopHeight = batteryCenterTopHeight - intervalSmall*2;
        int greenBottomWidth = (batteryCenterTopWidth - intervalSmall*2)/20;
        // The cap is a twentieth of the inner width and the head three times that. The body gets
        // whatever the two leave, including the pixels lost when the cap width is rounded down.
        int powerHeadWidth = greenBottomWidth*3;
        // body takes the inner width left over after the bottom cap and the head
        greenBodyWidth = batteryCenterTopWidth - intervalSmall*2 - powerHeadWidth - greenBottomWidth;

        batteryLayout = new RelativeLayout(getActivity());
        // Id 100 is the anchor that buildTimeEstimatePanel uses to place its panel below this row
        // and aligned with its left edge.
        batteryLayout.setId(100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(batteryCenterTopWidth,batteryCenterTopHeight);
        params.topMargin = panelWidthMargin;
        params.leftMargin = panelWidthMargin;
        contentLayout.addView(this.batteryLayout, params);
        // A tap anywhere on the battery row goes to the BatteryToggleListener built with this
        // fragment.
        batteryLayout.setOnClickListener(topLayoutClickListener);

        //draw bottom, red as the starting percent (0.01) is in the red band: BatteryLevelReceiver
        //recolours only when the level enters another band
        greenBottomImage = new ImageView(getActivity());
        Bitmap bottomBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_red_bottom);
        greenBottomImage.setImageBitmap(bottomBitmap);
        greenBottomImage.setScaleType(ScaleType.FIT_XY);
        // The later parts align to id 101 with RIGHT_OF and ALIGN_TOP, which chains the body and
        // head along the row after the cap's inset margins.
        greenBottomImage.setId(101);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(greenBottomWidth,innerBatteryCenterTopHeight);
        params2.leftMargin=intervalSmall;
        params2.topMargin=intervalSmall;
        batteryLayout.addView(greenBottomImage, params2);
        //draw empty body
        emptyBodyImage = new ImageView(getActivity());
        Bitmap emptyBodyBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_empty_body);
        emptyBodyImage.setImageBitmap(emptyBodyBitmap);
        emptyBodyImage.setScaleType(ScaleType.FIT_XY);
        emptyBodyImage.setId(102);
        // The empty body covers the full greenBodyWidth, and the fill view is stacked on top of it
        // at the same anchor, so the unfilled part of the body shows to the right of the fill.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(greenBodyWidth,innerBatteryCenterTopHeight);
        params3.addRule(RelativeLayout.ALIGN_TOP, greenBottomImage.getId());
        params3.addRule(RelativeLayout.RIGHT_OF, greenBottomImage.getId());
        batteryLayout.addView(emptyBodyImage, params3);
        //draw body, red like the bottom
        greenBodyImage = new ImageView(getActivity());
        Bitmap greenBodyBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_red_body);
        greenBodyImage.setImageBitmap(greenBodyBitmap);
        greenBodyImage.setScaleType(ScaleType.FIT_XY);
        greenBodyImage.setId(103);
        // The fill starts 1 px wide because animateBatteryScale scales relative to the view's own
        // width. At width 1, a scale of maxWidth * percent is exactly that many pixels, e.g. 722 *
        // 0.5 = 361 px; onResume resets the width to 1 for the same reason.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(1,innerBatteryCenterTopHeight);
        params4.addRule(RelativeLayout.ALIGN_TOP, greenBottomImage.getId());
        params4.addRule(RelativeLayout.RIGHT_OF, greenBottomImage.getId());
        batteryLayout.addView(greenBodyImage, params4);
        //draw empty head
        emptyHeadImage = new ImageView(getActivity());
        Bitmap emptyHeadBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_empty_head);
        emptyHeadImage.setImageBitmap(emptyHeadBitmap);
        emptyHeadImage.setScaleType(ScaleType.FIT_XY);
        emptyHeadImage.setId(104);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(powerHeadWidth,innerBatteryCenterTopHeight);
        // The head is anchored to the empty body, not to the fill, so it stays at the end of the
        // body whatever width the fill has.
        params5.addRule(RelativeLayout.ALIGN_TOP, emptyBodyImage.getId());
        params5.addRule(RelativeLayout.RIGHT_OF, emptyBodyImage.getId());
        batteryLayout.addView(emptyHeadImage, params5);
        //draw green head
        greenHeadImage = new ImageView(getActivity());
        Bitmap greenHeadBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_green_head);
        greenHeadImage.setImageBitmap(greenHeadBitmap);
        greenHeadImage.setScaleType(ScaleType.FIT_XY);
        // The green head is added after the empty head at the same place, so it is drawn over it,
        // and it starts fully transparent.
        greenHeadImage.setAlpha(0f);
        greenHeadImage.setId(105);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(powerHeadWidth,innerBatteryCenterTopHeight);
        params6.addRule(RelativeLayout.ALIGN_TOP, emptyBodyImage.getId());
        params6.addRule(RelativeLayout.RIGHT_OF, emptyBodyImage.getId());
        batteryLayout.addView(greenHeadImage, params6);

        chargeTimeText = new TextView(getActivity());
        chargeTimeText.setText("");
        chargeTimeText.setTypeface(chargeTimeText.getTypeface(), Typeface.BOLD);
        // The text size is in pixels relative to the inner height, e.g. 0.35 * 411 = 143.85 px. It
        // therefore scales with the panel and not with the user's font size setting.
        chargeTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, innerBatteryCenterTopHeight*0.35f);
        chargeTimeText.setTextColor(0xFF446D8C);
        chargeTimeText.setGravity(Gravity.CENTER);
        chargeTimeText.setId(106);
        // The box spans the whole inner width (898 px in the worked sizes) and half the inner
        // height (205 px), starting at the cap's left edge.
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(greenBodyWidth+powerHeadWidth+greenBottomWidth,innerBatteryCenterTopHeight*5/10);
        params7.addRule(RelativeLayout.ALIGN_LEFT, greenBottomImage.getId());
        // CENTER_VERTICAL is a rule against the parent, so the id passed here only serves as a
        // non-zero "true" and the text is centred vertically in batteryLayout.
        params7.addRule(RelativeLayout.CENTER_VERTICAL, greenBottomImage.getId());
        batteryLayout.addView(chargeTimeText, params7);


        chargeTimeLabel = new TextView(getActivity());
        chargeTimeLabel.setText("CHARGE TIME");
        chargeTimeLabel.setTypeface(chargeTimeText.getTypeface(), Typeface.BOLD);
        chargeTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, innerBatteryCenterTopHeight*0.1f);
        chargeTimeLabel.setTextColor(0xFF446D8C);
        chargeTimeLabel.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(greenBodyWidth+powerHeadWidth+greenBottomWidth,innerBatteryCenterTopHeight*15/100);
        params8.addRule(RelativeLayout.ALIGN_LEFT, greenBottomImage.getId());
        // The label is a strip 15% of the inner height (61 px in the worked sizes) directly under
        // the number, with text a tenth of the inner height.
        params8.addRule(RelativeLayout.BELOW, chargeTimeText.getId());
        batteryLayout.addView(chargeTimeLabel, params8);
    }

    /**
     * Shows charging progress on the maintain panel's two bars: the first fills as per2 goes from
     * 0 to 0.80, the second from 0.80 to 1.0. The middle and final step icons switch from their
     * _light images to the plain ones as each stage is reached. per only takes part in the guard,
     * and a negative argument changes nothing. chargeBarImages and chargeStepImages come from
     * buildMaintainPanel, which must have run.
     */
    final void updateChargeBars(float per, float per2)
    {
        if (per >= 0 && per2 >= 0)
        {
            if (per2 < 0.80f)
            {
                Bitmap b =DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_charging_light);
                chargeStepImages[1].setImageBitmap(b);
                Bitmap c =DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_finish_light);
                chargeStepImages[2].setImageBitmap(c);

                chargeBarImages[1].setAlpha(0f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)chargeBarImages[0].getLayoutParams();
                // First stage: per2 0.40 with a 192 px full bar gives 192 * 0.40/0.80 = 96 px. The
                // second bar is hidden with alpha 0 rather than shrunk.
                layoutParams.width = (int) ((float)mChargeBarItemRealWidth*(per2/0.80f));
                chargeBarImages[0].setLayoutParams(layoutParams);
            }
            else if (per2 < 1.0f)
            {
                Bitmap b =DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_charging);
                chargeStepImages[1].setImageBitmap(b);
                Bitmap c =DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_finish_light);
                chargeStepImages[2].setImageBitmap(c);

                chargeBarImages[1].setAlpha(1f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)chargeBarImages[0].getLayoutParams();
                layoutParams.width =  mChargeBarItemRealWidth;
                chargeBarImages[0].setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)chargeBarImages[1].getLayoutParams();
                // Second stage: the first bar is full and the second grows over the last fifth,
                // e.g. per2 0.90 gives 192 * 0.10/0.20 = 96 px.
                layoutParams2.width =  (int) ((float)mChargeBarItemRealWidth*((per2-0.80f)/0.20f));
                chargeBarImages[1].setLayoutParams(layoutParams2);
            }
            else if (per2 >= 1.0f)
            {
                Bitmap b =DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_charging);
                chargeStepImages[1].setImageBitmap(b);
                Bitmap c =DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_finish);
                chargeStepImages[2].setImageBitmap(c);

                chargeBarImages[1].setAlpha(1f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)chargeBarImages[0].getLayoutParams();
                layoutParams.width =  mChargeBarItemRealWidth;
                chargeBarImages[0].setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)chargeBarImages[1].getLayoutParams();
                layoutParams2.width =  mChargeBarItemRealWidth;
                chargeBarImages[1].setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * Animates a fill view's horizontal scale from fromPercent to percent of maxWidth over one
     * second, with the pivot at the left edge so the fill grows rightward. The scale values are
     * multiples of the view's own width, so they equal pixels only when the view is 1 px wide, as
     * buildBatteryGraphic and onResume arrange. A null target, a non-positive width or a fraction
     * outside 0 to 1 is ignored.
     */
    final void animateBatteryScale(ImageView target, int maxWidth, float fromPercent, float percent)
    {
        if (target != null && maxWidth > 0 && fromPercent >=0 && percent >= 0 && fromPercent <= 1.0f && percent <= 1.0f)
        {
            ScaleAnimation translate;
            Log.e("Battery","batteryScaleAnimation :"+maxWidth+"/"+fromPercent+"/" + percent);
            if (percent >= 1.0f)
            {
                translate = new ScaleAnimation(maxWidth*fromPercent, maxWidth, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0);
            }
            else
            {
                // E.g. maxWidth 722 going from 0.01 to 0.5 scales from 7.22 to 361, which on a 1
                // px view means about 7 px growing to 361 px.
                translate = new ScaleAnimation(maxWidth*fromPercent, maxWidth*percent, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0);
            }
            translate.setAnimationListener(new ScaledFadeListener(this, percent));
            translate.setDuration(1000);
            translate.setRepeatCount(0);
            // Fill-after keeps the final scale once the animation ends; without it the fill would
            // return to its 1 px layout width.
            translate.setFillAfter(true);
            target.startAnimation(translate);	// start animation
        }
    }

    /**
     * Slides a panel sideways by pixel offsets over 300 ms and sets animating before the slide
     * starts. The HideAnimationListener built with this fragment and the target gets the
     * animation's callbacks.
     */
    final void slideLayout(RelativeLayout target, float startX, float endX)
    {
        TranslateAnimation translate = new TranslateAnimation(startX, endX, 0.0f, 0.0f);
        translate.setDuration(300);
        translate.setRepeatCount(0);
        // There is no fill-after, so when the slide ends the view is drawn at its laid-out
        // position again.
        translate.setFillAfter(false);
        translate.setAnimationListener(new HideAnimationListener(this, target));
        // mark the slide animation as running
        animating = true;
        // start animation
        target.startAnimation(translate);
    }
    /**
     * Builds the second row: a header with icon and title, then four equal columns for wifi,
     * mobile, GPS and bluetooth. Each column holds a toggle button, a status line and an estimate
     * line, stacked by id.
     */
    final void buildSavingPanel()
    {
        int panelWidthMargin = panelWidth/50;
        int panelCenterWidth = panelWidth - panelWidthMargin*2;
        int panelCenterHeight = (panelHeight - panelWidthMargin*4)/3;
        // The header icon is a sixth of the row height less 10 px, e.g. 473/6 - 10 = 68. The title
        // takes the rest of the width after the icon and a 10 dp gap.
        int panelCenterIconHeight = panelCenterHeight/6 - 10;
        int panelCenterTitleWidth = (int)(panelCenterWidth - (10*metrics.density + panelCenterIconHeight));

        // Each column is a quarter of the width and the button 70% of that, e.g. 960/4 = 240 and
        // 240*7/10 = 168. The status and estimate boxes use 95% of the column, 228 px.
        int btnSize = (panelCenterWidth/4)*7/10;

        int statusWidth = (panelCenterWidth/4)*19/20;
        int statusHeight = (int)(DeviceUtil.dpToPx(metrics, 10)*2.2f);

        int powerEstWidth = (panelCenterWidth/4)*19/20;
        int powerEstHeight = (int)(DeviceUtil.dpToPx(metrics, 10)*1.1f);


        savingLayout = new RelativeLayout(getActivity());
        savingLayout.setId(200);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelCenterWidth,panelCenterHeight);
        // A top margin of h + 2m puts this row directly under the battery row, one margin below
        // it.
        params.topMargin = panelCenterHeight+panelWidthMargin*2;
        params.leftMargin = panelWidthMargin;
        contentLayout.addView(this.savingLayout, params);

        savingBackground = new ImageView(getActivity());
        Bitmap emptyHeadBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_block_background);
        savingBackground.setImageBitmap(emptyHeadBitmap);
        savingBackground.setScaleType(ScaleType.FIT_XY);
        savingBackground.setAlpha(0.5f);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        savingLayout.addView(savingBackground, params2);

        savingIcon = new ImageView(getActivity());
        Bitmap emptyHeadBitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_saving_icon);
        savingIcon.setImageBitmap(emptyHeadBitmap2);
        savingIcon.setScaleType(ScaleType.FIT_XY);
        savingIcon.setId(201);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(panelCenterIconHeight,panelCenterIconHeight);
        params3.leftMargin = (int)(10*metrics.density);
        params3.topMargin = (int)(10*metrics.density);
        savingLayout.addView(savingIcon, params3);

        savingTitle = new TextView(getActivity());
        savingTitle.setText(R.string.LOCALIZE_BATTERY_SAVE_POWER_TITLE);
        savingTitle.setTypeface(savingTitle.getTypeface(), Typeface.BOLD);
        savingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  DeviceUtil.dpToPx(metrics, 10));
        savingTitle.setTextColor(0xFF446D8C);
        savingTitle.setPadding((int)(10*metrics.density), 0, 0, 0);
        savingTitle.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        savingTitle.setId(202);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(panelCenterTitleWidth,panelCenterIconHeight);
        params4.addRule(RelativeLayout.RIGHT_OF, savingIcon.getId());
        params4.addRule(RelativeLayout.ALIGN_TOP, savingIcon.getId());
        savingLayout.addView(savingTitle, params4);

        ImageButton button;
        TextView status;
        TextView powerEstimate;
        Bitmap bitmap = null;
        // Each pass picks the views for one column. Case 3 shares the default branch, so Java's
        // definite-assignment rule sees button, status and powerEstimate set on every path.
        for(int i=0; i<4; i++)
        {
            switch(i)	{
                case 0:
                    wifiButton = new ImageButton(getActivity());
                    wifiStatusText = new TextView(getActivity());
                    wifiEstimateText = new TextView(getActivity());

                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_wifi_on);
                    button = wifiButton;
                    status = wifiStatusText;
                    powerEstimate = wifiEstimateText;
                    break;
                case 1:
                    mobileButton = new ImageButton(getActivity());
                    mobileStatusText = new TextView(getActivity());
                    mobileEstimateText = new TextView(getActivity());

                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_mobile_on);
                    button = mobileButton;
                    status = mobileStatusText;
                    powerEstimate = mobileEstimateText;
                    break;
                case 2:
                    gpsButton = new ImageButton(getActivity());
                    gpsStatusText = new TextView(getActivity());
                    gpsEstimateText = new TextView(getActivity());

                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_gps_on);
                    button = gpsButton;
                    status = gpsStatusText;
                    powerEstimate = gpsEstimateText;
                    break;
                case 3:
                default:
                    bluetoothButton = new ImageButton(getActivity());
                    bluetoothStatusText = new TextView(getActivity());
                    bluetoothEstimateText = new TextView(getActivity());

                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_bluetooth_on);
                    button = bluetoothButton;
                    status = bluetoothStatusText;
                    powerEstimate = bluetoothEstimateText;
                    break;
            }
            button.setImageBitmap(bitmap);
            button.setPadding(0, 0 ,0 ,0);
            button.setScaleType(ScaleType.FIT_XY);
            button.setBackgroundColor(Color.TRANSPARENT);
            // Ids 210+i and 220+i are unique per column, so each status sits BELOW its own button
            // and each estimate BELOW its own status.
            button.setId(210+i);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
            // Centres the button in column i as 240*i + (240 - 168)/2; for example, column 2
            // starts at 516.
            layoutParams.leftMargin = (panelCenterWidth/4*i)+((panelCenterWidth/4)-btnSize)/2;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The negative top margin, -(168*2)/10 = -33 after integer division, lifts the
            // vertically centred button by a fifth of its size.
            layoutParams.topMargin = (btnSize*-2)/10;
            savingLayout.addView(button, layoutParams);

            status.setText(R.string.LOCALIZE_BATTERY_TURN_OFF_TO_EXTEND);
            status.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10));
            status.setTextColor(0xFF446D8C);
            status.setGravity(Gravity.CENTER);
            status.setId(220+i);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(statusWidth, statusHeight);
            layoutParams2.addRule(RelativeLayout.BELOW, button.getId());
            layoutParams2.topMargin = btnSize/10;
            layoutParams2.leftMargin = (panelCenterWidth/4*i)+((panelCenterWidth/4)-statusWidth)/2;
            savingLayout.addView(status, layoutParams2);

            powerEstimate.setText("+ 88:88");
            powerEstimate.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10));
            powerEstimate.setTextColor(0xFF446D8C);
            powerEstimate.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(powerEstWidth, powerEstHeight);
            layoutParams3.addRule(RelativeLayout.BELOW, status.getId());
            layoutParams3.topMargin = btnSize/10;
            layoutParams3.leftMargin = (panelCenterWidth/4*i)+((panelCenterWidth/4)-statusWidth)/2;
            savingLayout.addView(powerEstimate, layoutParams3);
        }
    }

    /**
     * Builds the third row. It holds a header with icon, title and a status icon at the right, a
     * strip of three step icons joined by two charge bars, two text lines at the bottom, and a
     * medal centred over everything at alpha 0. It stores chargeBarImages, chargeStepImages and
     * mChargeBarItemRealWidth for updateChargeBars.
     */
    final void buildMaintainPanel()
    {
        int padding = (panelWidth/50);
        int panelCenterWidth = panelWidth - padding*2;
        int panelCenterHeight = (panelHeight - padding*4)/3;
        int panelCenterIconHeight = panelCenterHeight/6 - 10;
        int panelCenterTitleWidth = (int)(panelCenterWidth - (10*metrics.density + panelCenterIconHeight));

        // With a 960 px row, each step slot is a third (320 px) and a step icon is half a slot
        // (160 px). A full bar is 1.2 icons (192 px) and 32 px high, and the medal is 60% of the
        // row height (283 px).
        int stepItemWidth = (panelCenterWidth/3)/2;
        mChargeBarItemRealWidth = stepItemWidth*12/10;
        int barHeight = (stepItemWidth/5);
        int medalSizeHeight = panelCenterHeight*6/10;

        maintainLayout =new RelativeLayout(getActivity());
        maintainLayout.setId(300);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelCenterWidth,panelCenterHeight);
        // A top margin of 2h + 3m puts this row third, one margin under the saving row.
        params.topMargin = panelCenterHeight*2+padding*3;
        params.leftMargin = padding;
        contentLayout.addView(maintainLayout, params);
        // A tap anywhere on this row goes to the ChargeToggleListener built with this fragment.
        maintainLayout.setOnClickListener(maintainClickListener);

        maintainBackground = new ImageView(getActivity());
        Bitmap emptyHeadBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_block_background);
        maintainBackground.setImageBitmap(emptyHeadBitmap);
        maintainBackground.setScaleType(ScaleType.FIT_XY);
        maintainBackground.setAlpha(0.5f);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        maintainLayout.addView(maintainBackground, params2);

        maintainIcon = new ImageView(getActivity());
        Bitmap emptyHeadBitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_maintain_icon);
        maintainIcon.setImageBitmap(emptyHeadBitmap2);
        maintainIcon.setScaleType(ScaleType.FIT_XY);
        maintainIcon.setId(301);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(panelCenterIconHeight,panelCenterIconHeight);
        params3.leftMargin = (int)(10*metrics.density);
        params3.topMargin = (int)(10*metrics.density);
        maintainLayout.addView(maintainIcon, params3);

        maintainTitle = new TextView(getActivity());
        maintainTitle.setText(R.string.LOCALIZE_BATTERY_MAINTENANCE_TITLE);
        // Reuses savingTitle's typeface, so buildSavingPanel must have run first or this line
        // throws a NullPointerException.
        maintainTitle.setTypeface(savingTitle.getTypeface(), Typeface.BOLD);
        maintainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  DeviceUtil.dpToPx(metrics, 10));
        maintainTitle.setTextColor(0xFF446D8C);
        maintainTitle.setPadding((int)(10*metrics.density), 0, 0, 0);
        maintainTitle.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        maintainTitle.setId(302);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(panelCenterTitleWidth,panelCenterIconHeight);
        params4.addRule(RelativeLayout.RIGHT_OF, maintainIcon.getId());
        params4.addRule(RelativeLayout.ALIGN_TOP, maintainIcon.getId());
        maintainLayout.addView(maintainTitle, params4);

        statusIcon = new ImageView(getActivity());
        Bitmap notifyIcon = null;
        int itemCount = 0;
        // showNotify is still null if loadBatteryHealth has not yet produced flags, and the count
        // then stays 0.
        if (showNotify != null)
        {
            itemCount = showNotify[0]+showNotify[1]+showNotify[2]+showNotify[3];
        }
        // Zero flags picks notification_good. Otherwise the drawable notification_N is looked up
        // by name, e.g. two raised flags give notification_2. onResume repeats this choice, so the
        // two places must stay in step.
        if (itemCount ==0)
        {
            notifyIcon = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.notification_good);
        }
        else
        {
            String drawableName = "com.lanlera.PhoneDoctorPlus:drawable/"+"notification_"+String.valueOf(itemCount);
            int resId = getResources().getIdentifier(drawableName, null, null);
            notifyIcon = DeviceUtil.decodeRawBitmap(getActivity(), resId);
        }
        statusIcon.setImageBitmap(notifyIcon);
        statusIcon.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(panelCenterIconHeight,panelCenterIconHeight);
        // Pinned to the header's right edge with the same 10 dp inset the title icon has on the
        // left.
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params5.rightMargin = (int)(10*metrics.density);
        params5.topMargin = (int)(10*metrics.density);
        maintainLayout.addView(statusIcon, params5);


        chargeBarLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(panelCenterWidth,stepItemWidth);
        // The strip is one step icon high and centred in the row, and every bar and step inside it
        // is centred vertically.
        params6.addRule(RelativeLayout.CENTER_IN_PARENT);
        maintainLayout.addView(chargeBarLayout, params6);

        // Each bar has two layers at the same place: a light full-width track added first, then
        // the live bar added over it, which updateChargeBars narrows or hides. Only the live bars
        // are kept in a field.
        ImageView[] chargeProgressImages = new ImageView[2];
        chargeBarImages = new ImageView[2];
        for(int i=0; i<2; i++)
        {
            chargeBarImages[i] = new ImageView(getActivity());
            chargeProgressImages[i] = new ImageView(getActivity());
            Bitmap chargeProgress = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_charging_bar_light);
            chargeProgressImages[i].setImageBitmap(chargeProgress);
            chargeProgressImages[i].setScaleType(ScaleType.FIT_XY);
            chargeProgressImages[i].setId(310+i);
            RelativeLayout.LayoutParams layoutParam7 =  new RelativeLayout.LayoutParams(mChargeBarItemRealWidth,barHeight);
            // Each bar is centred on a slot boundary: 320*(i+1) - 96 gives 224 and 544, i.e.
            // centres at 320 and 640, so the bars run between the step icons.
            layoutParam7.leftMargin = (panelCenterWidth/3)*(i+1)-mChargeBarItemRealWidth/2;
            layoutParam7.addRule(RelativeLayout.CENTER_VERTICAL);
            chargeBarLayout.addView(chargeProgressImages[i], layoutParam7);

            Bitmap chargeBar = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_charging_bar);
            chargeBarImages[i].setImageBitmap(chargeBar);
            chargeBarImages[i].setScaleType(ScaleType.FIT_XY);
            chargeBarImages[i].setId(310+i);
            RelativeLayout.LayoutParams layoutParam8 =  new RelativeLayout.LayoutParams(mChargeBarItemRealWidth,barHeight);
            layoutParam8.leftMargin = (panelCenterWidth/3)*(i+1)-mChargeBarItemRealWidth/2;
            layoutParam8.addRule(RelativeLayout.CENTER_VERTICAL);
            chargeBarLayout.addView(chargeBarImages[i], layoutParam8);
        }

        chargeStepImages = new ImageView[3];
        Bitmap chargebarItem = null;
        Bitmap chargebarItem2 = null;
        // The step icons are added after the bars, so where a bar's ends overlap an icon the icon
        // is drawn on top; e.g. step 0 spans 80 to 240 and bar 0 starts at 224.
        for(int i=0; i<3; i++)
        {
            chargeStepImages[i] = new ImageView(getActivity());
            switch(i)	{
                case 0:
                    chargebarItem = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_start);
                    break;
                case 1:
                    chargebarItem2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_charging);
                    break;
                case 2:
                default:
                    chargebarItem = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_maintain_finish);
                    break;
            }

            // The middle step's bitmap is kept in its own variable. The other two steps share
            // chargebarItem, which each of their cases sets before use.
            if (i == 1)
            {
                chargeStepImages[i].setImageBitmap(chargebarItem2);
            }
            else
            {
                chargeStepImages[i].setImageBitmap(chargebarItem);
            }
            chargeStepImages[i].setScaleType(ScaleType.FIT_XY);
            chargeStepImages[i].setId(310+i);
            RelativeLayout.LayoutParams layoutParam9 =  new RelativeLayout.LayoutParams(stepItemWidth,stepItemWidth);
            // Centres icon i in its third as 320*i + (320 - 160)/2, which gives 80, 400 and 720.
            layoutParam9.leftMargin = (panelCenterWidth/3)*i+((panelCenterWidth/3)-stepItemWidth)/2;
            layoutParam9.addRule(RelativeLayout.CENTER_VERTICAL);
            chargeBarLayout.addView(chargeStepImages[i], layoutParam9);
        }

        completeSoonText = new TextView(getActivity());
        completeSoonText.setText("");
        completeSoonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10));
        completeSoonText.setTextColor(0xFF446D8C);
        completeSoonText.setGravity(Gravity.CENTER);
        completeSoonText.setId(320);
        RelativeLayout.LayoutParams layoutParam10 = new RelativeLayout.LayoutParams(panelCenterWidth, (int)(DeviceUtil.dpToPx(metrics, 10)*1.5f));
        // completeSoonText sits on the row's bottom edge and stepCompleteText directly above it.
        // Each is 1.5 times the 10 dp text size high.
        layoutParam10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        maintainLayout.addView(completeSoonText, layoutParam10);

        stepCompleteText = new TextView(getActivity());
        stepCompleteText.setText(R.string.LOCALIZE_BATTERY_CHARGE_STEP_COMPLETE_SOON);
        stepCompleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10));
        stepCompleteText.setTextColor(0xFF446D8C);
        stepCompleteText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParam11 = new RelativeLayout.LayoutParams(panelCenterWidth, (int)(DeviceUtil.dpToPx(metrics, 10)*1.5f));
        layoutParam11.addRule(RelativeLayout.ABOVE, completeSoonText.getId());
        maintainLayout.addView(stepCompleteText, layoutParam11);

        medalImage = new ImageView(getActivity());
        Bitmap medal = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_medal_good);
        medalImage.setImageBitmap(medal);
        medalImage.setScaleType(ScaleType.FIT_XY);
        // The medal covers the centre of the row and starts invisible.
        medalImage.setAlpha(0f);
        RelativeLayout.LayoutParams layoutParam12 =  new RelativeLayout.LayoutParams(medalSizeHeight,medalSizeHeight);
        layoutParam12.addRule(RelativeLayout.CENTER_IN_PARENT);
        maintainLayout.addView(medalImage, layoutParam12);
    }

    /**
     * Builds an overlay under the battery row: a framed, scrolling grid of fourteen tiles in four
     * columns. Each tile has an icon, a title and an estimate text that updateEstimates fills. The
     * panel starts at alpha 0, and fadeInTimeEstimate and fadeOutTimeEstimate animate it.
     */
    final void buildTimeEstimatePanel()
    {
        int panelWidthMargin = panelWidth/50;
        int timeEstimateWidth = panelWidth - panelWidthMargin*2;
        // The panel is two row heights tall. Placed one margin below the battery row, it covers
        // the saving row and reaches into the maintain row.
        int timeEstimateHeight = ((panelHeight - panelWidthMargin*4)/3)*2;
        //draw frame

        timeEstimateLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(timeEstimateWidth,timeEstimateHeight);
        // Anchored to batteryLayout's id, so buildBatteryGraphic must have run first.
        params6.addRule(RelativeLayout.BELOW, batteryLayout.getId());
        params6.addRule(RelativeLayout.ALIGN_LEFT, batteryLayout.getId());
        params6.topMargin = panelWidthMargin;
        contentLayout.addView(timeEstimateLayout, params6);
        this.timeEstimateLayout.setAlpha(0f);

        ImageView frame = new ImageView(getActivity());
        Bitmap frameBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_time_estimate);
        frame.setImageBitmap(frameBitmap);
        frame.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        timeEstimateLayout.addView(frame, params7);

        estimateScroll = new ScrollView(getActivity());
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        timeEstimateLayout.addView(estimateScroll, params8);

        RelativeLayout estimateGrid = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        estimateScroll.addView(estimateGrid, params9);

        RelativeLayout[] layouts = new RelativeLayout[14];
        estimateTexts = new TextView[14];
        // With a 960 px panel, each tile is 240 x 300 and its icon 144 px square, with 48 px side
        // and 15 px top insets. Four rows of 300 px make a 1200 px grid, taller than the 946 px
        // panel, so the ScrollView scrolls.
        int itemWidth = (timeEstimateWidth/4);
        int itemHeight = (itemWidth)*5/4;
        int iconWidth = (itemWidth)*6/10;
        int leftMargin = (itemWidth-iconWidth)/2;
        int topMargin = itemHeight*5/100;
        for (int i = 0; i < 14; i++)
        {
            layouts[i] = new RelativeLayout(getActivity());
            // Checkerboard shading. Tile 1 (row 0, column 1) gives (1+0)%2 = 1 and is grey; tile 4
            // (row 1, column 0) gives (0+1)%2 = 1 and is grey; tile 5 gives (1+1)%2 = 0 and is
            // not.
            int colorBack = ((i%2)+(i/4))%2;
            if (colorBack == 1)
            {
                layouts[i].setBackgroundColor(android.graphics.Color.LTGRAY);
            }
            RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            // Tiles go to row i/4 and column i%4, so tiles 12 and 13 fill half of a fourth row.
            params10.topMargin =(i/4)*itemHeight;
            params10.leftMargin = (i%4)*itemWidth;
            estimateGrid.addView(layouts[i],params10);


            ImageView icon = new ImageView(getActivity());
            TextView title = new TextView(getActivity());
            estimateTexts[i] = new TextView(getActivity());

            Bitmap bitmap = null;
            // The tile order here is the order of the factors in updateEstimates. Reordering one
            // without the other puts estimates under the wrong titles.
            switch(i)	{
                case 0:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_wifi);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_WIFI);
                    break;
                case 1:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_3g);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_3G);
                    break;
                case 2:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_bluetooth);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_BLUETOOTH);
                    break;
                case 3:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_gps);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_GPS);
                    break;
                case 4:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_camera);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_CAMERA);
                    break;
                case 5:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_video_recorder);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_VIDEO);
                    break;
                case 6:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_movie);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_MOVIE);
                    break;
                case 7:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_standby);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_STANDBY);
                    break;
                case 8:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_phonecall);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_CALL);
                    break;
                case 9:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_music);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_MUSIC);
                    break;
                case 10:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_youtube);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_YOUTUBE);
                    break;
                case 11:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_game2d);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_2DGAME);
                    break;
                case 12:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_game3d);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_3DGAME);
                    break;
                case 13:
                    bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_detail_recorder);
                    title.setText(R.string.LOCALIZE_BATTERY_EST_RECORDING);
                    break;
            }
            icon.setImageBitmap(bitmap);
            icon.setScaleType(ScaleType.FIT_XY);
            // Ids 410+i and 420+i let the title sit BELOW the icon and the estimate BELOW the
            // title inside the tile.
            icon.setId(i+410);
            RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
            layoutParam3.leftMargin = leftMargin;
            layoutParam3.topMargin = topMargin;
            layouts[i].addView(icon, layoutParam3);

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 9));
            title.setTextColor(0xFF446D8C);
            title.setGravity(Gravity.CENTER);
            title.setId(i+420);
            RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(itemWidth, (int)(DeviceUtil.dpToPx(metrics, 9)*2.3f));
            layoutParam4.addRule(RelativeLayout.BELOW, icon.getId());
            layouts[i].addView(title, layoutParam4);

            estimateTexts[i].setText("");
            estimateTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 9));
            estimateTexts[i].setTextColor(0xFF446D8C);
            estimateTexts[i].setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParam5 = new RelativeLayout.LayoutParams(itemWidth, (int)(DeviceUtil.dpToPx(metrics, 9)*1.3f));
            layoutParam5.addRule(RelativeLayout.BELOW, title.getId());
            layouts[i].addView(estimateTexts[i], layoutParam5);
        }
    }

    /**
     * Builds a second overlay: a balloon over the first two rows holding a scrolling list of four
     * tips. Each tip has a bold subject and a description beside a pass or fail mark, with
     * separators between tips. Positions are summed in pixels from measured text heights, and the
     * marks are kept in chargeTipChecks for updateChargeTips.
     */
    final void buildChargeTipPanel()
    {
        int panelCenterWidthMargin =panelWidth/50;
        int panelCenterWidth = panelWidth - panelCenterWidthMargin*2;
        // The panel is the same size as the time estimate panel, but it sits at the top margin, so
        // it covers the battery and saving rows; it starts at alpha 0.
        int panelCenterHeight = ((panelHeight - panelCenterWidthMargin*4)/3)*2;

        chargeTipLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelCenterWidth,panelCenterHeight);
        params.leftMargin = panelCenterWidthMargin;
        params.topMargin = panelCenterWidthMargin;
        contentLayout.addView(this.chargeTipLayout, params);
        this.chargeTipLayout.setAlpha(0f);
        ImageView  balloon = new ImageView(getActivity());
        Bitmap balloonBitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_tip_bg);
        balloon.setImageBitmap(balloonBitmap);
        balloon.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        chargeTipLayout.addView(balloon, params2);

        chargeTipScroll = new ScrollView(getActivity());
        // The scroll area is 90% of the panel height, leaving the bottom tenth of the balloon
        // free.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,panelCenterHeight*9/10);
        chargeTipLayout.addView(chargeTipScroll, params3);

        RelativeLayout tipLayoutGroup = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        chargeTipScroll.addView(tipLayoutGroup, params4);

        TextView subject;
        TextView desc;
        chargeTipChecks = new ImageView[4];

        // caption_height is a 50 dp left column that holds the marks. At density 2 that is 100 px,
        // with 20 px gaps and 50 px marks, and the text is 864 - 100 = 764 px wide for a 960 px
        // panel.
        int caption_height = ((int)(50*metrics.density));
        int caption_height_margin = caption_height/5;
        int  top = caption_height_margin;
        int itemWidth = panelCenterWidth*9/10;
        int resultWidth = itemWidth - caption_height;
        int checkSize = caption_height/2;

        int itemTop = 0;
        for(int i= 0; i<4; i++)
        {
            subject = new TextView(getActivity());
            desc = new TextView(getActivity());
            chargeTipChecks[i] = new ImageView(getActivity());

            switch(i)	{
                case 0:
                    subject.setText(R.string.LOCALIZE_BATTERY_NOTIFY_TITLE_01);
                    desc.setText(R.string.LOCALIZE_BATTERY_NOTIFY_DESC_01);
                    break;
                case 1:
                    subject.setText(R.string.LOCALIZE_BATTERY_NOTIFY_TITLE_02);
                    desc.setText(R.string.LOCALIZE_BATTERY_NOTIFY_DESC_02);
                    break;
                case 2:
                    subject.setText(R.string.LOCALIZE_BATTERY_NOTIFY_TITLE_03);
                    desc.setText(R.string.LOCALIZE_BATTERY_NOTIFY_DESC_03);
                    break;
                case 3:
                default:
                    subject.setText(R.string.LOCALIZE_BATTERY_NOTIFY_TITLE_04);
                    desc.setText(R.string.LOCALIZE_BATTERY_NOTIFY_DESC_04);
                    break;
            }

            subject.setTypeface(subject.getTypeface(), Typeface.BOLD);
            subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 9));
            subject.setTextColor(0xFF446D8C);
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(resultWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params5.topMargin = top;
            params5.leftMargin = caption_height;
            tipLayoutGroup.addView(subject, params5);
            // top moves down the list: after each text block it advances by that block's measured
            // height at resultWidth plus half the 9 dp text size, so the next view starts right
            // below.
            top += (DeviceUtil.measureTextHeight(getActivity(), subject, resultWidth)+DeviceUtil.dpToPx(metrics, 9)/2);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 9));
            desc.setTextColor(0xFF446D8C);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(resultWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params6.topMargin = top;
            params6.leftMargin = caption_height;
            tipLayoutGroup.addView(desc, params6);
            top += (DeviceUtil.measureTextHeight(getActivity(), desc, resultWidth)+DeviceUtil.dpToPx(metrics, 9)/2);

            Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_passed);

            chargeTipChecks[i].setImageBitmap(bitmap);
            chargeTipChecks[i].setScaleType(ScaleType.FIT_XY);

            // At density 2 the mark is 50 px and sits (100 - 50)/2 = 25 px in. For a block running
            // from itemTop 0 to top 200, its top margin is 0 + (200 - 0 - 50)/2 = 75.
            RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(checkSize, checkSize);
            params7.leftMargin = (caption_height - checkSize)/2;
            // centered vertically within this tip's block
            params7.topMargin = itemTop+(top-itemTop-checkSize)/2;
            tipLayoutGroup.addView(chargeTipChecks[i], params7);
            // itemTop moves to the end of this tip's text before the separator gap is added, so
            // the next tip's block, and the centring of its mark, include that gap.
            itemTop = top;

            // Separators go only between tips, three for four tips.
            if (i != 3)
            {
                //draw delimiter
                ImageView view = new ImageView(getActivity());
                view.setImageBitmap(DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_separate_line));
                view.setScaleType(ScaleType.FIT_XY);

                // About one dp thick, as (int)density + 1: 3 px at density 2 and 2 px at density
                // 1.5. It spans the middle 80% of the width.
                RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(panelCenterWidth*8/10,((int)metrics.density)+1);
                params9.leftMargin = panelCenterWidth/10;
                params9.topMargin = top;
                tipLayoutGroup.addView(view, params9);
                top += caption_height_margin;
            }
        }
    }


    /**
     * Fades the time estimate panel in over 300 ms; the FadeInAnimationListener built with this
     * fragment gets the animation's callbacks.
     */
    final void fadeInTimeEstimate()
    {
        // instance of fade animation
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatCount(0);
        // Without fill-after, the panel is drawn with its own alpha property once the animation
        // ends, and buildTimeEstimatePanel set that to 0. The panel stays visible only if that
        // property is changed.
        anim.setFillAfter(false);
        anim.setAnimationListener(new FadeInAnimationListener(this));
        timeEstimateLayout.startAnimation(anim);	// start animation
    }
    /**
     * The reverse of fadeInTimeEstimate, with a FooterFadeOutListener getting the callbacks.
     */
    final void fadeOutTimeEstimate()
    {
        // instance of fade animation
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setRepeatCount(0);
        anim.setFillAfter(false);
        anim.setAnimationListener(new FooterFadeOutListener(this));
        timeEstimateLayout.startAnimation(anim);	// start animation
    }

    /**
     * Fills the fourteen tile estimates from one value, estimatedTalkMinutes, scaled by a fixed
     * factor per tile index; index i is the tile built in case i of buildTimeEstimatePanel. It
     * needs estimateTexts, so buildTimeEstimatePanel must have run.
     */
    final void updateEstimates()
    {
        float rate = 1.0f;
        for(int i=0; i<14; i++)
        {
            switch(i)	{
                case 0:
                    rate = 0.309f;
                    break;
                case 1:
                    rate = 0.236f;
                    break;
                case 2:
                    rate = 0.495f;
                    break;
                case 3:
                    rate = 0.126f;
                    break;
                case 4:
                    rate = 0.178f;
                    break;
                case 5:
                    rate = 0.165f;
                    break;
                case 6:
                    rate = 0.310f;
                    break;
                case 7:
                    rate = 2.254f;
                    break;
                case 8:
                    rate = 0.335f;
                    break;
                case 9:
                    rate = 0.602f;
                    break;
                case 10:
                    rate = 0.243f;
                    break;
                case 11:
                    rate = 0.204f;
                    break;
                case 12:
                    rate = 0.159f;
                    break;
                case 13:
                    rate = 0.414f;
                    break;
            }
            // Each tile's minutes are its factor times estimatedTalkMinutes. For example, 333 min
            // times 0.309 (tile 0) gives 102 min, shown as "01:42". Hours above 99 print with more
            // digits.
            int min= (int)(rate*(float)this.estimatedTalkMinutes);
            int hour = min/60;
            min = min%60;
            estimateTexts[i].setText(String.format("%02d:%02d", hour, min));
        }
    }

    /**
     * Sets each tip's mark from the matching showNotify flag: 1 shows the failed image and any
     * other value the passed image. showNotify and chargeTipChecks must both exist, so
     * loadBatteryHealth must have produced flags and buildChargeTipPanel must have run.
     */
    final void updateChargeTips()
    {
        Bitmap bitmap = null;
        if (showNotify[0] == 1)
        {
            bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_failed);
        }
        else
        {
            bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_passed);
        }
        chargeTipChecks[0].setImageBitmap(bitmap);

        if (showNotify[1] == 1)
        {
            bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_failed);
        }
        else
        {
            bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_passed);
        }
        chargeTipChecks[1].setImageBitmap(bitmap);

        if (showNotify[2] == 1)
        {
            bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_failed);
        }
        else
        {
            bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_passed);
        }
        chargeTipChecks[2].setImageBitmap(bitmap);

        if (showNotify[3] == 1)
        {
            bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_failed);
        }
        else
        {
            bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_charge_passed);
        }
        chargeTipChecks[3].setImageBitmap(bitmap);
    }

    /**
     * The same 300 ms fade as the time estimate panel, applied to the tip balloon with
     * IconFadeInListener. The same rule about the view's own alpha after the fade applies here.
     */
    final void fadeInChargeTip()
    {
        // instance of fade animation
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        anim.setRepeatCount(0);
        anim.setFillAfter(false);
        anim.setAnimationListener(new IconFadeInListener(this));
        chargeTipLayout.startAnimation(anim);	// start animation
    }
    final void fadeOutChargeTip()
    {
        // instance of fade animation
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setRepeatCount(0);
        anim.setFillAfter(false);
        anim.setAnimationListener(new IconFadeOutListener(this));
        chargeTipLayout.startAnimation(anim);	// start animation
    }

    /**
     * For each of wifi, telephony, location and bluetooth, a missing system feature shows the off
     * image and disables that button. A present feature adds that feature's state action to
     * connectivityReceiver. The battery receiver is registered on every call. The buttons are read
     * here, so buildSavingPanel must have run; onResume calls this only once wifiButton exists.
     */
    final void registerReceivers()
    {
        if (!DeviceUtil.hasSystemFeature(getActivity(),PackageManager.FEATURE_WIFI))
        {
            Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_wifi_off);
            wifiButton.setImageBitmap(bitmap2);
            wifiButton.setEnabled(false);
        }
        else
        {
            getActivity().registerReceiver(connectivityReceiver, new IntentFilter(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION));
        }

        if (!DeviceUtil.hasSystemFeature(getActivity(),PackageManager.FEATURE_TELEPHONY)) {
            if (!DeviceUtil.hasSystemFeature(getActivity(),PackageManager.FEATURE_TELEPHONY))
            {
                Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_mobile_off);
                mobileButton.setImageBitmap(bitmap2);
                mobileButton.setEnabled(false);
            }
            else
            {
                getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        else
        {
            getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        if (!DeviceUtil.hasSystemFeature(getActivity(),PackageManager.FEATURE_LOCATION))
        {
            Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_gps_off);
            gpsButton.setImageBitmap(bitmap2);
            gpsButton.setEnabled(false);
        }
        else
        {
            getActivity().registerReceiver(connectivityReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }

        if (!DeviceUtil.hasSystemFeature(getActivity(),PackageManager.FEATURE_BLUETOOTH)) {
            Bitmap bitmap2 = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.battery_bluetooth_off);
            bluetoothButton.setImageBitmap(bitmap2);
            bluetoothButton.setEnabled(false);

        }
        else
        {
            getActivity().registerReceiver(connectivityReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state as soon as it is registered.
        getActivity().registerReceiver(batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Shows the charge time text from estimatedTalkMinutes; it does nothing until
     * buildBatteryGraphic has created chargeTimeText.
     */
    final void updateChargeTime()
    {
        if (chargeTimeText != null)
        {
            // The label uses the same 2.254 factor as the standby tile (index 7) applied to
            // estimatedTalkMinutes. For example, 333 min gives 750 min, shown as "12h30m".
            int min= (int)(2.254f*(float)this.estimatedTalkMinutes);
            int hour = min/60;
            min = min%60;
            chargeTimeText.setText(String.format("%02dh%02dm", hour, min));
        }
    }

    /**
     * Counts the battery_usage rows from the last 30 days with isPWRRecycle = 1, then turns that
     * count, percent and the radio flags into the four showNotify notice flags.
     */
    private void loadBatteryHealth()
    {
        Cursor c = null;
        try{
            // The query returns one row per isPWRRecycle value with its row count; only the group
            // whose key is 1 is used.
            c = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", "SELECT isPWRRecycle, count(*) FROM battery_usage WHERE date > datetime(CURRENT_TIMESTAMP,'localtime','-30 days') GROUP BY isPWRRecycle", null);
        }catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Returning inside finally ends the whole method whenever no cursor was obtained,
            // including after a caught exception. showNotify then keeps its last flags, or stays
            // null on the first call.
            if (c == null)
            {
                Log.d("Battery", "getBatteryHealthResult: cursor is null");
                return;
            }
            if (c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    // If no group has key 1, mBatteryHealth keeps its previous value, which starts
                    // at 0.
                    int key = c.getInt(0);
                    if (key == 1)
                    {
                        mBatteryHealth = c.getInt(1);
                        break;
                    }
                } while(c.moveToNext());
            }
            c.close();
        }

        if (showNotify == null)
        {
            showNotify = new int[4];
        }
        int count = 0;

        if (wifiAvailable)
            count++;
        if (mobileAvailable)
            count++;
        if (gpsEnable)
            count++;
        if (bluetoothAvailable)
            count++;

        // E.g. three radios on, a count of 5 and percent 0.2 give flags [1, 0, 1, 1]. A count of 0
        // gives flag 1 = 1 and flags 2 and 3 = 0, whatever the level.
        showNotify[0] = (count > 2)?1:0;
        showNotify[1] = (mBatteryHealth <= 0) ? 1:0;
        showNotify[2] = (mBatteryHealth > 0 && percent < 0.3f) ? 1:0;
        showNotify[3] = (mBatteryHealth > 3) ?1:0;
    }
    /**
     * Reads the consumption and charge rates from app_config and turns them, with percent, into
     * estimatedTalkMinutes and estimatedChargeMinutes.
     */
    final void loadPowerRates()
    {
        Cursor c = null;
        try{
            c = PhoneDoctorDbHelper.query(
                    getActivity(),
                    "phonedoctor.db",
                    "SELECT key, value FROM app_config WHERE key IN ('POWER_CONSUMPTION_RATE', 'POWER_CHARGE_RATE')",
                    null);
            // A null cursor or a thrown query returns early. estimatedTalkMinutes and
            // estimatedChargeMinutes then keep the values from the previous call.
            if (c == null)
                return;
        } catch (Throwable ignored) {
            return;
        }

        // No matching rows resets both rates to -1, so the defaults below apply.
        if (c.getCount() == 0) {
            powerConsumptionRate= -1;
            powerChargeRate = -1;
        } else {
            c.moveToFirst();
            do {
                // Any row whose key is not POWER_CONSUMPTION_RATE is taken as the charge rate. If
                // only one key is present, the other rate keeps its value from an earlier call.
                if (c.getString(0).equals("POWER_CONSUMPTION_RATE")) {
                    powerConsumptionRate = c.getInt(1);
                } else {
                    powerChargeRate = c.getInt(1);
                }
            } while (c.moveToNext());
        }

        c.close();


        if (this.powerConsumptionRate>=0) {
            // The cast applies to the whole product before the integer division: percent 0.5 and
            // rate 400 give (int)20000 / 60 = 333 minutes.
            estimatedTalkMinutes =(int)(percent * 100 * this.powerConsumptionRate) / 60;
        } else {
            estimatedTalkMinutes =(int)(percent * 100 * 400) / 60;
        }

        if (this.powerChargeRate>=0) {
            // The same shape on the remaining fraction: percent 0.5 and the default 150 give
            // (int)7500 / 60 = 125 minutes.
            estimatedChargeMinutes = (int)((1.0f - percent) * 100 * this.powerChargeRate) / 60;
        } else {
            estimatedChargeMinutes = (int)((1.0f - percent) * 100 * 150) / 60;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout only when there is no stored view from an earlier setup, and keeps
     * rootView and contentLayout. Later calls return that same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        if (!isAlived || this.rootView == null)
        {
            rootView = inflater.inflate(R.layout.tab_about, container, false);
            this.rootView = rootView;
            this.contentLayout = (RelativeLayout) rootView.findViewById(R.id.totalLayout);
        }
        else
        {
            Log.d("Battery", "onCreateView: isAlived");
            rootView = this.rootView;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("Battery", "onDestroy");

        if (hostFragment != null){
            hostFragment = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.d("Battery", "onPause");

        // These unregister calls pair with registerReceivers, which runs once the panels exist.
        if (wifiButton != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
            getActivity().unregisterReceiver(batteryReceiver);
        }

        stopped = true;

        if (timeThread != null)
        {
            timeThread.interrupt();
            timeThread = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        Log.d("Battery", "onResume");

        // The receivers touch the panels, so before the first layout has built them
        // LayoutChangeListener registers them instead.
        if (wifiButton != null)
            registerReceivers();

        // Order matters here. loadBatteryHealth reads percent and the four enable flags.
        // loadPowerRates sets estimatedTalkMinutes, which updateChargeTime reads right after.
        loadBatteryHealth();
        loadPowerRates();
        updateChargeTime();

        // Restarts the fill on each resume. The width goes back to 1 px so the scale factors stay
        // in pixels, then the fill grows from 0.01 to the current percent.
        if (greenBodyImage != null)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)greenBodyImage.getLayoutParams();
            layoutParams.width = 1;
            greenBodyImage.setLayoutParams(layoutParams);
            animateBatteryScale(greenBodyImage, greenBodyWidth, 0.01f, percent);
        }

        // Refreshes the status icon with the flags just loaded, using the same count-to-drawable
        // rule as buildMaintainPanel.
        if (statusIcon != null && showNotify != null) {


            int itemCount = showNotify[0] + showNotify[1] + showNotify[2] + showNotify[3];
            Bitmap notifyIcon = null;

            if (itemCount == 0) {
                notifyIcon = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.notification_good);
            } else {
                String drawableName = "com.lanlera.PhoneDoctorPlus:drawable/" + "notification_" + String.valueOf(itemCount);
                int resId = getResources().getIdentifier(drawableName, null, null);
                notifyIcon = DeviceUtil.decodeRawBitmap(getActivity(), resId);
            }
            statusIcon.setImageBitmap(notifyIcon);
        }

        // At most one timing thread runs. onPause interrupts it, stops its loop and clears the
        // reference; the new thread loops again.
        if (timeThread == null) {
            stopped = false;
            timeThread = new Thread(chargeTimeTask);
            timeThread.start();
        }
    }

    /**
     * Does the one-time setup the build methods need: the background image, the display metrics
     * and a global layout listener on contentLayout, followed by an analytics screen view. Later
     * starts return at once while rootView is kept, so the listener is added only once.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        Log.d("Battery", "onStart");

        if (isAlived && this.rootView != null)
        {
            Log.d("Battery", "onStart: isAlived");
            return;
        }
        else
        {
            // Relies on onCreateView having stored rootView, which the fragment lifecycle calls
            // before onStart.
            backgroundView = (ImageView) this.rootView.findViewById(R.id.background);

            Bitmap bitmap = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_bg);
            backgroundView.setImageBitmap(bitmap);

            metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // LayoutChangeListener is given this fragment. It is notified on each global layout of
            // the tree that holds contentLayout, when the views have their measured sizes.
            ViewTreeObserver vto = this.contentLayout.getViewTreeObserver();
            LayoutChangeListener ll = new LayoutChangeListener(this);
            vto.addOnGlobalLayoutListener(ll);

            isAlived = true;

            // The cast assumes the application class is AnalyticsApp and throws ClassCastException
            // otherwise.
            Tracker t = ((AnalyticsApp)getActivity().getApplication()).getTracker();
            t.setScreenName("Battery");
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }
}
