/*
 * Describes a table of DownloadTask rows. Two parallel arrays give the thirteen column headers and
 * widths, and getCellValue turns a column index into a formatted property of the task. The
 * constructor attaches renderers to column 0 and columns 2 through 10. clear renumbers the tasks
 * before handing off to the parent.
 */
package app.download.ui;

import app.codec.AppUtil;
import app.codec.CommonUtils;
import app.download.DownloadTask;
import app.download.file.TransferConstants;
import app.task.TableOperations;
import app.ui.ExpandableTable;

public class DownloadTableModel extends ExpandableTable implements TableOperations{

	/**
	 * One header per column, in the index order that getCellValue switches on; column 0 has a
	 * blank header and gets the row-select renderer.
	 */
	private static final String[] columnNames = { "   ", "文件名", "文件大小", "完成数",
		"百分比", "速度", "网盘", "用时", "剩余时间", "状态", "重试", "上传/下载日期",
		"上传/下载路径"};
	/**
	 * Widths follow the same order as columnNames, so both arrays must keep the same length,
	 * thirteen here.
	 */
	private static final int[] columnWidths = { 20, 250, 75, 75, 50, 80, 55, 65,
		65, 50, 35, 130, 200 };
	
	public DownloadTableModel(){
		super(1);
		getColumnModel().getColumn(2).setCellRenderer(AppUtil.numericRenderer);	
		getColumnModel().getColumn(3).setCellRenderer(AppUtil.numericRenderer);	
		getColumnModel().getColumn(4).setCellRenderer(AppUtil.numericRenderer);	
		getColumnModel().getColumn(5).setCellRenderer(AppUtil.numericRenderer);	
		
		getColumnModel().getColumn(6).setCellRenderer(AppUtil.timeRenderer);
		getColumnModel().getColumn(7).setCellRenderer(AppUtil.timeRenderer);
		getColumnModel().getColumn(8).setCellRenderer(AppUtil.timeRenderer);
		getColumnModel().getColumn(9).setCellRenderer(AppUtil.timeRenderer);
		getColumnModel().getColumn(10).setCellRenderer(AppUtil.timeRenderer);
		
		getColumnModel().getColumn(0).setCellRenderer(new RowSelectRenderer(this));
	}
	
	@Override
	public int[] getNumericColumns() {
		return new int[]{2,3,4,5,11};
	}

	@Override
	public int[] getTimeColumns() {
		return new int[]{6,7,8,9,10};
	}
	@Override
	public String[] getColumnNames(){
		return columnNames;
	}

	@Override
	public Object getCellValue(Object obj, int column){
		DownloadTask dtask=(DownloadTask)obj;
		Object value = null;
		// Case 1 sits after default but is still matched by its own label. Only columns without a
		// case, such as 0 and 12, fall to default and show the save path.
		switch(column){	
		case 2:value = CommonUtils.formatSize(dtask.getTotalBytes()); break;
		case 3:value = CommonUtils.formatSize(dtask.getDoneBytes()); break;
		case 4:value = dtask.getProgressText(); break;
		case 5:value = dtask.getSpeedText(); break;
		case 6:value = dtask.getServer(); break;
		case 7:value = CommonUtils.formatDurationClock(dtask.getElapsed()); break;
		case 8:value = CommonUtils.formatDurationClock(dtask.getRemainingTime()); break;
		case 9:value = TransferConstants.stateName(dtask.getState()); break;
		// The retry count is returned as it is, not turned into text like the sizes and durations
		// around it.
		case 10:value =dtask.getRetryCount();break;
		case 11:value = dtask.getStartTime(); break;
		default:value = dtask.getSavePath(); break;
		case 1:value = dtask.getUrl(); break;
		}
		return value;
	}

	/**
	 * Numbers the tasks by their place before redrawing, since their timers redraw their rows by
	 * that number.
	 */
	@Override
	public void clear() {
		for (int i = 0; i < rows.size(); i++) {
			((DownloadTask) rows.get(i)).setRow(i);
		}
		super.clear();
	}

	@Override
	public int[] getColumnWidths() {
		return columnWidths;
	}

}
