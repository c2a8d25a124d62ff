// Stand-in for the support library's ViewPager: a frame that shows one framework Fragment page of
// an h adapter at a time (no swiping). Each page's fragment is made once and then hidden/shown.
package android.support.v4.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v13.app.h;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	private h adapter;
	private bu listener;
	private Fragment[] pages;
	private int current;

	public ViewPager(Context context) {
		super(context);
		// The pages are added into this view by its id.
		setId(View.generateViewId());
	}

	// Shows page 0 without telling the listener, as a new pager starts there.
	public void setAdapter(h adapter) {
		this.adapter = adapter;
		pages = new Fragment[adapter.b()];
		current = 0;
		show(0);
	}

	public h getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(bu listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		if (item == current)
			return;
		show(item);
		if (listener != null)
			listener.a(item);
	}

	public int getCurrentItem() {
		return current;
	}

	private void show(int item) {
		FragmentTransaction ft = adapter.fragmentManager.beginTransaction();
		if (item != current && pages[current] != null)
			ft.hide(pages[current]);
		if (pages[item] == null) {
			pages[item] = adapter.a(item);
			ft.add(getId(), pages[item]);
		} else {
			ft.show(pages[item]);
		}
		ft.commitNowAllowingStateLoss();
		current = item;
	}
}
