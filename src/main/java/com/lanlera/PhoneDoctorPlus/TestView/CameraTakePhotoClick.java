/*
 * Takes a picture with the camera test's shutter, raw and JPEG callbacks, but only when a camera
 * exists and its preview has started.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.util.Log;
import android.view.View;

class CameraTakePhotoClick implements View.OnClickListener
{
	final TestView_Camera camera;

	CameraTakePhotoClick(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onClick(View v)
	{
		Log.d("CAMTest", "takePhoto");
		if (camera.camera != null && camera.previewStarted)
		{
			// The button is made unclickable before the capture, so it cannot send a second
			// request; it stays unclickable until other code enables it again.
			camera.cameraButton.setClickable(false);
			camera.camera.takePicture(camera.shutterCallback, camera.rawCallback, camera.photoCallback);
		}
	}
}
