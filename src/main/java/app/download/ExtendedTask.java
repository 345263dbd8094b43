/*
 * Adds a remark, extra text, task ID, creator and a transient TimedTask downloader to
 * DownloadTask, and treats a task that has child items as one split into parts.
 */
package app.download;

import app.download.task.TimedTask;

public class ExtendedTask extends DownloadTask
{
	/**
	 * Transient, so it is left out when the task is serialized, like the connection in
	 * DownloadTask.
	 */
	private transient TimedTask downloader;
	private String remark;
	private String extra;
	private String taskId;
	private String creator;

	public ExtendedTask()
	{

	}

	public void setDownloader(TimedTask downloader)
	{
		this.downloader = downloader;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public TimedTask getDownloader()
	{
		return downloader;
	}

	public String getRemark()
	{
		return remark;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setTaskId(String taskId)
	{
		this.taskId = taskId;
	}

	public String getTaskId()
	{
		return taskId;
	}

	public void setCreator(String creator)
	{
		this.creator = creator;
	}

	public String getCreator()
	{
		return creator;
	}

	/**
	 * True when the file is split into parts, which are the sub-tasks.
	 */
	public boolean isMultiPart()
	{
		// Any child counts, so a single child already makes the task multi-part.
		return getChildren().length > 0;
	}
}
