/*
 * Background loop that posts a message to the cellular test's mainHandler every 100 ms until
 * testStep reaches 3.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

class CellularProgressRunnable implements Runnable
{
	final TestView_Cellular cellular;

	CellularProgressRunnable(final TestView_Cellular value)
	{
		cellular = value;
	}


	@Override
	public void run()
	{
		while (cellular.testStep < 3)
		{
			cellular.mainHandler.sendEmptyMessage(0);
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
