/*
 * Animation listener for the storage test panel. While the animation runs, the play button is
 * visible but not clickable. When it ends at stage -1, the listener hides the play button and
 * starts stage 0. It then shifts the progress layout right and the play button left by one screen
 * width, and starts the progress thread once. When it ends at stage 4 or later, the listener hides
 * the progress layout and undoes both shifts.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class HddPanelAnimationListener implements Animation.AnimationListener {
	final TestView_HDD hdd;
	
	HddPanelAnimationListener(TestView_HDD theHdd) {
		hdd=theHdd;
	}
	
	public void onAnimationEnd(Animation animation) {
		hdd.playButton.setClickable(true);
		if(hdd.stage==-1) {
			hdd.playButton.setVisibility(View.GONE);
	       	hdd.stage=0;

	       	// updateResult runs after stage becomes 0, so it sees the started state.
	       	hdd.updateResult();

	    	FrameLayout.LayoutParams progresslp=(FrameLayout.LayoutParams)hdd.progressLayout.getLayoutParams();
	    	// The two margins move in opposite directions, e.g. with screenWidth 720 the progress
	    	// layout gains 720 and the play button loses 720; the stage 4 branch reverses exactly
	    	// this.
	    	progresslp.leftMargin+=hdd.screenWidth;
	    	hdd.progressLayout.setLayoutParams(progresslp);
	    	
	    	FrameLayout.LayoutParams imagelp=(FrameLayout.LayoutParams)hdd.playButton.getLayoutParams();
	    	imagelp.leftMargin-=hdd.screenWidth;
	    	hdd.playButton.setLayoutParams(imagelp);
	    	
	    	// The null check keeps a later animation end from starting a second progress thread.
	    	if(hdd.taskThread==null) {
	    		hdd.taskThread=new Thread(hdd.progressRunnable);
	    		hdd.taskThread.start();
	    	}
		} else if(hdd.stage>=4) {
			hdd.progressLayout.setVisibility(View.GONE);
	    	
	    	FrameLayout.LayoutParams progresslp=(FrameLayout.LayoutParams)hdd.progressLayout.getLayoutParams();
	    	progresslp.leftMargin-=hdd.screenWidth;
	    	hdd.progressLayout.setLayoutParams(progresslp);
	    	
	    	FrameLayout.LayoutParams imagelp=(FrameLayout.LayoutParams)hdd.playButton.getLayoutParams();
	    	imagelp.leftMargin+=hdd.screenWidth;
	    	hdd.playButton.setLayoutParams(imagelp);

		}
	}
	
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	public void onAnimationStart(Animation animation) {
		hdd.progressLayout.setVisibility(View.VISIBLE);	
		hdd.playButton.setVisibility(View.VISIBLE);
		// Clickability comes back only in onAnimationEnd, so taps during the animation are
		// ignored.
		hdd.playButton.setClickable(false);
	}
}
