// Stand-in for Facebook's FacebookDialog: only its Callback type, which UiLifecycleHelper
// takes in onActivityResult. The stand-in never calls back, so it has no members.
package com.facebook.widget;

public class FacebookDialog {
	public interface Callback {
	}
}
