/*
 * Background loop that asks the camera to autofocus every 5 seconds while the preview runs, a
 * camera exists and testStep is below 2.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class CameraAutoFocusRunnable implements Runnable
{
	final TestView_Camera camera;

	CameraAutoFocusRunnable(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void run()
	{
		// All three conditions are read again before each attempt.
		while (camera.previewStarted && camera.testStep < 2 && camera.camera != null)
		{
			try
			{
				camera.camera.autoFocus(camera.focusCallback);
				Thread.sleep(5000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
