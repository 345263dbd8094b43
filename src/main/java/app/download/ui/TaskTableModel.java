/*
 * Column model for the task list, driven by a view mode and a compact flag. The view mode picks
 * one of three name and width arrays; non-compact mode drops index 4 from both, so headers and
 * widths stay aligned. getSummaryValue maps indexes to TaskDetail fields, one lower in non-compact
 * mode because the forum-name column is gone. Column 1 is drawn by StatusIconRenderer, and a right
 * click refreshes and shows the toolbar popup.
 */
package app.download.ui;

import app.codec.CommonUtils;
import app.download.TaskDetail;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class TaskTableModel extends AbstractColumnModel {

	public TaskTableModel(final TableContext handle) {
		super(handle);
		// Column 1 gets the icon renderer, which reads the task by row, so that column's cell
		// value is not displayed.
		getColumnModel().getColumn(1).setCellRenderer(new StatusIconRenderer(this));
		addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// BUTTON3 is the right button; the popup appears at the click's x and y + 20, in
				// the toolbar anchor's coordinates.
				if (e.getButton() == MouseEvent.BUTTON3) {
					handle.toolbar.popup.refresh();
					handle.toolbar.popup.show(handle.toolbar.anchor, e.getX(), e.getY() + 20);
				}
			}
		});
	}
	
	public abstract boolean isCompactMode();
	
	public abstract int getViewMode();
	
	@Override
	public String[] getSummaryColumns() {
		String summary[] = null;
		String[] names = null;
		// View modes 1 and 2 use their own arrays, and any other value uses the default set.
		switch(getViewMode()){
		case 1:
			names = mode1Names;
			break;
		case 2:
			names = mode2Names;
			break;
		default:
			names = defaultNames;
		}
		summary = null;
		if (isCompactMode()) {
			summary = names;
		} else {
			// the non-compact view leaves out column 4
			summary = new String[names.length - 1];
			int c = 0;
			// E.g. 14 names n0..n13 become 13: n0..n3, then n5..n13. The arrays need at least five
			// entries, or this copy overruns.
			for (int i = 0; i < 4; i++) {
				summary[(c++)] = names[i];
			}
			for (int i = 5; i < names.length; i++) {
				summary[(c++)] = names[i];
			}
		}
		return summary;
	}
	
	@Override
	public Object getSummaryValue(Object obj, int column) {
		TaskDetail task = (TaskDetail) obj;
		if (isCompactMode()) {
			switch (column) {
			case 2:
				return task.getFileName();
			case 3:
				return CommonUtils.formatSize(task.getTotalBytes());
			case 4:
				return task.getForumName();
			case 5:
				return CommonUtils.formatSize(task.getDoneBytes());
			case 6:
				return task.getProgressText();
			case 7:
				return task.getStatusText();
			case 8:
				return CommonUtils.formatDurationClock(task.getElapsed());
			case 9:
				return CommonUtils.formatDurationClock(task.getRemainingSeconds());
			case 10:
				return task.getRetries();
			case 11:
				return task.getTitle();
			case 12:
				return task.getRemark();
			}
			// Columns 0, 1 and any index past 12 fall through to the description.
			return task.getDescription();
		}
		// Without the forum column each later field sits one index lower, e.g. done bytes moves
		// from 5 to 4.
		switch (column) {
		case 2:
			return task.getFileName();
		case 3:
			return CommonUtils.formatSize(task.getTotalBytes());
		case 4:
			return CommonUtils.formatSize(task.getDoneBytes());
		case 5:
			return task.getProgressText();
		case 6:
			return task.getStatusText();
		case 7:
			return CommonUtils.formatDurationClock(task.getElapsed());
		case 8:
			return CommonUtils.formatDurationClock(task.getRemainingSeconds());
		case 9:
			return task.getRetries();
		case 10:
			return task.getTitle();
		case 11:
			return task.getRemark();
		}
		return task.getDescription();
	}
	
	@Override
	public int[] getSummaryWidths() {
		int widths[] = null;
		switch(getViewMode()){
		case 1:
			widths = mode1Widths;
			break;
		case 2:
			widths = mode2Widths;
			break;
		default:
			widths = defaultWidths;
		}
		
		int[] summary = null;
		if (isCompactMode()) {
			summary = widths;
		} else {
			// Removes index 4 just as getSummaryColumns does, so each width matches its header.
			summary = new int[widths.length - 1];
			int c = 0;
			for (int i = 0; i < 4; i++) {
				summary[(c++)] = widths[i];
			}
			for (int i = 5; i < widths.length; i++) {
				summary[(c++)] = widths[i];
			}
		}
		return summary;
	}
	
	@Override
	public int[] getSummaryTimeColumns() {
		int[] timeColumns = null;
		if (isCompactMode()) {
			// Time and numeric columns differ between modes because of that one-column shift.
			timeColumns = new int[] { 4, 6, 8, 9, 10, 12 };
		} else {
			// Both lists cover progress, elapsed, remaining, retries and remark; the compact list
			// also has 4, the forum name.
			timeColumns = new int[] { 5, 7, 8, 9, 11 };
		}
		return timeColumns;
	}
	
	@Override
	public int[] getSummaryNumericColumns() {
		int[] numericColumns;
		if (isCompactMode()) {
			// These mark total size, done bytes and status text: 3, 5 and 7 in compact mode, and
			// 3, 4 and 6 otherwise.
			numericColumns = new int[] { 3, 5, 7 };
		} else {
			numericColumns = new int[] { 3, 4, 6 };
		}
		return numericColumns;
	}
}
