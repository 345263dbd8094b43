/*
 * Carries connection values (host, port, login, referer, cookie, URL, and the proxy, keep-alive
 * and enabled flags) together with update and notice details such as the latest version, release
 * date, download address and notice text. The constructor sets every string except url to "", so
 * getUrl returns null until setUrl runs. keepAlive starts false and enabled starts true. Every
 * value passes through its setter and getter unchanged.
 */
package app.download;

public class TaskOptions
{

	public TaskOptions()
	{
		host = "";
		port = "";
		username = "";
		password = "";
		referer = "";
		cookie = "";
		keepAlive = false;
		// enabled is the only flag that starts true; useProxy, updateAvailable and forceUpdate
		// start false.
		enabled = true;
		// The update and notice strings start as "", so their getters return "" rather than null
		// before the setters run.
		latestVersion = "";
		releaseDate = "";
		downloadUrl = "";
		homePage = "";
		noticeTitle = "";
		noticeText = "";
		forumId = "";
		registerCode = "";
		status = "";
		title = "";
	}

	public void setHost(String s)
	{
		host = s;
	}

	public void setPort(String s)
	{
		// The port is stored as text, so a caller that needs a number must parse it; the default
		// is "".
		port = s;
	}

	public void setUsername(String s)
	{
		username = s;
	}

	public void setPassword(String s)
	{
		password = s;
	}

	public void setReferer(String s)
	{
		referer = s;
	}

	public void setCookie(String s)
	{
		cookie = s;
	}

	public void setUseProxy(boolean flag)
	{
		useProxy = flag;
	}

	public void setUrl(String s)
	{
		url = s;
	}

	public void setKeepAlive(boolean flag)
	{
		keepAlive = flag;
	}

	public void setEnabled(boolean flag)
	{
		enabled = flag;
	}

	public String getHost()
	{
		return host;
	}

	public String getPort()
	{
		return port;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}

	public String getReferer()
	{
		return referer;
	}

	public String getCookie()
	{
		return cookie;
	}

	public boolean isUseProxy()
	{
		return useProxy;
	}

	public String getUrl()
	{
		return url;
	}

	public boolean isKeepAlive()
	{
		return keepAlive;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	private String host;
	private String port;
	private String username;
	private String password;
	private String referer;
	private String cookie;
	private boolean useProxy;
	private String url;
	private boolean keepAlive;
	private boolean enabled;
	// The update information that UpdateHelper.fetchUpdateInfo reads from the maker's server.
	private String latestVersion;
	private String releaseDate;
	private String downloadUrl;
	private String homePage;
	private String noticeTitle;
	private String noticeText;
	private boolean updateAvailable;
	private boolean forceUpdate;
	private String forumId;
	private String registerCode;
	private String status;
	private String title;

	public void setLatestVersion(String s)
	{
		latestVersion = s;
	}

	public void setReleaseDate(String s)
	{
		releaseDate = s;
	}

	public void setDownloadUrl(String s)
	{
		downloadUrl = s;
	}

	public void setHomePage(String s)
	{
		homePage = s;
	}

	public void setNoticeTitle(String s)
	{
		noticeTitle = s;
	}

	public void setNoticeText(String s)
	{
		noticeText = s;
	}

	public void setUpdateAvailable(boolean flag)
	{
		updateAvailable = flag;
	}

	public void setForceUpdate(boolean flag)
	{
		forceUpdate = flag;
	}

	public String getLatestVersion()
	{
		return latestVersion;
	}

	public String getReleaseDate()
	{
		return releaseDate;
	}

	public String getDownloadUrl()
	{
		return downloadUrl;
	}

	public String getNoticeTitle()
	{
		return noticeTitle;
	}

	public String getNoticeText()
	{
		return noticeText;
	}

	/**
	 * The forum ID, register code, status and title come only with the maker's update
	 * information, so they stay "" here.
	 */
	public String getForumId()
	{
		return forumId;
	}

	public String getRegisterCode()
	{
		return registerCode;
	}

	public String getStatus()
	{
		return status;
	}

	public String getTitle()
	{
		return title;
	}
}
