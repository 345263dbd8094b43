package app.download.ui;

/**
 * What a task table works with besides its rows: the toolbar whose actions its right-click menu
 * offers (menu.popup, shown over menu.anchor) and whose buttons follow its selection.
 */
public class TableContext {
	public DownloadToolBar menu;
}
