// Stand-in for the support library's obfuscated page-change listener (android.support.v4.view.bu):
// a(int) is told the newly selected page; it does nothing unless overridden.
package android.support.v4.view;

public class bu {
	public void a(int position) {
	}
}
