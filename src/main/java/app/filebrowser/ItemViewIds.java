/*
 * Supplies the row layout id and the name and icon view ids.
 */
package app.filebrowser;

public interface ItemViewIds {
	public int getTextViewId();
	public int getLayoutId();
	public int getIconViewId();
}
