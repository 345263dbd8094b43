/*
 * A one-column, read-only table with one log line per row. ForumWindow.showLogs clears it, adds
 * each line of the selected task, and then calls refresh so the newest line scrolls into view.
 */
package app.download.ui;

import app.ui.render.StripedTableRenderer;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * 任务日志：一行一条，显示任务表中选中的任务的日志
 */
public class LogView extends JTable {
	DefaultTableModel model = new DefaultTableModel(new Object[] { "任务日志" }, 0) {
		@Override
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	};

	public LogView() {
		setModel(this.model);
		setDefaultRenderer(Object.class, new StripedTableRenderer());
	}

	/**
	 * 添加一行日志
	 */
	public void addLog(String line) {
		this.model.addRow(new Object[] { line });
	}

	/**
	 * 滚动到最后一行，显示新加的日志
	 */
	public void refresh() {
		// The scroll is deferred to the event queue so it runs after the rows just added are laid
		// out. An empty table is skipped because row -1 has no cell.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (getRowCount() > 0) {
					scrollRectToVisible(getCellRect(getRowCount() - 1, 0, true));
				}
			}
		});
	}

	/**
	 * 清空日志：所显示的任务已不再选中，下一个选中的任务从第一行重新填入
	 */
	public void clearLogs() {
		this.model.setRowCount(0);
	}
}
