package app.download.ui;

/**
 * What a task table works with besides its rows: the toolbar whose actions its right-click menu
 * offers (toolbar.popup, shown over toolbar.anchor) and whose buttons follow its selection.
 */
public class TableContext {
	/**
	 * Stays null until it is set.
	 */
	public DownloadToolBar toolbar;
}
