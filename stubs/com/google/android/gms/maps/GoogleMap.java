// Stand-in for Google Maps' map: a plain empty view that draws no map and keeps the last camera
// move it was given.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;

/**
 * The library's GoogleMap is not a View; this stub is.
 */
public class GoogleMap extends View {
	private CameraUpdate camera;

	public GoogleMap(Context context) {
		super(context);
	}

	/**
	 * Only stores the move, where the library animates the camera.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public CameraUpdate getCamera() {
		return camera;
	}
}
