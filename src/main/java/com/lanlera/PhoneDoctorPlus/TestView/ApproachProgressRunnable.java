/*
 * Background loop that posts an empty message to the approach screen's uiHandler once a second.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class ApproachProgressRunnable implements Runnable
{
	final TestView_Approach approach;

	ApproachProgressRunnable(final TestView_Approach value)
	{
		approach = value;
	}


	@Override
	public void run()
	{
		// The loop stops only after another thread sets stage to 1 or more.
		while (approach.stage < 1)
		{
			approach.uiHandler.sendEmptyMessage(0);
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
