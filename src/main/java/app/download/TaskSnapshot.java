/*
 * Holds a task's values (id, names, paths, group, byte counts, progress, status, retry count and
 * the serialized record) with getters and setters only. It answers TaskInfo with the stored
 * progress value, which nothing here recomputes from doneBytes and totalBytes. The constructor is
 * empty, so strings start as null and numbers as zero.
 */
package app.download;

public class TaskSnapshot implements TaskInfo
{
	private String id;
	private String fileName;
	private long totalBytes;
	private String status;
	/**
	 * progress is independent of the byte fields: setting doneBytes to 500 of a 1000 total leaves
	 * progress at whatever setProgress last stored.
	 */
	private int progress;
	private String source;
	private String savePath;
	private String label;
	private String target;
	private String path;
	private String group;
	private long doneBytes;
	private int priority;
	private int retryCount;
	/**
	 * The task as FileTaskHelper.serializeTask writes it, and its base form.
	 */
	private String record;
	/**
	 * chunkInfo, url, startTime and comment are strings stored as given, and nothing in this class
	 * parses them.
	 */
	private String chunkInfo;
	private String url;
	private String startTime;
	private String comment;

	public TaskSnapshot()
	{
	}

	public String getId()
	{
		return id;
	}

	public String getFileName()
	{
		return fileName;
	}

	public long getTotalBytes()
	{
		return totalBytes;
	}

	public String getStatus()
	{
		return status;
	}

	public int getProgress()
	{
		return progress;
	}

	public String getSource()
	{
		return source;
	}

	public String getSavePath()
	{
		return savePath;
	}

	public String getLabel()
	{
		return label;
	}

	public String getTarget()
	{
		return target;
	}

	public String getPath()
	{
		return path;
	}

	public String getGroup()
	{
		return group;
	}

	/**
	 * Not derived from chunkInfo; it returns only what setDoneBytes stored.
	 */
	public long getDoneBytes()
	{
		return doneBytes;
	}

	public int getPriority()
	{
		return priority;
	}

	public int getRetryCount()
	{
		return retryCount;
	}

	public void setId(String s)
	{
		id = s;
	}

	public void setFileName(String s)
	{
		fileName = s;
	}

	public void setTotalBytes(long l)
	{
		totalBytes = l;
	}

	public void setStatus(String s)
	{
		status = s;
	}

	public void setProgress(int i)
	{
		progress = i;
	}

	public void setSource(String s)
	{
		source = s;
	}

	public void setSavePath(String s)
	{
		savePath = s;
	}

	public void setLabel(String s)
	{
		label = s;
	}

	public void setTarget(String s)
	{
		target = s;
	}

	public void setPath(String s)
	{
		path = s;
	}

	public void setGroup(String s)
	{
		group = s;
	}

	public void setDoneBytes(long l)
	{
		doneBytes = l;
	}

	public void setPriority(int i)
	{
		priority = i;
	}

	public void setRetryCount(int i)
	{
		retryCount = i;
	}

	public String getRecord()
	{
		return record;
	}

	public void setRecord(String s)
	{
		record = s;
	}

	public String getChunkInfo()
	{
		return chunkInfo;
	}

	public void setChunkInfo(String s)
	{
		chunkInfo = s;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String s)
	{
		url = s;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public void setStartTime(String s)
	{
		startTime = s;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String s)
	{
		comment = s;
	}
}
