/*
 * Supplies the fragments and tab icons for a pager of three or four tabs, where the activity's
 * isUnlocked flag turns the third tab from About into Battery and adds a fourth.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;

	public TabPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment;

		switch (index) {
		case 0:
			fragment = new OverviewFragment();
			break;
		case 1:
			fragment = new OngoingFragment();
			break;
		case 2:
			// When unlocked, index 2 is Battery and index 3 falls through to default, so About
			// moves to the last tab.
			if (!activity.isUnlocked)
				fragment = new AboutFragment();
			else
				fragment = new BatteryFragment();
			break;
		default:
			fragment = new AboutFragment();
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		int count = 3;
		// A count of 4 when unlocked matches getItem: indices 0 to 2, plus About at 3 through the
		// default case.
		if (activity.isUnlocked)
			count++;
		return count;
	}

	public int getTabIcon(int pos) {

		// Must follow the same index mapping as getItem(), or icons won't match their tabs.
		switch (pos) {
		case 0:
			return R.drawable.tab_overview;
		case 1:
			return R.drawable.tab_checkup;
		case 2:
			if (!activity.isUnlocked)
				return R.drawable.tab_about;
			else
				return R.drawable.tab_battery;
		default:
			return R.drawable.tab_about;
		}
	}
}
