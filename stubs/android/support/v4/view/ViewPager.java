// Stand-in for the support library's ViewPager: a frame that shows one framework Fragment page of
// an h adapter at a time (no swiping). Each page's fragment is made once, when it or a page beside
// it is shown, and then hidden/shown.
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
		// As in the support pager, the page on each side of the shown one is built too, hidden.
		for (int page = Math.max(0, item - 1); page <= Math.min(pages.length - 1, item + 1); page++) {
			if (pages[page] == null) {
				pages[page] = adapter.a(page);
				ft.add(getId(), pages[page]);
				if (page != item)
					ft.hide(pages[page]);
			} else if (page == item) {
				ft.show(pages[page]);
			}
		}
		ft.commitNowAllowingStateLoss();
		current = item;
	}
}
