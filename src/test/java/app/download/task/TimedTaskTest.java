/*
 * Tests two timers, TimedTask and ProgressMonitorTask, each of which ticks once a second on its
 * own thread. On each tick a timer updates the task's elapsed time, percentage, speed and
 * remaining seconds, then asks the table to redraw the task's row. The Table below records those
 * redraw requests. waitFor polls until enough redraws have happened before the asserts run. Each
 * test terminates its timer in finally so the thread does not run on into later tests.
 */
package app.download.task;

import static org.junit.Assert.*;

import app.download.ExtendedTask;
import app.download.TaskDetail;
import app.download.ui.LogView;
import app.task.TableOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class TimedTaskTest {
	/** A table that records the rows it is asked to redraw. */
	static class Table implements TableOperations {
		/**
		 * Synchronized because the timer thread adds rows while the test thread polls the size.
		 */
		final List<Integer> redrawn = Collections.synchronizedList(new ArrayList<Integer>());
		/**
		 * -1 means no row is selected; the monitor test sets it to the task's index so that task's
		 * logs get copied.
		 */
		int selected = -1;

		public void removeRow(int row) {
			redrawn.add(row);
		}

		public int getSelectedRow() {
			return selected;
		}

		public Object getValueAt(int row) {
			return null;
		}

		public void clear() {
		}

		public void addRow(Object item) {
		}
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, about five seconds. It returns silently on timeout
	 * and leaves the failure to the asserts that follow.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void timedTaskShowsPercentSpeedAndRemainingTimeOnItsRow() throws Exception {
		ExtendedTask task = new ExtendedTask();
		task.setRow(4);
		task.setTotalBytes(20000);
		task.setDoneBytes(5000);
		Table table = new Table();
		TimedTask timer = new TimedTask(task, table);
		// The constructor registers the timer on the task, so the task can reach the thread that
		// updates it.
		assertSame(timer, task.getDownloader());
		timer.start();
		// work() redraws the row once, then each tick redraws it after setting the figures.
		waitFor(() -> table.redrawn.size() >= 2);
		try {
			// Worked figures after one tick: 5000 of 20000 bytes is 25.0%. 5000 bytes in 1 second
			// is 5000/1024 ≈ 4.88 KB per second. The 15000 bytes left at that rate take 3 seconds.
			assertEquals(1, task.getElapsed());
			assertEquals(2, task.getState());
			assertEquals("25.0%", task.getProgressText());
			assertEquals("4.88KB/秒", task.getSpeedText());
			assertEquals(3, task.getRemainingTime());
			assertTrue(table.redrawn.contains(4));

			// With done equal to total, the next tick reports state 4 and 100.0%.
			task.setDoneBytes(20000);
			waitFor(() -> table.redrawn.size() >= 3);
			assertEquals(4, task.getState());
			assertEquals("100.0%", task.getProgressText());
		} finally {
			timer.terminate();
		}
	}

	@Test
	public void monitorCountsOneSecondPerTickAndCopiesLogsOfTheSelectedRow() throws Exception {
		TaskDetail task = new TaskDetail();
		task.setIndex(2);
		task.setTotalBytes(20000);
		task.setDoneBytes(5000);
		task.addLog("first");
		task.addLog("second");
		Table table = new Table();
		table.selected = 2;
		LogView view = new LogView();
		ProgressMonitorTask monitor = new ProgressMonitorTask(task, table, view);
		assertSame(monitor, task.getDownloader());
		monitor.start();
		waitFor(() -> table.redrawn.size() >= 2);
		try {
			assertEquals(1, task.getElapsed());
			assertEquals(1, task.getDuration());
			// Two log rows are copied because the selected table row 2 matches the task's index 2.
			assertEquals(2, view.getRowCount());
			assertEquals("25.0%", task.getProgressText());
			assertEquals("4.88KB/秒", task.getStatusText());
			assertEquals(3, task.getRemainingSeconds());
			assertTrue(table.redrawn.contains(2));

			// A stopped task stops the ticks.
			task.setState(9);
			// The monitor answers state 9 by moving the task to state 3.
			waitFor(() -> task.getState() == 3);
			assertEquals(3, task.getState());
			long stoppedAt = task.getElapsed();
			// Sleeping longer than one tick shows that elapsed no longer grows once the task is
			// stopped.
			Thread.sleep(1500);
			assertEquals(stoppedAt, task.getElapsed());
		} finally {
			monitor.terminate();
		}
	}
}
