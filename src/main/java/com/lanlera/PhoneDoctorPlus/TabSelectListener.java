package com.lanlera.PhoneDoctorPlus;

import android.app.ActionBar;

class TabSelectListener extends android.support.v4.view.bu {

	final MainActivity activity;
	
	private final ActionBar actionBar;
	
	TabSelectListener(MainActivity activity, ActionBar bar) {
		super();
		this.activity = activity;
		this.actionBar = bar;
	}

	@Override
	public void a(int position) {
		// Keep the action bar tab in sync with the selected page
		actionBar.setSelectedNavigationItem(position);
	}
	
}
