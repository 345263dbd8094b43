package app.download.task;

import app.download.TaskDetail;
import app.download.file.TransferConstants;
import app.download.file.UpdateHelper;
import app.download.ui.ForumWindow;
import app.settings.SettingsStore;
import app.task.TableOperations;
import app.task.TaskScheduler;
import app.worker.SiteWorker;
import lib.http.method.UrlRequest;

import java.util.List;

/**
 * 论坛附件下载：以该论坛设置的用户登录论坛，再用登录后的连接(带会话cookie)把附件下载到存放路径。
 */
public class ForumTransferTask extends TransferTask {

	public ForumTransferTask(ForumWindow window, TaskScheduler scheduler, TaskDetail task, List pipeline, TableOperations taskTable, TableOperations doneTable) {
		super(window, scheduler, task, pipeline, taskTable, doneTable);
		// Whatever mode the task came with, it is switched to download here.
		task.setMode(TransferConstants.MODE_DOWNLOAD);
	}

	/**
	 * A fresh attempt at the same task, which also becomes the task's thread.
	 */
	@Override
	public TransferTask nextTask() {
		TransferTask next = new ForumTransferTask(this.window, this.scheduler, this.task, this.handlers, this.taskTable, this.doneTable);
		// The task points at the new attempt before that attempt is returned to be run.
		this.task.setTask(next);
		return next;
	}

	@Override
	public boolean doTransfer() {
		try {
			String forumName = this.task.getForumName();
			// Workers are looked up by forum and user, so every task for the same forum and user
			// shares one worker and its session.
			SiteWorker worker = SettingsStore.getSiteWorker(forumName, SettingsStore.getOrCreateItem(forumName).getUserName());
			worker.setFrame(this.window);
			// One login per forum: a task that finds a login under way waits for it, then uses the session.
			synchronized (worker) {
				// This is checked again inside the lock, because another task may have finished
				// logging in while this one waited.
				if (!worker.isReady()) {
					this.task.addTimedLog("正在登录论坛" + forumName);
					// logIn runs while holding the lock, so other tasks for this worker wait for
					// the whole login.
					worker.logIn();
					if (!worker.isReady()) {
						this.task.addTimedLog("登录论坛" + forumName + "失败");
						return false;
					}
				}
			}
			// The saved name, the new name given, or the last part of the link. The name the forum
			// sends comes in a header whose name is a hidden string.
			if (!this.task.getNewName().equals("")) {
				this.task.setFileName(this.task.getNewName());
			} else if (this.task.getFileName().equals("")) {
				String url = this.task.getUrl();
				// The name is taken after the last '/' or '=': ".../a.zip" gives "a.zip" and
				// "...?aid=12" gives "12". With neither character, the whole URL is used.
				this.task.setFileName(url.substring(Math.max(url.lastIndexOf('/'), url.lastIndexOf('=')) + 1));
			}
			// No range can be asked for (its header name is hidden), so every attempt starts at 0.
			this.task.setDoneBytes(0L);
			this.task.addTimedLog("开始下载" + this.task.getUrl());
			boolean done = UpdateHelper.fetchFile(worker.getConnection(), new UrlRequest(this.task.getUrl()), this.task, this.taskTable,
					this.task.getRemark(), this.task.getTotalBytes(), this.task.getNewName().equals(""));
			// retries + 1 counts this attempt, so with 0 retries the log reads "第1次".
			this.task.addTimedLog(done ? "下载完成：" + this.task.getFileName() : "下载失败，第" + (this.task.getRetries() + 1) + "次");
			return done;
		} catch (Exception e) {
			this.task.addTimedLog("下载出错：" + e);
			return false;
		}
	}
}
