// Stand-in for the support library's FragmentPagerAdapter: getItem(int) gives a page's Fragment,
// getCount() the page count. The pager adds the pages through the FragmentManager kept here.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class FragmentPagerAdapter {
	/**
	 * Public here, while the library keeps its manager private.
	 */
	public final FragmentManager fragmentManager;

	public FragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	public abstract int getCount();
}
