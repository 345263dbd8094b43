package app.download.ui;

import static org.junit.Assert.*;

import app.codec.CommonUtils;
import app.download.DownloadTask;

import org.junit.Test;

/**
 * DownloadTableModel and FileTableModel showing tasks. Their state column reads
 * TransferConstants.columnName, whose names are a hidden string: here every state name is "" and
 * only state 0 has one, so the tasks stay in state 0.
 */
public class TableModelTest {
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
		assertEquals(CommonUtils.formatSize(2048), table.getValueAt(0, 2));
		assertEquals(CommonUtils.formatSize(1024), table.getValueAt(0, 3));
		assertEquals("", table.getValueAt(0, 9));
		assertEquals("/tmp/dl", table.getValueAt(0, 12));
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
}
