package app.download;

import app.download.task.ProgressMonitorTask;
import app.download.task.TaskHandle;
import app.task.PausableTask;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * State of one task, including optional per-block byte counts. The transient task and monitor read
 * back as null after deserialization.
 */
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
	private long blockBytes[];
	private boolean locked;
	private String note;
	private int priority;
	private transient PausableTask task;
	private transient ProgressMonitorTask monitor;
	SimpleDateFormat dateFormat;
	private ArrayList logs;

	/**
	 * String fields start empty, so their getters return "" until set.
	 */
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
		threadCount = 2;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		logs = new ArrayList();
	}

	public void setMonitor(ProgressMonitorTask progressmonitortask)
	{
		monitor = progressmonitortask;
	}

	public boolean isComplete()
	{
		// A zero-length task is never complete. This reads the doneBytes field itself, so with
		// blocks it holds the sum from the last getDoneBytes call.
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
		// Each entry is the timestamp, then a full-width colon, then the message, then six dots.
		logs.add((new StringBuilder()).append(dateFormat.format(new Date())).append("\uFF1A").append(s).append("......").toString());
	}

	public void clearLogs()
	{
		logs.clear();
	}

	public ArrayList getLogs()
	{
		// This is the live list, so changes made by callers show up in the task.
		return logs;
	}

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
			// Recomputes and overwrites the field on every call. Blocks {100, 250} give 350.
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

	public int getStatus()
	{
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

	public String getName()
	{
		return name;
	}

	public String getTarget()
	{
		return target;
	}

	public String getSavePath()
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

	public ProgressMonitorTask getMonitor()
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
		if (blockBytes != null)
			blockBytes[0] = doneBytes;
	}

	public void setSavePath(String s)
	{
		savePath = s;
	}

	public void setTarget(String s)
	{
		target = s;
	}

	public void setName(String s)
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

	public void setStatus(int i)
	{
		priority = i;
	}

	public void setGroup(String s)
	{
		group = s;
	}

	public void setTask(PausableTask pausabletask)
	{
		task = pausabletask;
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

	public void setStartTime(long l)
	{
		startTime = l;
	}

	/**
	 * 分块数变化时重新分配分块字节数组。
	 */
	public void setBlockCount(int i)
	{
		blockCount = i;
		// The same length keeps the current counts, and a new length resets all of them to zero. A
		// negative count throws NegativeArraySizeException.
		if (blockBytes == null || blockBytes.length != i)
			blockBytes = new long[i];
	}

	public void setBlockBytes(long al[])
	{
		blockBytes = al;
	}

	public void setLocked(boolean flag)
	{
		locked = flag;
	}

	public void setNote(String s)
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

	public long getStartTime()
	{
		return startTime;
	}

	public int getBlockCount()
	{
		return blockCount;
	}

	public long[] getBlockBytes()
	{
		return blockBytes;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public String getNote()
	{
		return note;
	}

	public void setBlockSize(int i, long l)
	{
		// Blocks must already exist and i must be in range, or this throws.
		blockBytes[i] = l;
	}

	public boolean isReachedTotal()
	{
		// This is true whenever totalBytes is zero or less.
		return totalBytes <= getDoneBytes();
	}
}
