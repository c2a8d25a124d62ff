/*
 * Treats any button press on the call test's dialog as a back press on that activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class CallBackDialogClick implements DialogInterface.OnClickListener
{
	final TestView_Call call;

	CallBackDialogClick(final TestView_Call value)
	{
		call = value;
	}


	@Override
	public void onClick(DialogInterface dialog, int item)
	{
		call.onBackPressed();
	}
}
