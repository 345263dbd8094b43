/*
 * Table model for DownloadTask rows with four columns: URL, formatted total size, server and state
 * name. Any column index past 2 shows the state name from TransferConstants.
 */
package app.download.ui;

import app.codec.CommonUtils;
import app.download.DownloadTask;
import app.download.file.TransferConstants;
import app.ui.ExpandableTable;

public class FileTableModel extends ExpandableTable {
	/**
	 * Widths pair by index with the names below, so the two arrays must keep the same length.
	 */
	private static final int[] columnWidths = { 250, 75, 55, 50 };
	private static final String[] columnNames = { "文件名", "文件大小", "网盘", "状态" };
	
	@Override
	public int[] getTimeColumns() {
		return new int[] { 2, 3 };
	}
	
	@Override
	public int[] getNumericColumns() {
		return new int[] { 1 };
	}
	
	@Override
	public int[] getColumnWidths() {
		return columnWidths;
	}
	
	@Override
	public String[] getColumnNames() {
		return columnNames;
	}
	
	@Override
	public Object getCellValue(Object obj, int column) {
		DownloadTask task = (DownloadTask) obj;
		switch (column) {
		case 0:
			return task.getUrl();
		case 1:
			return CommonUtils.formatSize(task.getTotalBytes());
		case 2:
			return task.getServer();
		default:
			break;
		}
		return TransferConstants.stateName(task.getState());
	}
}
