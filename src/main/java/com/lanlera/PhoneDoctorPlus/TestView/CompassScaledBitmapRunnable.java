/*
 * Decodes a raw bitmap resource, scales it to a square of compassSize pixels and paints it onto a
 * caller-supplied bitmap at the top-left corner. The target must be mutable, because a Canvas is
 * built on it. The target is first drawn onto itself, then the scaled image is layered over it.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class CompassScaledBitmapRunnable implements Runnable {
    final TestView_Compass activity;
    private final Context context;
    private final int resId;
    private final Bitmap target;


    CompassScaledBitmapRunnable(final TestView_Compass activity, final Context context, final int idRes, final Bitmap dest) {
        super();
        this.activity = activity;
        this.context = context;
        this.resId = idRes;
        this.target = dest;
    }

    @Override
    public void run() {
        // The false argument turns off bilinear filtering, so the scaled image is sampled by
        // nearest neighbour.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(DeviceUtil.decodeRawBitmap(this.context, this.resId), activity.compassSize,
                activity.compassSize, false);
        final Canvas canvas = new Canvas(this.target);
        canvas.drawBitmap(this.target, 0.0f, 0.0f, null);
        canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, null);
    }
}
