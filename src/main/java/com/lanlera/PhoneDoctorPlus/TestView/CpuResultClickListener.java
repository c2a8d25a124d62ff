/*
 * Handles the result button on the CPU test screen according to the test stage. At stage -1 it
 * shows the highlight box and spinner and slides the panel out. At stage 5 or above it reports the
 * CPU model, brand, core count and score to DeviceUtil's event log and to the app's analytics
 * tracker, then opens the success or failed result screen and finishes the test activity. Other
 * stages do nothing.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.AnalyticsApp;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class CpuResultClickListener implements View.OnClickListener {
    final TestView_CPU cpu;

    CpuResultClickListener(TestView_CPU mTestView_CPU) {
        this.cpu = mTestView_CPU;
    }

    @Override
    public void onClick(View v) {
        // Any stage above 5 is folded into 5 so that it takes the reporting branch.
        if (this.cpu.stage > 5) {
            this.cpu.stage = 5;
        }
        switch (this.cpu.stage) {
            case -1:
                this.cpu.highlightBox.setVisibility(View.VISIBLE);
                this.cpu.loadingSpinner.setVisibility(View.VISIBLE);
                this.cpu.slideOut();
                break;
            case 5:
                // A null or empty model or brand, a zero core count and a zero score are skipped
                // for DeviceUtil, but the tracker below sends all four hits whatever their values.
                if (!(this.cpu.cpuModel == null || this.cpu.cpuModel.length() <= 0)) {
                    DeviceUtil.logFlurryEvent("HW", "CPU Model", this.cpu.cpuModel);
                }
                if (!(this.cpu.cpuBrand == null || this.cpu.cpuBrand.length() <= 0)) {
                    DeviceUtil.logFlurryEvent("HW", "CPU Brand", this.cpu.cpuBrand);
                }
                if (this.cpu.procCount > 0) {
                    DeviceUtil.logFlurryEvent("HW", "CPU Core", this.cpu.procCount);
                }
                if (this.cpu.testResult > 0) {
                    // Score is reported rounded down to a multiple of 50
                    DeviceUtil.logFlurryEvent("Performance", "CPU", ((this.cpu.testResult / 50) * 50));
                }
                Tracker t = ((AnalyticsApp) this.cpu.getApplication()).getTracker();
                t.send(new HitBuilders.EventBuilder().setCategory("HW").setAction("CPU Model").setLabel(this.cpu.cpuModel).build());
                t.send(new HitBuilders.EventBuilder().setCategory("HW").setAction("CPU Brand").setLabel(this.cpu.cpuBrand).build());
                t.send(new HitBuilders.EventBuilder().setCategory("HW").setAction("CPU Core").setLabel(Integer.toString(this.cpu.procCount)).build());
                // For example, a testResult of 1234 is sent as 1200.
                t.send(new HitBuilders.EventBuilder().setCategory("Performance").setAction("CPU").setLabel(Integer.toString((this.cpu.testResult / 50) * 50)).build());
                Intent intent = new Intent();
                // SCORE is 100 when passed is true and 0 otherwise; it does not carry the measured
                // testResult.
                intent.putExtra("ITEM_ID", 14);
                if (this.cpu.passed) {
                    intent.setClass(this.cpu, SuccessView.class);
                    intent.putExtra("SCORE", 100);
                } else {
                    intent.setClass(this.cpu, FailedView.class);
                    intent.putExtra("SCORE", 0);
                }
                this.cpu.startActivity(intent);
                // Finishing the test activity keeps back navigation from the result screen out of
                // it.
                this.cpu.finish();
                break;
        }
    }
}
