/*
 * Reacts to each battery-changed broadcast by turning the raw level into a percentage and updating
 * the shared monitor_battery fields. It keeps daily usage rows, ten-slot ring buffers of charge
 * and discharge rates, a two-point level history and voltage extremes. Rates are seconds per
 * percentage point, smoothed with trimmedAverage and saved to the database. While the screen is
 * on, a level change shifts the history and may start a BatteryPostTask upload. Nothing is updated
 * when the broadcast reports no battery present.
 */
package com.lanlera.PhoneDoctorPlus.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;

class BatteryChangeReceiver extends BroadcastReceiver {
    final monitor_battery battery;

    BatteryChangeReceiver(monitor_battery battery) {
        super();
        this.battery = battery;
    }

    public void onReceive(Context context, Intent intent) {
        Bundle extras;
        boolean present;
        int level;

        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        extras = intent.getExtras();

        if (present) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division truncates: level 57 on scale 200 gives 5700/200 = 28.
            int percent = level * 100 / scale;
            // Times are whole seconds, so every rate computed below is seconds per percentage
            // point.
            long now = System.currentTimeMillis() / 1000L;

            // Record today's battery usage when the level moved while not charging
            if (percent != battery.lastDischargeLevel
                    && extras.getInt(BatteryManager.EXTRA_STATUS) != BatteryManager.BATTERY_STATUS_CHARGING) {
                // Below 30 percent, today's battery_usage row gets flagged through
                // addChargeRecycleRecord. Otherwise addChargeNormalRecord only makes sure today's
                // row exists.
                if (percent < 30) {
                    battery.addChargeRecycleRecord();
                } else {
                    battery.addChargeNormalRecord();
                }
            }

            // Charging handling
            if (extras.getInt(BatteryManager.EXTRA_STATUS) == BatteryManager.BATTERY_STATUS_CHARGING) {
                // Only rising levels are sampled, so one charge sample spans the time between two
                // increases.
                if (battery.lastChargeLevel < percent) {
                    Log.v("monitor_battery", "Charge LV:" + battery.lastChargeLevel + "/" + percent);
                    Log.v("monitor_battery", "Charge Time:" + (now - battery.lastChargeTime));

                    // After a reset both baseline fields are -1, so the first rise only seeds
                    // them. From 40% at t=1000 to 42% at t=1240, the stored rate is
                    // (1240-1000)/(42-40) = 120.
                    if (battery.lastChargeTime >= 0L && battery.lastChargeLevel >= 0 && percent > battery.lastChargeLevel) {
                        battery.chargeRates[battery.chargeIndex] = (now - battery.lastChargeTime) / (percent - battery.lastChargeLevel);
                        battery.chargeIndex++;
                        // The index wraps modulo 10, so the oldest of the ten slots is
                        // overwritten.
                        battery.chargeIndex %= 10;
                        battery.pwrChargeRate = battery.trimmedAverage(battery.chargeRates);
                        battery.saveChargeRate(battery.pwrChargeRate);
                    }
                    battery.lastChargeTime = now;
                    battery.lastChargeLevel = percent;
                }
            } else {
                // Any status other than charging clears the charge baseline, so a new charging
                // session never measures across an unplugged gap.
                battery.lastChargeLevel = -1;
                battery.lastChargeTime = -1L;
            }

            if (extras.getInt(BatteryManager.EXTRA_STATUS) == BatteryManager.BATTERY_STATUS_DISCHARGING ||
                    extras.getInt(BatteryManager.EXTRA_STATUS) == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {

                // Discharge is sampled only while the screen is off. Screen on, or a status other
                // than discharging or not charging, resets the baseline and the sample count.
                if (!battery.screenOn) {
                    // The first two qualifying broadcasts only reseed the baseline and raise the
                    // count to 2. From the third on, a rate is computed only when the level has
                    // dropped.
                    if (battery.lastDischargeLevel != -1 && battery.dischargeSampleCount > 1) {
                        if (battery.lastDischargeLevel > percent) {
                            // From 80% at t=5000 to 78% at t=6200, the rate is (6200-5000)/(80-78)
                            // = 600. The baseline then moves to 78%.
                            battery.dischargeRates[battery.dischargeIndex] = (now - battery.lastDischargeTime) / (battery.lastDischargeLevel - percent);
                            battery.dischargeIndex++;
                            battery.dischargeIndex %= 10;
                            battery.pwrConsumptionRate = battery.trimmedAverage(battery.dischargeRates);
                            battery.saveConsumptionRate(battery.pwrConsumptionRate);
                            battery.lastDischargeLevel = percent;
                            battery.lastDischargeTime = now;
                        }
                    } else {
                        battery.lastDischargeLevel = percent;
                        battery.lastDischargeTime = System.currentTimeMillis() / 1000L;
                        battery.dischargeSampleCount++;
                    }
                } else {
                    battery.lastDischargeLevel = -1;
                    battery.dischargeSampleCount = 0;
                }
            } else {
                battery.lastDischargeLevel = -1;
                battery.dischargeSampleCount = 0;
            }

            // levelHistory holds fractions (level/scale), not percents. It shifts only when the
            // fraction changes, so slot 0 is the previous point and slot 1 the newest.
            if (battery.screenOn) {
                if (battery.levelHistory[1] != (float)level / scale) {
                    battery.statusHistory[0] = battery.statusHistory[1];
                    battery.timeHistory[0] = battery.timeHistory[1];
                    battery.levelHistory[0] = battery.levelHistory[1];
                    battery.statusHistory[1] = extras.getInt(BatteryManager.EXTRA_STATUS);
                    battery.timeHistory[1] = System.currentTimeMillis() / 1000L;
                    battery.levelHistory[1] = (float)level / scale;
                    // Both times must be positive. Matching CHARGING or NOT_CHARGING points start
                    // an upload. A status change or a FULL pair clears both times, so the next
                    // pair starts over.
                    if (battery.timeHistory[0] > 0L && battery.timeHistory[1] > 0L) {
                        if (battery.statusHistory[0] == battery.statusHistory[1] && battery.statusHistory[0] != BatteryManager.BATTERY_STATUS_FULL) {
                            if (battery.statusHistory[0] == BatteryManager.BATTERY_STATUS_CHARGING ||
                                    battery.statusHistory[0] == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                                new BatteryPostTask(battery).execute(new String[0]);
                            }
                        } else {
                            battery.timeHistory[0] = -1L;
                            battery.timeHistory[1] = -1L;
                        }
                    }
                }
            } else {
                // Screen off invalidates the history, so no uploaded pair spans a screen-off
                // period.
                battery.timeHistory[0] = -1L;
                battery.timeHistory[1] = -1L;
            }

            // The maximum is tracked only at exactly 100%, and the minimum only below 10%.
            if (percent == 100 && battery.maxVoltage < extras.getInt(BatteryManager.EXTRA_VOLTAGE)) {
                battery.maxVoltage = extras.getInt(BatteryManager.EXTRA_VOLTAGE);
            } else if (percent < 10 && battery.minVoltage > extras.getInt(BatteryManager.EXTRA_VOLTAGE)) {
                battery.minVoltage = extras.getInt(BatteryManager.EXTRA_VOLTAGE);
            }

        } else {
            Log.v("monitor_battery", "Battery not present!!!");
        }
    }
}
