/*
 * Tests two concrete models and an anonymous BaseTaskTableModel. DownloadTableModel fills its
 * columns from a task, numbers rows as they are added and renumbers them after a removal.
 * FileTableModel shows name, size and forum from column zero onward. For the anonymous subclass
 * the test checks that non-compact mode drops a column and that StatusIconRenderer clears the icon
 * on its reused label. The task helper fills just the fields the columns read.
 */
package app.download.ui;

import static org.junit.Assert.*;

import app.codec.CommonUtils;
import app.download.DownloadTask;
import app.download.TaskDetail;

import java.util.Arrays;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * DownloadTableModel and FileTableModel showing tasks. Their state column reads
 * TransferConstants.stateName, whose names are a hidden string: here every state name is "" and
 * only state 0 has one, so the tasks stay in state 0.
 */
public class TableModelTest {
	/**
	 * The fixed save path lets column 12 be checked exactly.
	 */
	static DownloadTask task(String url, long total, long done) {
		DownloadTask task = new DownloadTask();
		task.setUrl(url);
		task.setTotalBytes(total);
		task.setDoneBytes(done);
		task.setSavePath("/tmp/dl");
		return task;
	}

	@Test
	public void downloadTableShowsAddsAndTakesOutTasks() {
		DownloadTableModel table = new DownloadTableModel();
		table.addRow(task("http://h/a.zip", 2048, 1024));
		table.addRow(task("http://h/b.zip", 10, 0));
		assertEquals(2, table.getRowCount());
		assertEquals("http://h/a.zip", table.getValueAt(0, 1));
		// Sizes are compared through CommonUtils.formatSize, so the test follows whatever format
		// that method gives.
		assertEquals(CommonUtils.formatSize(2048), table.getValueAt(0, 2));
		assertEquals(CommonUtils.formatSize(1024), table.getValueAt(0, 3));
		assertEquals("", table.getValueAt(0, 9));
		assertEquals("/tmp/dl", table.getValueAt(0, 12));
		// addRow stamps each task with its position, so the second task added gets row 1.
		assertEquals(1, ((DownloadTask) table.getItemAt(1)).getRow());

		// getValueAt(row) takes the task out and the next one moves up
		DownloadTask first = (DownloadTask) table.getValueAt(0);
		assertEquals("http://h/a.zip", first.getUrl());
		assertEquals(1, table.getRowCount());
		assertEquals("http://h/b.zip", table.getValueAt(0, 1));
		assertEquals(0, ((DownloadTask) table.getItemAt(0)).getRow());
	}

	@Test
	public void fileTableShowsNameSizeAndServerFromColumnZero() {
		FileTableModel table = new FileTableModel();
		DownloadTask task = task("http://h/c.rar", 5000, 0);
		task.setServer("pw");
		table.addRow(task);
		assertEquals(4, table.getColumnCount());
		assertEquals("文件名", table.getColumnName(0));
		assertEquals("http://h/c.rar", table.getValueAt(0, 0));
		assertEquals(CommonUtils.formatSize(5000), table.getValueAt(0, 1));
		assertEquals("pw", table.getValueAt(0, 2));
		assertEquals("", table.getValueAt(0, 3));
	}

	@Test
	public void nonCompactTaskTableDropsServerColumnAndStatusIconsDoNotCarryOver() {
		// Eight columns are given. With isCompact false the 论坛 column is left out, so 速度/状态 lands
		// at index 3 with its width of 120.
		BaseTaskTableModel table = new BaseTaskTableModel(new TableContext()) {
			public boolean isCompact() {
				return false;
			}

			public String[] getAllColumnNames() {
				return new String[] { "序号", "文件名", "文件大小", "论坛", "速度/状态", "用时", "完成日期", "存放路径" };
			}

			public int[] getAllColumnWidths() {
				return new int[] { 35, 220, 75, 80, 120, 65, 150, 150 };
			}
		};
		TaskDetail waiting = new TaskDetail();
		waiting.setStatusText("1KB/秒");
		TaskDetail done = new TaskDetail();
		done.setState(4);
		table.setData(Arrays.asList(waiting, done));
		assertEquals("速度/状态", table.getColumnName(3));
		assertEquals("1KB/秒", table.getValueAt(0, 3));
		assertEquals(120, table.getColumnModel().getColumn(3).getPreferredWidth());

		// the reused label shows no icon for a done task or a missing row after a waiting one
		StatusIconRenderer renderer = new StatusIconRenderer(table);
		// Row 0, the waiting task, is rendered first each time so the shared label holds an icon.
		// A null icon on the next call then shows the renderer cleared it. Row 5 does not exist in
		// the two-row data.
		for (int row : new int[] { 1, 5 }) {
			assertNotNull(((JLabel) renderer.getTableCellRendererComponent(table, null, false, false, 0, 1)).getIcon());
			assertNull(((JLabel) renderer.getTableCellRendererComponent(table, null, false, false, row, 1)).getIcon());
		}
	}
}
