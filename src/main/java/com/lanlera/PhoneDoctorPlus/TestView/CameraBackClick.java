/*
 * Routes a click on its view to the camera test's back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;

class CameraBackClick implements View.OnClickListener
{
	final TestView_Camera camera;

	CameraBackClick(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onClick(View arg0)
	{
		camera.onBackPressed();
	}
}
