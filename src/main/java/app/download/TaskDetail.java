/*
 * Holds one transfer's details for the task list: addresses, names, byte counts, per-segment
 * progress, status texts, timing and a log. When a segment array exists, done bytes come from it,
 * so setSegmentCount and setSegmentProgress change what getDoneBytes, isReachedTotal and isResumed
 * report. Several accessors work on differently named fields: getRemark and setRemark use
 * savePath, getPath uses source, and getRow uses index. saveState marks the task finished and
 * stamps title with the current time.
 */
package app.download;

import app.download.task.ProgressMonitorTask;
import app.download.task.TaskHandle;
import app.task.PausableTask;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TaskDetail implements TaskHandle, Serializable
{
	private String source;
	private long totalBytes;
	private long doneBytes;
	private long speed;
	private long limit;
	private String url;
	private int connections;
	private String target;
	private String name;
	private String title;
	private int index;
	private String label;
	private String savePath;
	private boolean paused;
	private String group;
	private int threadCount;
	private String checksum;
	private boolean finished;
	private long startTime;
	private int blockCount;
	/**
	 * Holds one done-bytes counter per segment; it is null until setSegmentCount or
	 * setSegmentProgress runs, and while it is null doneBytes is used directly.
	 */
	private long blockBytes[];
	private boolean locked;
	private String note;
	private int priority;
	/**
	 * task and monitor are transient, so a deserialized TaskDetail has both null and needs setTask
	 * and setMonitor again.
	 */
	private transient PausableTask task;
	private transient ProgressMonitorTask monitor;
	/**
	 * A single formatter with a year-month-day hour:minute:second pattern, used by addTimedLog and
	 * saveState.
	 */
	SimpleDateFormat dateFormat;
	/**
	 * Log lines are plain strings; getLogs returns this live list, so changes made through it show
	 * up here.
	 */
	private ArrayList logs;
	private int state;
	private int mode;
	private String forumName;
	private String newName;
	private String statusText;
	private String progressText;
	private long elapsed;
	private long duration;
	private long remainingSeconds;
	private int retries;
	private String referer;
	private String sourcePage;
	private String description;

	public TaskDetail()
	{
		source = "";
		url = "";
		target = "";
		name = "";
		title = "";
		label = "";
		savePath = "";
		group = "";
		// threadCount starts at 2, while connections, limit and priority start at 0.
		threadCount = 2;
		forumName = "";
		newName = "";
		statusText = "";
		progressText = "";
		referer = "";
		sourcePage = "";
		description = "";
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		logs = new ArrayList();
	}

	public void setMonitor(ProgressMonitorTask monitor)
	{
		this.monitor = monitor;
	}

	public boolean isComplete()
	{
		// Reads the doneBytes field directly rather than calling getDoneBytes, so with segments it
		// sees the last sum getDoneBytes computed or the value setDoneBytes stored.
		return doneBytes == totalBytes && totalBytes > 0L;
	}

	public void addLog(String s)
	{
		logs.add(s);
	}

	/**
	 * 添加带时间前缀的日志。
	 */
	public void addTimedLog(String s)
	{
		// Each line is the formatted time, a fullwidth colon (U+FF1A), the message, and then six
		// dots.
		logs.add((new StringBuilder()).append(dateFormat.format(new Date())).append("\uFF1A").append(s).append("......").toString());
	}

	public void clearLogs()
	{
		logs.clear();
	}

	public ArrayList getLogs()
	{
		return logs;
	}

	/**
	 * The date shown in the 下载日期 column.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * 存在分块时，以各分块的已下载字节数之和为准。
	 */
	public long getDoneBytes()
	{
		if (blockBytes != null)
		{
			// Overwrites doneBytes with the sum: segments {100, 250, 0} give 350, and an empty
			// array gives 0.
			doneBytes = 0L;
			long al[] = blockBytes;
			int i = al.length;
			for (int j = 0; j < i; j++)
			{
				long l = al[j];
				doneBytes += l;
			}
		}
		return doneBytes;
	}

	public long getSpeed()
	{
		return speed;
	}

	public int getRow()
	{
		// Returns index, which TaskRegistry.reindexTasks sets through setIndex to the task's
		// position in its list.
		return index;
	}

	public int getConnections()
	{
		return connections;
	}

	public long getLimit()
	{
		return limit;
	}

	public String getFileName()
	{
		return name;
	}

	public String getTarget()
	{
		return target;
	}

	/**
	 * The folder the file is saved in, shown in the 存放路径 column.
	 */
	public String getRemark()
	{
		return savePath;
	}

	public String getPath()
	{
		return source;
	}

	public long getTotalBytes()
	{
		return totalBytes;
	}

	public String getUrl()
	{
		return url;
	}

	public String getLabel()
	{
		return label;
	}

	public boolean isPaused()
	{
		return paused;
	}

	public ProgressMonitorTask getDownloader()
	{
		return monitor;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setTitle(String s)
	{
		title = s;
	}

	public void setTotalBytes(long l)
	{
		totalBytes = l;
	}

	public void setDoneBytes(long l)
	{
		doneBytes = l;
		// With segments, only the first slot takes the value, and getDoneBytes then adds the
		// others: {50, 70} becomes {100, 70} after setDoneBytes(100) and reads back as 170.
		if (blockBytes != null)
			blockBytes[0] = doneBytes;
	}

	public void setRemark(String s)
	{
		savePath = s;
	}

	public void setTarget(String s)
	{
		target = s;
	}

	public void setFileName(String s)
	{
		name = s;
	}

	public void setLimit(long l)
	{
		limit = l;
	}

	public void setConnections(int i)
	{
		connections = i;
	}

	public void setSpeed(long l)
	{
		speed = l;
	}

	public void setIndex(int i)
	{
		index = i;
	}

	public void setUrl(String s)
	{
		url = s;
	}

	public void setSource(String s)
	{
		source = s;
	}

	public void setLabel(String s)
	{
		label = s;
	}

	public void setPaused(boolean flag)
	{
		paused = flag;
	}

	public void setPriority(int i)
	{
		priority = i;
	}

	public void setGroup(String s)
	{
		group = s;
	}

	public void setTask(PausableTask task)
	{
		this.task = task;
	}

	public void setThreadCount(int i)
	{
		threadCount = i;
	}

	public void setChecksum(String s)
	{
		checksum = s;
	}

	public void setFinished(boolean flag)
	{
		finished = flag;
	}

	public void setCreateTime(long l)
	{
		startTime = l;
	}

	/**
	 * 分块数变化时重新分配分块字节数组。
	 */
	public void setSegmentCount(int i)
	{
		blockCount = i;
		// The same count keeps the existing progress, while a different count replaces the array
		// with zeros; going from 3 segments to 4 drops the three earlier counts.
		if (blockBytes == null || blockBytes.length != i)
			blockBytes = new long[i];
	}

	public void setSegmentProgress(long al[])
	{
		// The array is stored as passed, so later writes by the caller change this task's
		// progress.
		blockBytes = al;
	}

	public void setLocked(boolean flag)
	{
		locked = flag;
	}

	public void setComment(String s)
	{
		note = s;
	}

	public String getGroup()
	{
		return group;
	}

	public PausableTask getTask()
	{
		return task;
	}

	public int getThreadCount()
	{
		return threadCount;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public long getCreateTime()
	{
		return startTime;
	}

	public int getSegmentCount()
	{
		return blockCount;
	}

	public long[] getSegmentProgress()
	{
		return blockBytes;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public String getComment()
	{
		return note;
	}

	public void setBlockSize(int i, long l)
	{
		// Needs a segment array with slot i: without setSegmentCount first this throws
		// NullPointerException, and an i outside 0 to count-1 throws
		// ArrayIndexOutOfBoundsException.
		blockBytes[i] = l;
	}

	public boolean isReachedTotal()
	{
		// Unlike isComplete, a zero total counts, so a 0-byte total is reached at once; 120 done
		// of 100 also returns true.
		return totalBytes <= getDoneBytes();
	}

	/**
	 * 0 waiting, 2 running, 3 stopped, 4 done, 5 failed (8 and 9 as TransferTask reads them).
	 */
	public int getState()
	{
		return state;
	}

	public void setState(int i)
	{
		state = i;
	}

	public boolean isStopped()
	{
		return state == 3;
	}

	/**
	 * A task with bytes done resumes into the same file at that offset.
	 */
	public boolean isResumed()
	{
		// Goes through getDoneBytes, so bytes in any segment make this true.
		return getDoneBytes() > 0L;
	}

	/**
	 * 1 upload, 2 download (TransferConstants.MODE_UPLOAD, MODE_DOWNLOAD).
	 */
	public int getMode()
	{
		return mode;
	}

	public void setMode(int i)
	{
		mode = i;
	}

	/**
	 * The configured forum the link belongs to, shown in the 网盘 column; "" for none.
	 */
	public String getForumName()
	{
		return forumName;
	}

	public void setForumName(String s)
	{
		forumName = s;
	}

	/**
	 * 重命名为: the name to save the file under, "" to keep the name it comes with.
	 */
	public String getNewName()
	{
		return newName;
	}

	public void setNewName(String s)
	{
		newName = s;
	}

	/**
	 * The speed while the task runs, otherwise what it is doing, shown in the 速度 column.
	 */
	public String getStatusText()
	{
		return statusText;
	}

	public void setStatusText(String s)
	{
		statusText = s;
	}

	/**
	 * The percentage done, e.g. "25.0%".
	 */
	public String getProgressText()
	{
		return progressText;
	}

	public void setProgressText(String s)
	{
		progressText = s;
	}

	/**
	 * Seconds since the task's monitor started, counting on after the task ended.
	 */
	public long getElapsed()
	{
		return elapsed;
	}

	public void setElapsed(long l)
	{
		elapsed = l;
	}

	/**
	 * Seconds the task has been transferring.
	 */
	public long getDuration()
	{
		return duration;
	}

	public void setDuration(long l)
	{
		duration = l;
	}

	public long getRemainingSeconds()
	{
		return remainingSeconds;
	}

	public void setRemainingSeconds(long l)
	{
		remainingSeconds = l;
	}

	public int getRetries()
	{
		return retries;
	}

	public void setRetries(int i)
	{
		retries = i;
	}

	public String getReferer()
	{
		return referer;
	}

	public void setReferer(String s)
	{
		referer = s;
	}

	public String getSourcePage()
	{
		return sourcePage;
	}

	public void setSourcePage(String s)
	{
		sourcePage = s;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String s)
	{
		description = s;
	}

	/**
	 * 保存完成状态：标记完成，并以当前时间作为下载日期。
	 */
	public void saveState()
	{
		finished = true;
		title = dateFormat.format(new Date());
	}
}
