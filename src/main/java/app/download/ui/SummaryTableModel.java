/*
 * Summary column model for TaskDetail: column 1 is the file name, column 2 the formatted total
 * size, column 3 the remark, and any other column is null. Only column 2 is numeric and there are
 * no time columns.
 */
package app.download.ui;

import app.codec.CommonUtils;
import app.download.TaskDetail;

public class SummaryTableModel extends AbstractColumnModel {
	public SummaryTableModel(TableContext handle) {
		super(handle);
	}
	
	@Override
	public String[] getSummaryColumns() {
		return summaryNames;
	}
	
	@Override
	public int[] getSummaryWidths() {
		return summaryWidths;
	}
	
	@Override
	public Object getSummaryValue(Object obj, int column) {
		TaskDetail task = (TaskDetail) obj;
		switch (column) {
		case 1:
			return task.getFileName();
		case 2:
			return CommonUtils.formatSize(task.getTotalBytes());
		case 3:
			return task.getRemark();
		}
		return null;
	}
	
	@Override
	public int[] getSummaryTimeColumns() {
		return null;
	}
	
	@Override
	public int[] getSummaryNumericColumns() {
		return new int[] { 2 };
	}
}
