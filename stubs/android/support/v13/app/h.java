// Stand-in for the support library's obfuscated pager adapter (android.support.v13.app.h):
// a(int) gives a page's Fragment, b() the page count. The pager adds the pages through the
// FragmentManager kept here.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class h {
	public final FragmentManager fragmentManager;

	public h(FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract Fragment a(int position);

	public abstract int b();
}
