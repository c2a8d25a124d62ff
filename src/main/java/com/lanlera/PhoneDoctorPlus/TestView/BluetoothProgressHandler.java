/*
 * Steps a three-part Bluetooth check forward, one tick per message received. At each step, the
 * step's flag on the activity (adapterEnabled, hasBondedDevices or devicesListed) can end the step
 * early; otherwise the countdown in indicatorScale ends it. When a step ends, the countdown is
 * reset, step rises, the percent label is updated and the activity shows the step result, animates
 * the progress scale and refreshes its result display. When no step ends, the message only lowers
 * the countdown by one.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class BluetoothProgressHandler extends Handler {
    final TestView_Bluetooth bluetooth;

    BluetoothProgressHandler(TestView_Bluetooth activity) {
        this.bluetooth = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean continueTest = false;
        // Steps 0 to 2 each have their own flag. Any later step waits only on the countdown.
        switch (this.bluetooth.step) {
            case 0:
                if (this.bluetooth.adapterEnabled || (this.bluetooth.indicatorScale <= 0.0f)) {
                    continueTest = true;
                }
                break;
            case 1:
                if (this.bluetooth.hasBondedDevices || (this.bluetooth.indicatorScale <= 0.0f)) {
                    continueTest = true;
                }
                break;
            case 2:
                if (this.bluetooth.devicesListed || (this.bluetooth.indicatorScale <= 0.0f)) {
                    continueTest = true;
                }
                break;
            default:
                if (this.bluetooth.indicatorScale <= 0.0f) {
                    continueTest = true;
                }
                break;
        }
        if (continueTest) {
            // Example: when step 1 ends, step becomes 2, the label reads 66% (200 / 3 in integer
            // division) and the scale animates from 1/3 to 2/3.
            this.bluetooth.indicatorScale = 5.0f;
            this.bluetooth.step = this.bluetooth.step + 1;
            this.bluetooth.percentText.setText(Integer.toString((this.bluetooth.step * 100) / 3) + "%");
            if (this.bluetooth.step <= 3) {
                this.bluetooth.showStepResult(this.bluetooth.step);
            }
            this.bluetooth.animateScale((this.bluetooth.step - 1) / 3.0f, this.bluetooth.step / 3.0f);
            this.bluetooth.updateStepResult();
        } else {
            // After a reset to 5, the countdown goes 4, 3, 2, 1, 0 over five messages. A step
            // whose flag never turns true therefore ends on the sixth message.
            this.bluetooth.indicatorScale = this.bluetooth.indicatorScale - 1.0f;
        }
        super.handleMessage(msg);
    }
}
