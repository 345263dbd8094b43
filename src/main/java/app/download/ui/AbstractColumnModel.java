package app.download.ui;

import app.ui.BaseTable;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Task table whose subclasses give the summary: column names, widths, a value per cell, the
 * centred columns (getSummaryTimeColumns) and the right-aligned ones (getSummaryNumericColumns).
 * Column 0 shows the row number. A change of the selected rows refreshes the toolbar of the
 * context, so its buttons act on the selected tasks.
 */
public abstract class AbstractColumnModel extends BaseTable {
	/** Task list columns: view mode 1 (uploads), 2 (downloads) and any other mode. */
	protected static final String[] mode1Names = { "序号", "", "文件名", "文件大小", "论坛", "已上传", "百分比", "速度/状态", "用时", "剩余时间", "重试", "完成日期", "存放路径" };
	/**
	 * Each names array has 13 entries, matching defaultWidths index for index; the names and
	 * widths must stay the same length.
	 */
	protected static final String[] mode2Names = { "序号", "", "文件名", "文件大小", "论坛", "已下载", "百分比", "速度/状态", "用时", "剩余时间", "重试", "完成日期", "存放路径" };
	protected static final String[] defaultNames = { "序号", "", "文件名", "文件大小", "论坛", "完成数", "百分比", "速度/状态", "用时", "剩余时间", "重试", "完成日期", "存放路径" };
	protected static final int[] defaultWidths = { 35, 25, 220, 75, 80, 75, 60, 120, 65, 65, 35, 150, 150 };
	/**
	 * All three width fields are the same array object, so changing an element through one changes
	 * them all.
	 */
	protected static final int[] mode1Widths = defaultWidths;
	protected static final int[] mode2Widths = defaultWidths;

	/** Summary columns: name, size and save path. */
	protected static final String[] summaryNames = { "序号", "文件名", "文件大小", "存放路径" };
	/**
	 * The 4 widths line up with the 4 summaryNames.
	 */
	protected static final int[] summaryWidths = { 35, 250, 75, 250 };

	public AbstractColumnModel(final TableContext handle) {
		// With auto-resize off, the given widths are kept and a table wider than the view scrolls
		// sideways.
		super(JTable.AUTO_RESIZE_OFF);
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Events from a selection still being dragged are skipped, so the toolbar
				// refreshes once the selection settles. toolbar is null until DownloadToolBar
				// registers itself on the context.
				if (!e.getValueIsAdjusting() && handle.toolbar != null) {
					handle.toolbar.refresh();
				}
			}
		});
	}

	public abstract String[] getSummaryColumns();

	public abstract int[] getSummaryWidths();

	public abstract Object getSummaryValue(Object obj, int column);

	/** The centred columns; null for none. */
	public abstract int[] getSummaryTimeColumns();

	/** The right-aligned columns; null for none. */
	public abstract int[] getSummaryNumericColumns();

	/**
	 * Every BaseTable getter routes to a summary one, so a subclass only has to define the summary
	 * set.
	 */
	@Override
	public String[] getColumnNames() {
		return getSummaryColumns();
	}

	@Override
	public int[] getColumnWidths() {
		return getSummaryWidths();
	}

	@Override
	public int[] getNumericColumns() {
		return getSummaryNumericColumns();
	}

	@Override
	public int[] getTimeColumns() {
		return getSummaryTimeColumns();
	}

	@Override
	public Object getCellValue(Object item, int col) {
		return getSummaryValue(item, col);
	}
}
