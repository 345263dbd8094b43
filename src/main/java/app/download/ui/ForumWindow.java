/*
 * Keeps the download window's three task lists (downloading, downloaded, recycled) and swaps which
 * one the scroll pane shows, with one shared log view under them. TaskTree calls showList with the
 * index of the chosen category, and getViewIndex maps the shown list back to that index for
 * TaskTree.reload. New tasks go through addTask onto the downloading list, and they are either
 * queued at once through startTask or left stopped in state 3. startTask resets the task, wires a
 * ProgressMonitorTask and a ForumTransferTask to it, and hands the transfer to the forum's
 * scheduler. Selecting a row fills the log view through showLogs, but only for the list currently
 * shown.
 */
package app.download.ui;

import app.download.TaskDetail;
import app.download.TaskRegistry;
import app.download.file.TransferConstants;
import app.download.task.ForumTransferTask;
import app.download.task.ProgressMonitorTask;
import app.download.task.TransferTask;
import app.task.TableOperations;
import app.task.TaskScheduler;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 下载工具主窗口：工具栏(toolbar)、分类树(tree)、任务表(topPanel中显示正在下载、已下载或回收站)
 * 及所选任务的日志(logView)，由TaskPanel布局。子类建工具栏和分类树，并给出每个论坛的TaskScheduler。
 */
public abstract class ForumWindow extends JFrame {
	/** 任务列表：正在下载(allTasks)、已下载(completedTasks)、回收站(pendingTasks) */
	protected TaskRegistry registry = new TaskRegistry();
	/**
	 * Built by a field initializer, so it already exists when the constructor makes the three
	 * TaskLists, each of which passes it to its TaskTableModel super constructor.
	 */
	public TableContext context = new TableContext();

	public TaskList downloading;
	public TaskList downloaded;
	public TaskList recycled;
	/**
	 * The list now shown in topPanel. It starts as downloading, and each TaskList's selection
	 * listener compares itself against it to decide whether to fill the log.
	 */
	TaskList view;

	public JScrollPane topPanel;
	public LogView logView = new LogView();
	public DownloadToolBar toolbar;
	public TaskTree tree;
	/** 论坛账号改动后重新载入的视图 */
	public TaskTree accountView;

	public ForumWindow(String title) {
		super(title);
		// The registry is also a field initializer, so its lists are ready before these lines run.
		this.downloading = new TaskList(this.registry.getAllTasks());
		this.downloaded = new TaskList(this.registry.getCompletedTasks());
		this.recycled = new TaskList(this.registry.getPendingTasks());
		this.view = this.downloading;
		this.topPanel = new JScrollPane(this.downloading);
	}

	/**
	 * 返回管理该论坛下载任务的TaskScheduler
	 */
	public abstract TaskScheduler getScheduler(String forumName);

	/**
	 * 当前显示的任务表
	 */
	public TaskList getView() {
		return this.view;
	}

	/**
	 * 当前显示的任务表的序号：0正在下载，1已下载，2回收站
	 */
	public int getViewIndex() {
		// The reverse of showList. Index 0 is downloading, 1 is downloaded, and any other index is
		// recycled, so showList(5) shows the recycle bin and this then returns 2.
		return this.view == this.downloading ? 0 : this.view == this.downloaded ? 1 : 2;
	}

	/**
	 * 显示分类树中第index个分类的任务表
	 */
	public void showList(int index) {
		// The selection is cleared while the old list is still the view, so its own listener
		// handles the change before the view moves.
		this.view.clearSelection();
		this.view = index == 0 ? this.downloading : index == 1 ? this.downloaded : this.recycled;
		this.topPanel.setViewportView(this.view);
		this.logView.clearLogs();
		// Subclasses assign the toolbar only after this class's constructor has finished, so it
		// can still be null here.
		if (this.toolbar != null) {
			this.toolbar.refresh();
		}
	}

	/**
	 * 列入正在下载；start为真时立即排队下载，否则停着等用户开始
	 */
	public void addTask(TaskDetail task, TaskScheduler scheduler, boolean start) {
		this.downloading.addRow(task);
		if (start) {
			this.startTask(task, scheduler);
		} else {
			task.setState(3);
		}
	}

	/**
	 * 让任务在该论坛的TaskScheduler上排队下载，进度和日志每秒显示一次
	 */
	public void startTask(TaskDetail task, TaskScheduler scheduler) {
		// Clears both flags and sets state 0 before queuing, so a task that had been paused or had
		// finished runs again as a new start.
		task.setPaused(false);
		task.setFinished(false);
		task.setState(0);
		// 再次开始时停掉上一次的进度刷新，由新的接着刷新
		if (task.getDownloader() != null) {
			task.getDownloader().terminate();
		}
		new ProgressMonitorTask(task, this.downloading, this.logView);
		TransferTask transfer = new ForumTransferTask(this, scheduler, task, null, this.downloading, this.downloaded);
		// The task keeps its transfer, and the transfer is queued only after everything it uses
		// has been wired up.
		task.setTask(transfer);
		scheduler.addTask(transfer);
	}

	/**
	 * 一个任务列表的表格
	 */
	public class TaskList extends TaskTableModel implements TableOperations {
		public TaskList(List data) {
			super(ForumWindow.this.context);
			this.setData(data);
			this.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Events fired while a selection is still being dragged are skipped. All three
					// lists share one log view, so only the list on screen may write to it.
					if (!e.getValueIsAdjusting() && TaskList.this == ForumWindow.this.view) {
						showLogs((TaskDetail) getSelectedItem());
					}
				}
			});
		}

		@Override
		public boolean isCompactMode() {
			return true;
		}

		@Override
		public int getViewMode() {
			return TransferConstants.MODE_DOWNLOAD;
		}

		/** Adds the task as the last row. */
		public synchronized void addRow(Object item) {
			// Appends the task, then renumbers and redraws through clear, which gives the new task
			// the last index.
			this.rows.add(item);
			this.clear();
		}

		/** Takes the task of that row out of the list and gives it back. */
		public synchronized Object getValueAt(int row) {
			Object item = this.rows.remove(row);
			this.clear();
			return item;
		}

		/** Redraws one row (刷新表格). */
		public void removeRow(int row) {
			this.updateRow(row);
		}

		/** Numbers the tasks by their place in the list and redraws the table. */
		public void clear() {
			// Indexes follow positions. If the middle one of three tasks is taken out, the
			// remaining two become 0 and 1.
			for (int i = 0; i < this.rows.size(); i++) {
				((TaskDetail) this.rows.get(i)).setIndex(i);
			}
			this.refreshAll();
		}

		public void refresh() {
			this.clear();
		}
	}

	/**
	 * 在日志视图中显示所选任务的日志
	 */
	void showLogs(TaskDetail task) {
		// The log is cleared first so lines from the previous task never mix in. A null selection
		// leaves the log empty.
		this.logView.clearLogs();
		if (task != null) {
			List logs = task.getLogs();
			for (int i = 0; i < logs.size(); i++) {
				this.logView.addLog((String) logs.get(i));
			}
			this.logView.refresh();
		}
	}
}
