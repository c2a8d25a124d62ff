/*
 * Keeps a reference to the About fragment that created it, so this dialog callback stays tied to
 * the page that opened the dialog.
 */
package com.lanlera.PhoneDoctorPlus;

import com.facebook.widget.FacebookDialog;

/**
 * Hears how a Facebook dialog that the About page opened ended, handed to
 * UiLifecycleHelper.onActivityResult. The page shares through plain intents, so nothing follows.
 */
class ActivityResultListener implements FacebookDialog.Callback {
	final AboutFragment fragment;

	ActivityResultListener(AboutFragment fragment) {
		this.fragment = fragment;
	}
}
