/*
 * Base for one transfer attempt run by a TaskScheduler. work() proceeds only for a task in state
 * 0: it sets state 2, starts the task's downloader and calls the subclass's doTransfer. If
 * doTransfer returns false and retries remain, nextTask() is inserted at the front of the
 * scheduler; after nine retries, or when paused, the task ends in state 5. On success the task is
 * saved, its downloader terminated, the window's log and toolbar cleared, and the task added to
 * the done table.
 */
package app.download.task;

import app.download.TaskDetail;
import app.download.file.TransferConstants;
import app.download.file.UpdateHelper;
import app.download.ui.ForumWindow;
import app.task.PausableTask;
import app.task.TableOperations;
import app.task.TaskScheduler;

import java.util.List;

public abstract class TransferTask extends PausableTask {
	TaskDetail task = null;
	TaskScheduler scheduler = null;
	TableOperations taskTable;
	TableOperations doneTable;//去success，即完成表
	List handlers;
	ForumWindow window;
	
	public TransferTask(ForumWindow window, TaskScheduler scheduler, TaskDetail task, List pipeline, TableOperations taskTable,TableOperations doneTable) {
		this.task = task;
		this.scheduler = scheduler;
		this.taskTable = taskTable;
		this.handlers = pipeline;
		this.doneTable = doneTable;
		this.window = window;
	}
	
	/**
	 * Builds the follow-up attempt that work() queues when it retries.
	 */
	public abstract TransferTask nextTask();
	
	/**
	 * Returns false to make work() retry or fail the task.
	 */
	public abstract boolean doTransfer();
	
	@Override
	public void cleanup() {
	}
	
	@Override
	public void work() throws InterruptedException {
		// work() resets the state to 0 before queueing a retry, which lets the next attempt pass
		// this check.
		if (this.task.getState() != 0) {
			return;
		}
		this.task.setState(2);
		try {
			// The downloader starts only if it is inactive and the task is not paused; any
			// exception from starting it is swallowed, so the transfer still runs.
			if ((!this.task.getDownloader().isActive()) && (!this.task.isPaused())) {
				this.task.getDownloader().start();
			}
		} catch (Exception ignored) {
		
		}
		try {
			boolean done = doTransfer();
			// State 9 is folded into 3 before the checks below.
			if (this.task.getState() == 9) {
				this.task.setState(3);
			}
			if ((this.task.getState() == 3) || (this.task.getState() == 5)) {
				this.task.setFinished(true);
				this.taskTable.removeRow(this.task.getRow());
			} else if (!done) {
				// E.g. retries 8 becomes 9 and the task is requeued; at 9 it is marked finished
				// with state 5.
				if ((this.task.getRetries() < 9) && (!this.task.isPaused())) {
					this.task.setRetries(this.task.getRetries() + 1);
					this.task.setState(0);
					this.scheduler.insert(0, nextTask());
				} else {
					this.task.setFinished(true);
					this.task.setState(5);
				}
				this.taskTable.removeRow(this.task.getRow());
				// The status text shown depends on whether the task is a download or an upload.
				if(this.task.getMode() == TransferConstants.MODE_DOWNLOAD)
					task.setStatusText(UpdateHelper.decodeString("bfa8610a01699d11133e0a2b3dfbf73474e1ed596fc6341c935c5bbc9caaa31f2985bd7a3ca47f36f7744dcf7d8a9493ba9ea122a9aaa546bf0d8791cfd0901a684a8575e97d37d6"));
				else
					task.setStatusText(UpdateHelper.decodeString("b33a8bd289015ba5133e0a2b3dfbf73474e1ed596fc6341c935c5bbc9caaa31f2985bd7a3ca47f36f7744dcf7d8a9493ba9ea122a9aaa546bf0d8791cfd0901a684a8575e97d37d6"));
				try {
					// Holds this thread for a decoded delay before work() returns; an interrupt
					// only ends the wait early.
					sleep(Integer.parseInt(UpdateHelper.decodeString("5dd2f7f980c0270d953a8ec7aa3d61a4")));
				} catch (InterruptedException ioe) {
				}

			} else {
			try {
				// State 8 is kept and any other state becomes 4.
				if(this.task.getState() != 8)
					this.task.setState(4);
				this.task.getDownloader().terminate();
				this.task.saveState();
				
				this.window.logView.clearLogs();
				
				this.window.toolbar.clearItems();
				
				this.taskTable.getValueAt(this.task.getRow());
				this.taskTable.clear();
				
				this.window.getView().refresh();
				
				// A state-8 task goes to the done table only if its total size is positive.
				if((this.task.getState() != 8) || (this.task.getTotalBytes() > 0)){
					this.doneTable.addRow(this.task);
					this.doneTable.clear();
				}
			} catch (Exception e) { e.printStackTrace(); }
			}
		} catch (Exception ignored) {
		}
	}

}
