/*
 * Autofocus callback for the camera test that only logs whether each focus attempt worked. It
 * leaves test state alone, so a failed focus does not fail the test.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Camera;
import android.util.Log;

class CameraFocusCallback implements Camera.AutoFocusCallback
{
	final TestView_Camera camera;

	CameraFocusCallback(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onAutoFocus(boolean success, Camera cam)
	{
		if (success)
		{
			Log.i("CAMTest", "myAutoFocusCallback: success...");
		}
		else
		{
			Log.i("CAMTest", "myAutoFocusCallback: Fail...");
		}
	}
}
