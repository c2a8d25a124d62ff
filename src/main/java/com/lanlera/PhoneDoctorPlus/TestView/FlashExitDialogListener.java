/*
 * Dialog button handler that, for whichever button is pressed, leaves the flash test screen
 * through its own back-press handling.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.DialogInterface;

class FlashExitDialogListener implements DialogInterface.OnClickListener{
	final TestView_Flash flash;
	
	FlashExitDialogListener(TestView_Flash theFlash){
		flash=theFlash;
	}

	public void onClick(DialogInterface dialog, int which) {
		flash.onBackPressed();
	}
}
