/*
 * On each global layout of BatteryFragment's root view, rebuilds the battery graphic and four
 * panels if the size changed. It then brings three layouts to the front and registers receivers
 * while the fragment is resumed.
 */
package com.lanlera.PhoneDoctorPlus;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final BatteryFragment owner;

	LayoutChangeListener(BatteryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {	
		//Rebuild the panels only when both width and height of the root view have changed
		if (owner.panelWidth == owner.rootView.getWidth() || owner.panelHeight == owner.rootView.getHeight()) {
			return;
		}
		
		owner.panelWidth = owner.rootView.getWidth();
		owner.panelHeight = owner.rootView.getHeight();
		
		owner.buildBatteryGraphic();
		owner.buildSavingPanel();
		owner.buildMaintainPanel();
		owner.buildTimeEstimatePanel();
		owner.buildChargeTipPanel();
			
		owner.batteryLayout.bringToFront();
		owner.savingLayout.bringToFront();
		owner.maintainLayout.bringToFront();
		// Skipped when not resumed, so receivers are not registered while the fragment is paused.
		if (owner.isResumed())
			owner.registerReceivers();
	}

}
