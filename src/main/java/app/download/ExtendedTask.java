package app.download;

import app.download.task.TimedTask;

/**
 * Adds a remark, extra text and a downloader to DownloadTask.
 */
public class ExtendedTask extends DownloadTask
{
	/**
	 * Because this is transient, it reads back as null after deserialization.
	 */
	private transient TimedTask downloader;
	private String remark;
	private String extra;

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
}
