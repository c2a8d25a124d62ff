package com.lanlera.PhoneDoctorPlus.TestView;

/**
 * Background loop that posts a message to the camera test's uiHandler every 100 ms until testStep
 * reaches 2.
 */
class CameraProgressRunnable implements Runnable
{
	final TestView_Camera camera;

	CameraProgressRunnable(final TestView_Camera value)
	{
		camera = value;
	}


	@Override
	public void run()
	{
		while (camera.testStep < 2)
		{
			camera.uiHandler.sendEmptyMessage(0);
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
