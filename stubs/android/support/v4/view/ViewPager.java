// Stand-in for the support library's ViewPager: a frame that shows one framework Fragment page of
// a FragmentPagerAdapter at a time (no swiping). Each page's fragment is made once, when it or a page beside
// it is shown, and then hidden/shown.
package android.support.v4.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	private FragmentPagerAdapter adapter;
	private SimpleOnPageChangeListener listener;
	private Fragment[] pages;
	private int current;

	public ViewPager(Context context) {
		super(context);
		// The pages are added into this view by its id.
		setId(View.generateViewId());
	}

	// Shows page 0 without telling the listener, as a new pager starts there.
	public void setAdapter(FragmentPagerAdapter adapter) {
		this.adapter = adapter;
		pages = new Fragment[adapter.getCount()];
		current = 0;
		show(0);
	}

	public FragmentPagerAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The support pager takes any OnPageChangeListener; this stub accepts only its own
	 * SimpleOnPageChangeListener.
	 */
	public void setOnPageChangeListener(SimpleOnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The support pager clamps an item past either end to the nearest page and scrolls there; this
	 * stub takes the item as given and switches at once.
	 */
	public void setCurrentItem(int item) {
		if (item == current)
			return;
		show(item);
		if (listener != null)
			listener.onPageSelected(item);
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
				pages[page] = adapter.getItem(page);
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

	// The page-change listener: onPageSelected(int) is told the newly selected page; it does
	// nothing unless overridden.
	public static class SimpleOnPageChangeListener {
		public void onPageSelected(int position) {
		}
	}
}
