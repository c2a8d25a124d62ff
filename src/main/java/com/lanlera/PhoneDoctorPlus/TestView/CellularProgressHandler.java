/*
 * UI-thread handler that counts animScale down by 0.1 on each message. When animScale reaches zero
 * and testing is false, it resets animScale to 1.0 and advances the cellular test one step.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.os.Handler;
import android.os.Message;

class CellularProgressHandler extends Handler
{
	final TestView_Cellular cellular;

	CellularProgressHandler(final TestView_Cellular value)
	{
		cellular = value;
	}


	@Override
	public void handleMessage(Message msg)
	{
		// While testing is true the else branch keeps lowering animScale, so the step advances on
		// the first message after testing clears.
		if (cellular.animScale <= 0.0f && cellular.testing == false)
		{
			cellular.animScale = 1.0f;
			cellular.testStep++;
			// The percentage uses integer math: steps 1, 2 and 3 show 33%, 66% and 100%.
			cellular.percentText.setText(Integer.toString(cellular.testStep * 100 / 3) + "%");
			
			if (cellular.testStep <= 3)
			{
				cellular.moveHighlight(cellular.testStep);
			}
			// The fill runs from (step-1)/3 to step/3, for example from about 0.33 to 0.67 at step
			// 2.
			cellular.scaleProgressCenter((cellular.testStep-1)/3.0f, cellular.testStep/3.0f);
			cellular.updateResult();
		}
		else
		{
			cellular.animScale -= 0.1f;
		}
		
		super.handleMessage(msg);
	}
}
