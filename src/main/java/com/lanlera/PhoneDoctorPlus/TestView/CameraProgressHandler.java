/*
 * UI-thread handler that advances the camera test one step when a message arrives while
 * cameraAvailable is false. It then sets cameraAvailable to true, so later messages wait until a
 * photo verdict clears it again.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class CameraProgressHandler extends Handler
{
	final TestView_Camera camera;

	CameraProgressHandler(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void handleMessage(Message msg)
	{
		if (camera.cameraAvailable == false)
		{
			camera.cameraAvailable = true;
			camera.testStep++;
			// The percentage uses integer math: step 1 shows 50% and step 2 shows 100%.
			camera.progressPercent.setText(Integer.toString(camera.testStep * 100 / 2) + "%");
			
			if (camera.testStep <= 2)
			{
				camera.revealItem(camera.testStep);
			}
			// The fill runs from (step-1)/2 to step/2, for example from 0.5 to 1.0 at step 2.
			camera.animateProgressFill((camera.testStep-1)/2.0f, camera.testStep/2.0f);
		}
		
		super.handleMessage(msg);
	}
}
