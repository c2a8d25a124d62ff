/*
 * Redraws the battery screen of a BatteryFragment each time a battery broadcast arrives. The
 * charge ratio from the intent picks a red, yellow or green battery image set, and bitmaps are
 * decoded only when the ratio moves into a different band from the one held in fragment.percent.
 * The fragment's animateBatteryScale and updateChargeBars get the old and new ratios before
 * percent is overwritten, then loadPowerRates runs and its estimate fields feed the time texts.
 * Charging status decides which of the charge bar, medal and step texts are visible.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.util.Log;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class BatteryLevelReceiver extends BroadcastReceiver {
    /**
     * All state read and written lives on this fragment; the receiver keeps none of its own.
     */
    final BatteryFragment fragment;

    BatteryLevelReceiver(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bitmap image;
        // Missing extras fall back to level 0 and scale 100, so the ratio is 0 unless a level is
        // supplied.
        int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // This is stored before the presence check, so chargeStatus is updated even when the
        // battery is reported absent.
        fragment.chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean isPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        // Example: level 45 on scale 100 gives 0.45, which falls in the yellow band below.
        float newRatio = (float) rawlevel / scale;
        if (isPresent) {
            // When the ratio is unchanged, every step in this block is skipped, including decoding
            // and animation.
            if (fragment.percent != newRatio) {
                if (newRatio < (30.0f / 100.0f)) {
                    // Red images load only when the band is entered from 0.3 or above; for
                    // example, 0.45 to 0.25 swaps the images, but 0.25 to 0.20 does not.
                    if (fragment.percent >= (30.0f / 100.0f)) {
                        fragment.greenHeadImage.setAlpha(0.0F);
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_red_bottom);
                        fragment.greenBottomImage.setImageBitmap(image);
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_red_body);
                        fragment.greenBodyImage.setImageBitmap(image);
                    }
                } else if (newRatio < (60.0f / 100.0f)) {
                    // Yellow can be entered from either side: from 0.6 or above, or from below
                    // 0.3.
                    if ((fragment.percent >= (60.0f / 100.0f)) || (fragment.percent < (30.0f / 100.0f))) {
                        fragment.greenHeadImage.setAlpha(0.0F);
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_yellow_bottom);
                        fragment.greenBottomImage.setImageBitmap(image);
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_yellow_body);
                        fragment.greenBodyImage.setImageBitmap(image);
                    }
                } else if (newRatio < (100.0f / 100.0f)) {
                    // Green images are reloaded only when the previous ratio was below 0.6.
                    if (fragment.percent < (60.0f / 100.0f)) {
                        fragment.greenHeadImage.setAlpha(0.0F);
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_green_bottom);
                        fragment.greenBottomImage.setImageBitmap(image);
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_green_body);
                        fragment.greenBodyImage.setImageBitmap(image);
                    }
                } else {
                    // A ratio of 1 or more also loads the head image, and this is the only band
                    // that sets greenHeadImage's bitmap; the other bands hide it with alpha 0.
                    if (fragment.percent < (60.0f / 100.0f)) {
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_green_head);
                        fragment.greenHeadImage.setImageBitmap(image);
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_green_bottom);
                        fragment.greenBottomImage.setImageBitmap(image);
                        image = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_green_body);
                        fragment.greenBodyImage.setImageBitmap(image);
                    }
                }
                // Both calls need the previous ratio, so they must run before percent is replaced.
                fragment.animateBatteryScale(fragment.greenBodyImage, fragment.greenBodyWidth, fragment.percent, newRatio);
                fragment.updateChargeBars(fragment.percent, newRatio);

                fragment.percent = newRatio;
                fragment.loadPowerRates();
                // Example: 100 estimated talk minutes times 2.254 truncates to 225, shown as
                // 03h45m.
                fragment.chargeTimeText.setText(String.format("%02dh%02dm", (int) (fragment.estimatedTalkMinutes * 2.254f) / 60,
                        (int) (fragment.estimatedTalkMinutes * 2.254f) % 60));
            }
            if (fragment.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                fragment.chargeTimeLabel.setAlpha(1.0F);
                // A negative estimate leaves the label's previous text in place; for example, 135
                // minutes reads as 2, the hour string, 15, the minute string.
                if (fragment.estimatedChargeMinutes >= 0) {
                    fragment.chargeTimeLabel.setText(fragment.getActivity().getString(R.string.LOCALIZE_BATTERY_EST_CHARGETIME)
                            + String.valueOf(fragment.estimatedChargeMinutes / 60) + fragment.getActivity().getString(R.string.LOCALIZE_BATTERY_HOUR)
                            + String.valueOf(fragment.estimatedChargeMinutes % 60) + fragment.getActivity().getString(R.string.LOCALIZE_BATTERY_MINUTE));
                }
            } else {
                fragment.chargeTimeLabel.setAlpha(0.0F);
            }
            // Each of the four texts scales estimatedTalkMinutes by its own factor; for example,
            // 300 minutes gives 39 for 0.13 (+ 00:39) and 63 for 0.21 (+ 01:03).
            fragment.wifiEstimateText.setText(String.format("+ %02d:%02d", (int) (fragment.estimatedTalkMinutes * 0.13f) / 60,
                    (int) (fragment.estimatedTalkMinutes * 0.13f) % 60));
            fragment.mobileEstimateText.setText(String.format("+ %02d:%02d", (int) (fragment.estimatedTalkMinutes * 0.21f) / 60,
                    (int) (fragment.estimatedTalkMinutes * 0.21f) % 60));
            fragment.gpsEstimateText.setText(String.format("+ %02d:%02d", (int) (fragment.estimatedTalkMinutes * 0.06f) / 60,
                    (int) (fragment.estimatedTalkMinutes * 0.06f) % 60));
            fragment.bluetoothEstimateText.setText(String.format("+ %02d:%02d", (int) (fragment.estimatedTalkMinutes * 0.03f) / 60,
                    (int) (fragment.estimatedTalkMinutes * 0.03f) % 60));
            // Any status other than charging, including full or discharging, shows the medal and
            // hides the charge bar.
            if (fragment.chargeStatus != BatteryManager.BATTERY_STATUS_CHARGING) {
                fragment.medalImage.setAlpha(1.0F);
                fragment.stepCompleteText.setText(R.string.LOCALIZE_BATTERY_CHARGE_HEALTH_GOOD);
                fragment.chargeBarLayout.setAlpha(0.0F);
                fragment.completeSoonText.setAlpha(0.0F);

            } else {
                fragment.medalImage.setAlpha(0.0F);
                fragment.chargeBarLayout.setAlpha(1.0F);
                fragment.completeSoonText.setAlpha(1.0F);
                // The step text thresholds use the ratio just stored: below 0.8, below 1, and 1 or
                // more.
                if (fragment.percent < 0.8f) {
                    fragment.stepCompleteText.setText(R.string.LOCALIZE_BATTERY_CHARGE_STEP_FAST);
                } else if (fragment.percent < 1.0f) {
                    fragment.stepCompleteText.setText(R.string.LOCALIZE_BATTERY_CHARGE_STEP_FULL);
                } else {
                    fragment.stepCompleteText.setText(R.string.LOCALIZE_BATTERY_CHARGE_STEP_DONE);
                }
                if (fragment.estimatedChargeMinutes >= 0) {
                    fragment.completeSoonText.setText(String.format("%02d:%02d", (fragment.estimatedChargeMinutes / 60),
                            (fragment.estimatedChargeMinutes % 60)));
                }
            }
        } else {
            // An absent battery only logs, and the images and texts keep their previous state.
            Log.v("Battery", "Battery not present!!!");
        }
    }
};
