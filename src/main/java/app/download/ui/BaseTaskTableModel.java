package app.download.ui;

import app.codec.CommonUtils;
import app.download.TaskDetail;

public abstract class BaseTaskTableModel extends AbstractColumnModel {
	public BaseTaskTableModel(TableContext handle) {
		super(handle);
	}
	
	public abstract boolean isCompact();
	
	/** All names of compact mode; the header, getColumnNames, is getSummaryColumns. */
	public abstract String[] getAllColumnNames();
	
	public abstract int[] getAllColumnWidths();
	
	@Override
	public String[] getSummaryColumns() {
		String[] names = getAllColumnNames();
		String[] summary = null;
		if (isCompact()) {
			summary = names;
		} else {
			// the non-compact view leaves out column 3, the server
			summary = new String[names.length - 1];
			int j = 0;
			// Non-compact arrays need at least four entries or this copy overruns. E.g. seven
			// names a..g become a, b, c, e, f, g.
			for (int i = 0; i < 3; i++) {
				summary[(j++)] = names[i];
			}
			for (int i = 4; i < names.length; i++) {
				summary[(j++)] = names[i];
			}
		}
		return summary;
	}
	
	@Override
	public Object getSummaryValue(Object obj, int column) {
		TaskDetail task = (TaskDetail) obj;
		Object value = null;
		// Compact mode shows the server at 3 and status at 4. Non-compact drops the server, so
		// status moves to 3 and later columns shift down by one.
		if (isCompact()) {
			switch (column) {
			case 1:
				value = task.getFileName();
				break;
			case 2:
				value = CommonUtils.formatSize(task.getTotalBytes());
				break;
			case 3:
				value = task.getForumName();
				break;
			case 4:
				value = task.getStatusText();
				break;
			case 5:
				value = CommonUtils.formatDurationClock(task.getDuration());
				break;
			case 6:
				value = task.getTitle();
				break;
			default:
				// Column 0 and any index past 6 give the remark.
				value = task.getRemark();
			}
		} else {
			switch (column) {
			case 1:
				value = task.getFileName();
				break;
			case 2:
				value = CommonUtils.formatSize(task.getTotalBytes());
				break;
			case 3:
				value = task.getStatusText();
				break;
			case 4:
				value = CommonUtils.formatDurationClock(task.getDuration());
				break;
			case 5:
				value = task.getTitle();
				break;
			default:
				value = task.getRemark();
			}
		}
		return value;
	}
	
	@Override
	public int[] getSummaryWidths() {
		// Widths drop index 3 the same way the names do, so headers and widths stay aligned.
		int[] widths = getAllColumnWidths();
		int[] summary = null;
		if (isCompact()) {
			summary = widths;
		} else {
			summary = new int[widths.length - 1];
			
			int j = 0;
			for (int i = 0; i < 3; i++) {
				summary[(j++)] = widths[i];
			}
			for (int i = 4; i < widths.length; i++) {
				summary[(j++)] = widths[i];
			}
		}
		return summary;
	}
	
	@Override
	public int[] getSummaryTimeColumns() {
		int[] timeColumns = null;
		if (isCompact()) {
			// Time and numeric columns differ between modes because of that one-column shift.
			timeColumns = new int[] { 3, 5, 6 };
		} else {
			timeColumns = new int[] { 4, 5 };
		}
		return timeColumns;
	}
	
	@Override
	public int[] getSummaryNumericColumns() {
		int[] numericColumns;
		if (isCompact()) {
			numericColumns = new int[] { 2, 4 };
		} else {
			numericColumns = new int[] { 2, 3 };
		}
		return numericColumns;
	}
}
