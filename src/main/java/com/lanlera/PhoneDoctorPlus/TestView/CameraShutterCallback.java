/*
 * Shutter callback used with takePicture in the camera test; it only logs that the shutter fired.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Camera;
import android.util.Log;

class CameraShutterCallback implements Camera.ShutterCallback
{
	final TestView_Camera camera;

	CameraShutterCallback(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onShutter()
	{
		Log.d("CAMTest", "onShutter");
	}
}
