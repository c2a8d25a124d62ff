/*
 * ViewPager listener that selects the action bar tab at the page index, so pages and tabs must
 * share the same order.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

class TabSelectListener extends ViewPager.SimpleOnPageChangeListener {

	final MainActivity activity;
	
	private final ActionBar actionBar;
	
	TabSelectListener(MainActivity activity, ActionBar bar) {
		super();
		this.activity = activity;
		this.actionBar = bar;
	}

	@Override
	public void onPageSelected(int position) {
		// Keep the action bar tab in sync with the selected page
		actionBar.setSelectedNavigationItem(position);
	}
	
}
