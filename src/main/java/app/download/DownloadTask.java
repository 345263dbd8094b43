/*
 * Holds the values of one transfer task: its URL, file, byte counts, timing, request headers and
 * status texts. It extends BaseItem and gives the URL as the item's name; it implements TaskInfo
 * by returning a stored progress value. Callers write every value through setters, and the setters
 * for end time, file name, byte counts and save path are synchronized on the task. The live
 * connection and all other values are held only in fields, with no logic beyond isFinished,
 * isRunning and isComplete.
 */
package app.download;

import app.model.BaseItem;
import app.task.PausableTask;

/**
 * No constructor is declared, so every string field starts as null and every number as zero until
 * a setter runs.
 */
public class DownloadTask extends BaseItem implements TaskInfo
{
	/**
	 * Transient, so it is left out whenever the task is serialized.
	 */
	private transient PausableTask connection;
	private String url;
	/**
	 * A numeric start value, kept separate from the display string startTime.
	 */
	private long startMillis;
	/**
	 * The date the task started, e.g. "2024-05-01 12:00:00", shown in the date column.
	 */
	private String startTime;
	private long endTime;
	private String fileName;
	private long downloadedBytes;
	private long totalBytes;
	private String savePath;
	private int threadCount;
	private String referer;
	private int retryCount;
	private String mimeType;
	/**
	 * Progress is stored as given rather than derived from downloadedBytes and totalBytes;
	 * getProgress returns it for TaskInfo.
	 */
	private int progress;
	private String errorMessage;
	private String cookie;
	private int priority;
	private long speed;
	private String userAgent;
	private String hash;
	private String md5;
	private String tag;
	private int taskType;
	private boolean segmented;
	private String path;
	private String directory;
	private String source;
	private String content;
	private int state;
	/**
	 * speedText and progressText are display strings that are returned exactly as a caller set
	 * them.
	 */
	private String speedText;
	private String progressText;
	private String server;
	private long elapsed;
	private long remainingTime;
	private int row;

	public void setConnection(PausableTask conn)
	{
		connection = conn;
	}
	public void setUrl(String s)
	{
		url = s;
	}
	public void setStartMillis(long time)
	{
		startMillis = time;
	}
	public void setStartTime(String time)
	{
		startTime = time;
	}
	public synchronized void setEndTime(long time)
	{
		endTime = time;
	}
	public synchronized void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	/**
	 * Stores into downloadedBytes, which getDoneBytes returns and isComplete compares against
	 * totalBytes.
	 */
	public synchronized void setDoneBytes(long size)
	{
		downloadedBytes = size;
	}
	public synchronized void setTotalBytes(long size)
	{
		totalBytes = size;
	}
	public synchronized void setSavePath(String path)
	{
		savePath = path;
	}
	public void setThreadCount(int count)
	{
		threadCount = count;
	}
	public void setReferer(String referer)
	{
		this.referer = referer;
	}
	public void setRetryCount(int count)
	{
		retryCount = count;
	}
	public void setMimeType(String type)
	{
		mimeType = type;
	}
	public void setProgress(int p)
	{
		progress = p;
	}
	public void setErrorMessage(String msg)
	{
		errorMessage = msg;
	}
	public void setCookie(String cookie)
	{
		this.cookie = cookie;
	}
	public void setPriority(int p)
	{
		priority = p;
	}
	public void setSpeed(long speed)
	{
		this.speed = speed;
	}
	public void setUserAgent(String ua)
	{
		userAgent = ua;
	}
	public void setHash(String hash)
	{
		this.hash = hash;
	}
	public void setMd5(String md5)
	{
		this.md5 = md5;
	}
	public void setTag(String tag)
	{
		this.tag = tag;
	}
	/**
	 * Returns null until setConnection has been called.
	 */
	public PausableTask getConnection()
	{
		return connection;
	}
	public String getUrl()
	{
		return url;
	}
	public String getStartTime()
	{
		return startTime;
	}
	public long getEndTime()
	{
		return endTime;
	}
	public String getFileName()
	{
		return fileName;
	}
	public long getDoneBytes()
	{
		return downloadedBytes;
	}
	public long getTotalBytes()
	{
		return totalBytes;
	}
	public String getSavePath()
	{
		return savePath;
	}
	public int getThreadCount()
	{
		return threadCount;
	}
	public String getReferer()
	{
		return referer;
	}
	public int getRetryCount()
	{
		return retryCount;
	}
	public String getMimeType()
	{
		return mimeType;
	}
	public int getProgress()
	{
		return progress;
	}
	public String getErrorMessage()
	{
		return errorMessage;
	}
	public String getCookie()
	{
		return cookie;
	}
	public int getPriority()
	{
		return priority;
	}
	public long getSpeed()
	{
		return speed;
	}
	public String getUserAgent()
	{
		return userAgent;
	}
	public String getHash()
	{
		return hash;
	}
	public String getMd5()
	{
		return md5;
	}
	public String getTag()
	{
		return tag;
	}
	@Override
	public String getName()
	{
		// Answers the BaseItem name with the URL, so a task that has no URL set has a null name.
		return url;
	}
	/**
	 * 结束时间与开始时间相等时视为完成。
	 */
	public boolean isFinished()
	{
		return endTime == startMillis;
	}
	/**
	 * 1 upload, 2 download.
	 */
	public void setTaskType(int type)
	{
		taskType = type;
	}
	/**
	 * True for a part of a split file.
	 */
	public void setSegmented(boolean flag)
	{
		segmented = flag;
	}
	/**
	 * The local file the task reads.
	 */
	public void setPath(String path)
	{
		this.path = path;
	}
	public void setDirectory(String directory)
	{
		this.directory = directory;
	}
	public String getDirectory()
	{
		return directory;
	}
	public void setSource(String source)
	{
		this.source = source;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public String getContent()
	{
		return content;
	}
	/**
	 * 0 waiting, 2 running, 3 stopped, 4 done, 5 failed.
	 */
	public void setState(int state)
	{
		this.state = state;
	}
	public int getState()
	{
		return state;
	}
	/**
	 * Only state 2 counts as running; states 0, 3, 4 and 5 all return false.
	 */
	public boolean isRunning()
	{
		return state == 2;
	}
	public void setSpeedText(String text)
	{
		speedText = text;
	}
	public String getSpeedText()
	{
		return speedText;
	}
	/**
	 * The percentage done, e.g. "25.0%".
	 */
	public void setProgressText(String text)
	{
		progressText = text;
	}
	public String getProgressText()
	{
		return progressText;
	}
	/**
	 * The net disk the task goes to or comes from, shown in the 网盘 column.
	 */
	public void setServer(String server)
	{
		this.server = server;
	}
	public String getServer()
	{
		return server;
	}
	/**
	 * Seconds since the task's timer started.
	 */
	public void setElapsed(long seconds)
	{
		elapsed = seconds;
	}
	public long getElapsed()
	{
		return elapsed;
	}
	public void setRemainingTime(long seconds)
	{
		remainingTime = seconds;
	}
	public long getRemainingTime()
	{
		return remainingTime;
	}
	/**
	 * The task's row in the table that shows it.
	 */
	public void setRow(int row)
	{
		this.row = row;
	}
	public int getRow()
	{
		return row;
	}
	/**
	 * A zero-length task is never complete.
	 */
	public boolean isComplete()
	{
		// For example, 1000 of 1000 bytes gives true, and 999 of 1000 gives false.
		return downloadedBytes == totalBytes && totalBytes > 0L;
	}
}
