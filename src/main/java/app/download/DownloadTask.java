package app.download;

import app.model.BaseItem;
import app.task.PausableTask;

/**
 * Settings and state of one download. Only the time, file name, byte-count and path setters are
 * synchronized; no getter is.
 */
public class DownloadTask extends BaseItem implements TaskInfo
{
	/**
	 * Because this is transient, any Java serialization leaves it out and it reads back as null.
	 */
	private transient PausableTask connection;
	private String url;
	private long startTime;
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
	 * Stored as given; nothing here derives it from downloadedBytes and totalBytes.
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

	public void setConnection(PausableTask conn)
	{
		connection = conn;
	}
	public void setUrl(String s)
	{
		url = s;
	}
	public void setStartTime(long time)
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
	public synchronized void setDownloadedBytes(long size)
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
	public PausableTask getConnection()
	{
		return connection;
	}
	public String getUrl()
	{
		return url;
	}
	public long getStartTime()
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
	public long getDownloadedBytes()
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
		return url;
	}
	/**
	 * 结束时间与开始时间相等时视为完成。
	 */
	public boolean isFinished()
	{
		return endTime == startTime;
	}
}
