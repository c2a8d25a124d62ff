/*
 * Runs a three-row cellular check screen. onCreate measures the display and builds, inside the
 * container layout, a table of result rows, a play button, an off-screen progress bar and a wifi
 * message. If the device has no GSM or CDMA telephony it alerts and returns to the main screen;
 * otherwise it starts a background wifi polling thread. updateResult writes results step by step,
 * keyed on testStep: step 0 records the starting radio error count and starts a public IP lookup,
 * and steps 1 to 3 fill in rows 0 to 2. The animation helpers move the highlight between rows,
 * stretch the progress fill and slide the play button out while the progress bar slides in, each
 * handing its end to a Cellular* listener; the layout methods share screen sizes and offsets
 * computed earlier, so their call order matters.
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
import android.net.wifi.WifiManager;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

public class TestView_Cellular extends Activity {

    private FrameLayout containerLayout;
    private ImageView backgroundView;
    private Bitmap backgroundBitmap;
    private ImageButton backButton;
    ImageButton playButton;
    private int topOffset;
    private int bottomOffset;
    private int leftOffset;
    private int contentWidth;
    private int contentHeight;
    ImageView[] resultIcons;
    TextView[] itemLabels;
    private ImageView[] itemBoxes;
    ImageView highlightBox;
    private ImageView dummyBox;
    ProgressBar itemProgress;
    FrameLayout progressLayout;
    private ImageView progressIndicator;
    private ImageView progressCenter;
    TextView percentText;
    private int progressWidth;
    TextView wifiText;
    int screenWidth;
    private int screenHeight;
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Starts at -1; updateResult acts on steps 0 to 3, where step n fills row n-1.
     */
    int testStep = -1;
    boolean testing = true;
    boolean hasNetwork = true;
    float animScale = 1.0f;
    /**
     * "-" doubles as the no-address marker: fetchPublicIp sets it when offline, and step 2 treats
     * it, null or empty as a failed lookup.
     */
    String publicIp = "-";
    /**
     * Radio error totals from readNetErrors, taken at step 0 and at step 3; their difference is
     * the figure shown and judged in the third row.
     */
    private int startErrors = 0;
    private int endErrors = 0;
    Thread thread = null;

    private void bindViews() {
        containerLayout = (FrameLayout) findViewById(R.id.totalLayout);
        backgroundView = (ImageView) findViewById(R.id.background);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        backButton.setOnClickListener(backClickListener);
    }

    /**
     * Returns to MainActivity with ITEM_ID 20 and finishes this activity, the same path
     * onBackPressed takes.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(TestView_Cellular.this, MainActivity.class);
            intent.putExtra("ITEM_ID", 20);
            startActivity(intent);
            finish();
        }
    };

    private void loadBackground() {
        backgroundBitmap = DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_bg);
        backgroundView.setImageBitmap(backgroundBitmap);
    }

    /**
     * Must run before any build method, because every size and margin below is derived from
     * screenWidth and screenHeight.
     */
    private void measureScreen() {
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Builds the results table as a RelativeLayout: a header row, three item rows chained by id
     * with BELOW, an image box behind each text, a hidden highlight and spinner on the first row,
     * and a filler box that pads the table to contentHeight. It also sets the offsets that
     * buildPlayButton, buildProgress and buildWifiText read, so it must run before them.
     */
    private void buildTable() {
        RelativeLayout.LayoutParams lp;

        RelativeLayout tableLayout = new RelativeLayout(TestView_Cellular.this);

        // Worked example for a 1080x1920 screen: topOffset 160, bottomOffset 548, leftOffset 54,
        // contentWidth 972, contentHeight 1212. The table is centred horizontally with 5% margins,
        // and a bottom band of bottomOffset pixels is left for the controls.
        topOffset = screenHeight / 12;
        bottomOffset = screenHeight * 2 / 7;
        leftOffset = screenWidth * 10 / 100 / 2;
        contentWidth = screenWidth * 90 / 100;
        contentHeight = screenHeight - topOffset - bottomOffset;
        TextView tableHead = new TextView(TestView_Cellular.this);
        ImageView body = new ImageView(TestView_Cellular.this);

        tableHead.setText(DeviceUtil.getStringResId(TestView_Cellular.this, "LOCALIZE_3GTEST_TABLEHEAD"));
        tableHead.setPadding(20, 25, 20, 25);
        // The header id is the base for the row ids: the loop gives the rows 100001, 100002 and
        // 100003, and each row's box, icon and highlight are positioned relative to these ids.
        tableHead.setId(100000);
        tableHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11.0f));
        tableHead.setTextColor(0xFF446D8C);

        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tableLayout.addView(tableHead, lp);

        body.setScaleType(ImageView.ScaleType.FIT_XY);
        body.setBackgroundColor(Color.TRANSPARENT);
        body.setImageResource(R.drawable.checkup_white_box_body_with_line);
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                DeviceUtil.measureTextHeight(this, tableHead, contentWidth));
        // The header box is aligned to the header's top and sized to its measured text height, so
        // the line image sits behind the text; bringToFront below keeps the text drawn over it.
        lp.addRule(RelativeLayout.ALIGN_TOP, tableHead.getId());
        tableLayout.addView(body, lp);

        // Running total of row heights, starting with the header; it decides how much filler is
        // needed at the end.
        int tmpHeight = 0 + tableHead.getMeasuredHeight();
        tableHead.bringToFront();

        itemLabels = new TextView[3];
        resultIcons = new ImageView[3];
        itemBoxes = new ImageView[3];
        int lastTextId = tableHead.getId();
        for (int i = 0; i < 3; i++) {
            itemLabels[i] = new TextView(TestView_Cellular.this);
            itemLabels[i].setText(DeviceUtil.getStringResId(TestView_Cellular.this, "LOCALIZE_3GTEST_ITEM0" + Integer.toString(i + 1)));
            // The 120-pixel left padding leaves room for the result icon or spinner drawn at the
            // row's left edge.
            itemLabels[i].setPadding(120, 25, 20, 25);
            itemLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 11.0f));
            itemLabels[i].setTextColor(0xFF446D8C);
            itemLabels[i].setId(lastTextId + 1);

            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each row is placed below the previous one, and the first below the header, which is
            // why lastTextId is advanced only after the row's views are added.
            lp.addRule(RelativeLayout.BELOW, lastTextId);
            tableLayout.addView(itemLabels[i], lp);
            // Measuring with zero specs (unspecified) fills in getMeasuredHeight, which feeds
            // tmpHeight and the icon margins below.
            itemLabels[i].measure(0, 0);

            int lastAnimId = tableHead.getId();
            // Only one highlight exists; it starts on the first row, hidden, and moveHighlight
            // later shifts it downward.
            if (i == 0) {
                highlightBox = new ImageView(TestView_Cellular.this);
                highlightBox.setScaleType(ImageView.ScaleType.FIT_XY);
                highlightBox.setBackgroundColor(Color.TRANSPARENT);
                highlightBox.setImageResource(R.drawable.checkup_white_box_body_with_line_highlight);
                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        DeviceUtil.measureTextHeight(this, itemLabels[0], contentWidth));
                lp.addRule(RelativeLayout.ALIGN_TOP, itemLabels[0].getId());
                tableLayout.addView(highlightBox, lp);
                highlightBox.setVisibility(View.GONE);
            }
            itemBoxes[i] = new ImageView(TestView_Cellular.this);
            itemBoxes[i].setScaleType(ImageView.ScaleType.FIT_XY);
            itemBoxes[i].setBackgroundColor(Color.TRANSPARENT);
            itemBoxes[i].setImageResource(R.drawable.checkup_white_box_body_with_line);
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth));
            lp.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
            tableLayout.addView(itemBoxes[i], lp);

            // The box was added after the label, so without this the box would cover the text.
            itemLabels[i].bringToFront();
            lastTextId = itemLabels[i].getId();
            tmpHeight += itemLabels[i].getMeasuredHeight();

            resultIcons[i] = new ImageView(TestView_Cellular.this);
            resultIcons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            resultIcons[i].setBackgroundColor(Color.TRANSPARENT);
            resultIcons[i].setImageResource(R.drawable.checkup_passed_item);

            // The icon is a square half the row height; with quarter-height top and left margins
            // it sits centred vertically when both height measures agree. For example, a 100-pixel
            // row gives a 50-pixel icon 25 pixels from the top and left.
            lp = new RelativeLayout.LayoutParams(
                    DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2,
                    DeviceUtil.measureTextHeight(this, itemLabels[i], contentWidth) / 2);
            lp.addRule(RelativeLayout.ALIGN_TOP, itemLabels[i].getId());
            lp.leftMargin = itemLabels[i].getMeasuredHeight() / 4;
            lp.topMargin = itemLabels[i].getMeasuredHeight() / 4;
            resultIcons[i].setVisibility(View.GONE);
            tableLayout.addView(resultIcons[i], lp);

            if (i == 0) {
                itemProgress = new ProgressBar(TestView_Cellular.this);
                itemProgress.setBackgroundColor(Color.TRANSPARENT);
                itemProgress.setVisibility(View.GONE);
                // The spinner reuses the first icon's LayoutParams object, so it occupies the same
                // square slot as resultIcons[0].
                tableLayout.addView(itemProgress, lp);
            }
        }

        // fill the remaining table height with an empty box
        int dummyHeight = contentHeight - tmpHeight;
        // Example: contentHeight 1212 with a header and three rows of 100 pixels each leaves 812
        // pixels. If the rows already fill or exceed contentHeight, no filler is made and dummyBox
        // stays null, which updateResult checks.
        if (dummyHeight > 0) {
            dummyBox = new ImageView(TestView_Cellular.this);
            dummyBox.setScaleType(ImageView.ScaleType.FIT_XY);
            dummyBox.setBackgroundColor(Color.TRANSPARENT);
            dummyBox.setImageResource(R.drawable.checkup_white_box_body_dummy);
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    dummyHeight);
            lp.addRule(RelativeLayout.BELOW, lastTextId);
            tableLayout.addView(dummyBox, lp);
        }


        // The table is fixed at contentWidth by contentHeight and placed at the shared left and
        // top offsets.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentWidth, contentHeight);
        params.gravity = Gravity.START | Gravity.TOP;
        params.leftMargin = leftOffset;
        params.topMargin = topOffset;
        containerLayout.addView(tableLayout, params);
    }

    private void buildPlayButton() {
        int playBtnWidth = screenWidth * 2 / 9;
        int playBtnHeight = playBtnWidth;

        playButton = new ImageButton(TestView_Cellular.this);
        playButton.setScaleType(ImageView.ScaleType.FIT_XY);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setPadding(0, 0, 0, 0);
        playButton.setImageResource(R.drawable.checkup_play_btn);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playBtnWidth, playBtnHeight);
        params.gravity = Gravity.START | Gravity.TOP;
        params.leftMargin = (screenWidth - playBtnWidth) / 2;
        // This formula puts the button's centre at screenHeight - bottomOffset/2, the middle of
        // the bottom band. With 1080x1920 the 240-pixel button has its top at 1526 and its centre
        // at 1646. buildProgress and buildWifiText use the same formula, so all three share one
        // centre line.
        params.topMargin = screenHeight - (playBtnHeight + bottomOffset) / 2;
        containerLayout.addView(playButton, params);

        playButton.setOnClickListener(playClickListener);
    }

    /**
     * Starts the test on the first click, and opens the result screen on the click after it ends.
     */
    private View.OnClickListener playClickListener = new CellularResultClick(this);

    /**
     * Builds the progress bar in progressLayout: a full-size frame image, a 1-pixel-wide fill view
     * that scaleProgressCenter stretches, and a centred percentage label.
     */
    private void buildProgress() {
        // The local progressWidth shadows the field, which keeps only the inner width. Example for
        // width 1080: outer width 864, height 108, padding 17, so the field becomes 864 - 34 =
        // 830.
        int progressWidth = screenWidth * 8 / 10;
        int progressHeight = progressWidth / 8;
        int paddingWidth = progressWidth / 50;

        progressLayout = new FrameLayout(TestView_Cellular.this);
        progressIndicator = new ImageView(TestView_Cellular.this);
        progressCenter = new ImageView(TestView_Cellular.this);
        percentText = new TextView(TestView_Cellular.this);

        this.progressWidth = progressWidth - paddingWidth * 2;

        progressIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        progressIndicator.setBackgroundColor(Color.TRANSPARENT);
        progressIndicator.setImageResource(R.drawable.checkup_progress_indicator);
        progressCenter.setScaleType(ImageView.ScaleType.FIT_XY);
        progressCenter.setBackgroundColor(Color.TRANSPARENT);
        progressCenter.setImageResource(R.drawable.checkup_progress_indicator_center);
        percentText.setText("0%");
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14.0f));
        percentText.setTextColor(0xFF446D8C);
        percentText.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        progressLayout.addView(progressIndicator, param);

        // The fill is exactly 1 pixel wide, so an X scale factor equals its drawn width in pixels;
        // it starts paddingWidth in from the left edge.
        param = new FrameLayout.LayoutParams(
                1,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        param.leftMargin = paddingWidth;
        progressLayout.addView(progressCenter, param);

        param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        progressLayout.addView(percentText, param);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(progressWidth, progressHeight);
        params.gravity = Gravity.START | Gravity.TOP;
        // Subtracting screenWidth places the bar one full screen to the left of centre, out of
        // view; slideOut's translation by screenWidth brings it to the centre.
        params.leftMargin = (screenWidth - progressWidth) / 2 - screenWidth;
        params.topMargin = screenHeight - (progressHeight + bottomOffset) / 2;
        containerLayout.addView(progressLayout, params);
    }

    /**
     * Places the watermark at 3/5 of the screen width and a quarter as tall. The 1/5 left margin
     * centres it horizontally, and it sits flush with the bottom edge.
     */
    private void buildWatermark() {
        int width = screenWidth * 3 / 5;
        int height = width / 4;
        int leftMargin = screenWidth / 5;
        int topMargin = screenHeight - height;
        ImageView img = new ImageView(TestView_Cellular.this);
        img.setImageBitmap(DeviceUtil.decodeRawBitmap(this, R.drawable.checkup_watermark));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.START | Gravity.TOP;
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        containerLayout.addView(img, params);
    }

    /**
     * Adds a full-width message line in the bottom band, on the same centre line as the play
     * button; it is added visible.
     */
    private void buildWifiText() {
        int width = screenWidth;
        int height = screenHeight / 8;
        wifiText = new TextView(TestView_Cellular.this);
        wifiText.setText(R.string.LOCALIZE_3GTEST_WIFIENABLED);
        wifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 14.0f));
        wifiText.setTextColor(0xFF446D8C);
        wifiText.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = 0;
        params.topMargin = screenHeight - (height + bottomOffset) / 2;
        containerLayout.addView(wifiText, params);
    }

    /**
     * These helpers are built with this activity during construction, before onCreate, so they
     * already exist once onCreate runs.
     */
    Handler mainHandler = new CellularProgressHandler(this);
    Runnable updateTask = new CellularProgressRunnable(this);

    /**
     * Reads testStep to choose the action. Step 0 only starts the measurements; steps 1 to 3 write
     * the result for row testStep-1, then show its icon and resize its box.
     */
    final void updateResult() {
        switch (testStep) {
            case 0:
                startErrors = readNetErrors();
                fetchPublicIp();
                break;
            case 1:
                itemLabels[0].setText(itemLabels[0].getText() + " : OK");
                break;

            case 2:
                // Null, empty or "-" marks the lookup as failed. The label still shows the value,
                // so an offline device shows " : -" with the failed icon.
                if (publicIp == null || publicIp.length() == 0 || publicIp.equals("-")) {
                    resultIcons[1].setImageResource(R.drawable.checkup_failed_item);
                }
                itemLabels[1].setText(itemLabels[1].getText() + " : " + publicIp);
                break;
            case 3:
                endErrors = readNetErrors();
                // The test fails when more than 100 errors were added between steps 0 and 3; for
                // example, start 40 and end 180 gives 140, a failed icon and the text " : 140".
                if ((endErrors - startErrors) > 100)
                    resultIcons[2].setImageResource(R.drawable.checkup_failed_item);
                itemLabels[2].setText(itemLabels[2].getText() + " : " + Integer.toString(endErrors - startErrors));
                break;
        }

        // Steps 1, 2 and 3 map to rows 0, 1 and 2; step 0 has no row.
        if (testStep != 0 && testStep <= 3) {
            resultIcons[testStep - 1].setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemBoxes[testStep - 1].getLayoutParams();
            // Appending the result can wrap the label onto more lines, so the box height is
            // measured again; for example, a 60-pixel box whose text now needs 90 grows by 30.
            int extraHeight = DeviceUtil.measureTextHeight(this, itemLabels[testStep - 1], contentWidth) - params.height;
            params.height = DeviceUtil.measureTextHeight(this, itemLabels[testStep - 1], contentWidth);
            itemBoxes[testStep - 1].setLayoutParams(params);

            // The growth is taken from the filler so the table stays near contentHeight: with 30
            // extra pixels, a 200-pixel filler becomes 170. If the new height would go below zero
            // it is not applied.
            if (extraHeight > 0 && dummyBox != null) {
                params = (RelativeLayout.LayoutParams) dummyBox.getLayoutParams();
                params.height -= extraHeight;
                if (params.height >= 0)
                    dummyBox.setLayoutParams(params);
            }
        }
    }

    final void scaleProgressCenter(float from, float to) {
        // X scales run from progressWidth*from to progressWidth*to on the 1-pixel fill, pivoting
        // on its left edge, so the fill grows to that fraction of the inner width. With an inner
        // width of 830, going from 0.25 to 0.5 widens it from about 207 to 415 pixels; Y scale
        // stays 1.
        ScaleAnimation animation = new ScaleAnimation(
                progressWidth * from, progressWidth * to, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        animation.setRepeatCount(0);
        // Fill-after keeps the final scale once the 300 ms run ends; without it the fill would
        // drop back to 1 pixel.
        animation.setFillAfter(true);
        animation.setAnimationListener(new CellularFadeOutListener(this));
        progressCenter.startAnimation(animation);
    }

    /**
     * Moves the highlight box down by one row, or hides it after the last row.
     */
    final void moveHighlight(int row) {
        // row must be 1 to 3, since row-1 indexes the three labels; the height of the row being
        // left is the distance to move.
        float rowHeight = itemLabels[row - 1].getMeasuredHeight();
        // From row 3 on there is no next row, so the highlight and spinner are hidden instead of
        // moved.
        if (row >= 3) {
            highlightBox.setVisibility(View.GONE);
            itemProgress.setVisibility(View.GONE);
        } else {
            Animation animation = new TranslateAnimation(
                    0, 0, 0, rowHeight
            );
            animation.setDuration(500);
            animation.setRepeatCount(0);
            // Without fill-after, the highlight is drawn back at its layout position when the 500
            // ms slide ends; the animation itself does not change the layout.
            animation.setFillAfter(false);
            animation.setAnimationListener(new CellularSlideInListener(this, row));
            highlightBox.startAnimation(animation);
            itemProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the play button right, off screen, and the progress bar, parked one screen to the
     * left, into the centre. One shared animation object drives both, so they move in step.
     */
    final void slideOut() {
        Animation animation = new TranslateAnimation(
                0, screenWidth, 0, 0
        );
        animation.setDuration(500);
        animation.setRepeatCount(0);
        // Fill-after is off, so the drawn offset is dropped when the slide ends.
        animation.setFillAfter(false);
        animation.setAnimationListener(new CellularSlideListener(this));
        playButton.startAnimation(animation);
        progressLayout.startAnimation(animation);
    }

    WifiManager wifiManager;
    private Thread wifiThread = null;
    /**
     * Starts wifiTask on a new thread at most once while wifiThread is set; this class never
     * clears the field, so later calls do nothing.
     */
    private void startWifiDetect(){
        if ( wifiThread == null)
        {
            Log.d("3GTest", "startDetecWiFi");
            wifiThread = new Thread(wifiTask);
            wifiThread.start();
        }
    }

    /**
     * Reads /proc/net/dev and sums the receive and transmit errors of the rmnet interfaces.
     */
    private  int readNetErrors()
    {
        int errrorValue = 0;
        // Reads the kernel's network interface counters through a shell command; a null or empty
        // output counts as zero errors.
        String err = DeviceUtil.execCommand("cat /proc/net/dev");
        if ( err == null || err.length() == 0)
        {
            errrorValue = 0;
        }else
        {
            String[] lines = err.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Only lines whose trimmed text begins with the rev_rmnet prefix are counted; all
                // other interfaces are skipped.
                if ( lines[i].trim().startsWith("rev_rmnet"))
                {
                    // Splitting on runs of spaces follows the /proc/net/dev column order: when the
                    // name with its colon is field 0, field 3 is receive errors and field 11 is
                    // transmit errors. A line with fewer than 12 fields, or a non-numeric value in
                    // those places, throws out of this method.
                    String[] entry = lines[i].trim().split(" +");
                    Log.d("3GTest", "getErrPakt:" +entry[0] + ","+ entry[3] + "," + entry[11]);
                    errrorValue += Integer.valueOf(entry[3].trim());
                    errrorValue += Integer.valueOf(entry[11].trim());
                }
            }
        }
        return errrorValue;
    }
    private void fetchPublicIp(){
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();
        // The IP lookup runs as an asynchronous task only when the active network reports
        // connected; otherwise the row is marked offline at once.
        if (network != null && network.isConnected() ) {
            new CellularIpFetchTask(this).execute(AnalyticsApp.ipLookupUrl());
        } else
        {
            hasNetwork = false;
            publicIp = "-";
        }
        // testing is cleared right away in both branches, not when the lookup finishes.
        testing = false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(TestView_Cellular.this, MainActivity.class);
        intent.putExtra("ITEM_ID", 20);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.testview_table);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters here. The views are bound before anything is added to containerLayout, the
        // screen is measured before sizes are derived, and buildTable sets bottomOffset before the
        // bottom-band controls use it. The watermark goes in first so later views draw over it.
        bindViews();
        loadBackground();
        measureScreen();
        buildWatermark();
        buildTable();
        buildPlayButton();
        buildProgress();
        buildWifiText();

        // Without GSM or CDMA telephony the test cannot run. A dialog that ignores outside touches
        // sends the user back the same way as the back key, and the wifi thread is not started.
        if (!DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_TELEPHONY_CDMA)
                && !DeviceUtil.hasSystemFeature(this, PackageManager.FEATURE_TELEPHONY_GSM)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TestView_Cellular.this);
            builder.setTitle(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_TITLE);
            builder.setMessage(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT);
            builder.setPositiveButton(R.string.LOCALIZE_TEST_NO_SUPPORT_ALERT_OK,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            onBackPressed();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            startWifiDetect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmap decoded in loadBackground; this relies on onCreate having run
        // loadBackground.
        backgroundBitmap.recycle();
        backgroundBitmap = null;
    }

    Handler progressHandler = new CellularWifiHandler(this);

    /**
     * Declared last but initialized during construction, so it is already set when onCreate calls
     * startWifiDetect.
     */
    private Runnable wifiTask = new CellularPollRunnable(this);
}
