/*
 * A ScrollView whose vertical over-scroll limit is a fixed 100 density-independent pixels,
 * converted to pixels once at construction and passed to the framework on every over-scroll.
 */
package com.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {

	private Context context;
	private int bounceDistance;

	public BounceScrollView(Context context) {
		super(context);
		this.context = context;
		initBounceDistance();
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBounceDistance();
	}

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBounceDistance();
	}
	
	private void initBounceDistance(){
		// Converts 100 dp to pixels and truncates; for example, a density of 2.0 gives 200 pixels.
		this.bounceDistance = (int) (100 * context.getResources().getDisplayMetrics().density);
	}

@Override
protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
						 int scrollY, int scrollRangeX, int scrollRangeY,
						 int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
	// Only the vertical limit is replaced, so a drag past either end may move the content up to
	// bounceDistance pixels; horizontal arguments pass through unchanged.
	return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.bounceDistance, isTouchEvent);
}

	
}
