/*
 * Main-thread tick for storage test progress. While a task is running or scale is still positive,
 * each message lowers scale by 0.1, so a stage holds for about ten ticks. After that, the stage
 * advances and the percent text, highlight, progress bar and result are updated.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class HddProgressHandler extends Handler {
	final TestView_HDD hdd; 
	
	HddProgressHandler (TestView_HDD theHdd) {
		hdd=theHdd;
	}
    @Override
    public void handleMessage(Message msg) {
    	if(hdd.scale<=0 && ! hdd.running ) {
    		hdd.scale=1;
    		hdd.stage++;
    		// Each stage is a quarter, e.g. stage 3 shows 75% and animates the bar from 0.5 to
    		// 0.75.
    		hdd.percentText.setText(Integer.toString(hdd.stage*100/4)+"%");
    		// Stages past 4 leave the highlight where it was.
    		if(hdd.stage<=4)
    			hdd.moveHighlight(hdd.stage);
    		hdd.animateProgressBar((hdd.stage-1)/4.f, (hdd.stage)/4.f);
    		hdd.updateResult();
    	} else {
    		hdd.scale-=0.1f;
    	}
		super.handleMessage(msg);
	}
}
