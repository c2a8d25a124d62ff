/*
 * Raw-image callback passed to takePicture together with the shutter and JPEG callbacks. It only
 * logs the event and does not use the data.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.hardware.Camera;
import android.util.Log;

class CameraRawPictureCallback implements Camera.PictureCallback
{
	final TestView_Camera camera;

	CameraRawPictureCallback(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onPictureTaken(byte[] data, Camera cam)
	{
		Log.d("CAMTest", "rawPictureCallback onPictureTaken");
	}
}
