package com.lanlera.PhoneDoctorPlus.TestView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

/**
 * Turns the captured JPEG into a half-size portrait preview, then shows the accept and reject
 * buttons.
 */
class CameraPictureCallback implements Camera.PictureCallback
{
	final TestView_Camera camera;

	CameraPictureCallback(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onPictureTaken(byte[] data, Camera cam)
	{
		Log.d("CAMTest", "cjpegPictureCallback onPictureTaken");
		Bitmap cameraBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		
		Matrix matrix = new Matrix();
		// rotate the photo to portrait
		if (camera.testStep == 0)
		{
			// front camera - rotate 90deg left
			matrix.postRotate(-90);
		}
		else
		{
			// back camera - rotate 90deg right
			matrix.postRotate(90);
		}
		// Width and height are the source's, and the rotated result swaps them. A 1920x1080 frame
		// becomes 1080x1920, and halving gives 540x960.
		Bitmap rotatedBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, cameraBitmap.getWidth(), cameraBitmap.getHeight(), matrix, true);
		
		// scale the image down to a smaller size
		Bitmap smallBitmap = Bitmap.createScaledBitmap(rotatedBitmap, rotatedBitmap.getWidth()/2, rotatedBitmap.getHeight()/2, false);
		// Only displayed here. Pass or fail is set later by the yes or no button.
		camera.resultImage.setImageBitmap(smallBitmap);
		
		camera.showResultButtons();
	}
}
