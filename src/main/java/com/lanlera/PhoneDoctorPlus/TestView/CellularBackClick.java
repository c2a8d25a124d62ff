/*
 * Routes a click on its view to the cellular test's back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class CellularBackClick implements View.OnClickListener
{
	final TestView_Cellular cellular;

	CellularBackClick(final TestView_Cellular value)
	{
		cellular = value;
	}


	@Override
	public void onClick(View arg0)
	{
		cellular.onBackPressed();
	}
}
