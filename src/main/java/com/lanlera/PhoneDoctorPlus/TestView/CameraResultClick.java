/*
 * Click handler for the camera test's main button. At step -1 it shows the highlight and spinner
 * and slides the controls out. At step 2 it opens the result screen and closes the activity.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

class CameraResultClick implements View.OnClickListener
{
	final TestView_Camera camera;

	CameraResultClick(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void onClick(View view)
	{
		// Steps above 2 are clamped so they take the finishing branch; steps 0 and 1 match no case
		// and do nothing.
		if (camera.testStep > 2) { camera.testStep = 2; }
		switch (camera.testStep)
		{
		case -1:
			camera.highlightBox.setVisibility(android.view.View.VISIBLE);
			camera.progressSpinner.setVisibility(View.VISIBLE);
			camera.slideOutControls();
			break;
		case 2:
			// return test pass/fail result and close activity
			Intent returnIntent = new Intent();
			// ITEM_ID 15 identifies this test to the result screen.
			returnIntent.putExtra("ITEM_ID", 15);
			// The test passes only when both the front and the back camera photos were accepted.
			if (camera.frontCamOk && camera.backCamOk)
			{
				returnIntent.setClass(camera, SuccessView.class);
				returnIntent.putExtra("SCORE", 100);
			}
			else
			{
				returnIntent.setClass(camera, FailedView.class);
				returnIntent.putExtra("SCORE", 0);
			}
			camera.startActivity(returnIntent);
			camera.finish();
			break;
		}
	}
}
