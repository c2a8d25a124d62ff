/*
 * Handles rejection of the shown photo. It marks the camera for the current step as failed (step 0
 * front, step 1 back), clears cameraAvailable and hides the photo review views.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.util.Log;
import android.view.View;

class CameraPhotoBadClick implements View.OnClickListener
{
	final TestView_Camera camera;

	CameraPhotoBadClick(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onClick(View arg0)
	{
		Log.d("CAMTest", "photoBadPhoto");
		if (camera.testStep == 0)
		{
			camera.frontCamOk = false;
		}
		else if (camera.testStep == 1)
		{
			camera.backCamOk = false;
		}
		// Clearing cameraAvailable lets CameraProgressHandler move to the next step on its next
		// message.
		camera.cameraAvailable = false;
		
		camera.dimOverlay.setVisibility(View.GONE);
		camera.resultImage.setVisibility(View.GONE);
		camera.yesButton.setVisibility(View.GONE);
		camera.noButton.setVisibility(View.GONE);
	}
}
