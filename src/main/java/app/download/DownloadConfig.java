/*
 * Holds the download, proxy and interface settings, and turns the proxy settings into a configured
 * HttpClient. The constructor fills in defaults, including a default download folder under the
 * user's directory, which also goes into the set of known folders. The folder and save-path sets
 * collect values without duplicates, while downloadDir and savePath hold the current choice.
 * buildClient must run before setOption, because setOption works on the client that buildClient
 * stored.
 */
package app.download;

import app.codec.CommonUtils;
import app.download.task.TaskFactory;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;

public class DownloadConfig
    implements Serializable
{
    /**
     * Set in the static block at the end of the class to the user directory from CommonUtils, then
     * the platform separator, then "Downloads".
     */
    public static final String DEFAULT_DIR;
	public static final int DEFAULT_TIMEOUT = 30;
	public static final int DEFAULT_BLOCK_SIZE = 2048;
	public static final int DEFAULT_CHUNK_SIZE = 2048;

	public DownloadConfig()
	{
		downloadDirs = new HashSet();
		savePaths = new HashSet();
		host = "";
		port = "";
		username = "";
		password = "";
		maxThreads = 2;
		bufferSize = 5;
		defaultDir = "";
		timeout = DEFAULT_TIMEOUT;
		downloadDir = DEFAULT_DIR;
		maxRetries = 2048;
		chunkSize = DEFAULT_CHUNK_SIZE;
		language = "";
		lookAndFeel = "";
		// Class initialization has already assigned DEFAULT_DIR, so the set starts with one entry
		// equal to downloadDir.
		downloadDirs.add(DEFAULT_DIR);
		// Every client built from this object shares this one pool, which allows at most 20
		// connections in total and 10 to any single host.
		connectionManager = new MultiThreadedHttpConnectionManager();
		connectionManager.setMaxTotalConnections(20);
		connectionManager.setMaxConnectionsPerHost(10);
	}

	public void addDownloadDir(String s)
	{
		// The set ignores a folder that is already present, and downloadDir is left as it was.
		downloadDirs.add(s);
	}

	/**
	 * 添加全部目录，并以第一个作为当前下载目录。
	 */
	public void setDownloadDirs(String dirs[])
	{
		// Duplicates collapse in the set; a null array throws NullPointerException before anything
		// changes.
		for (String s : dirs)
			downloadDirs.add(s);

		// An empty array adds nothing and keeps the current download folder.
		if (dirs.length > 0)
			downloadDir = dirs[0];
	}

	public String[] getDownloadDirs()
	{
		// The array follows the HashSet's iteration order, not the order in which folders were
		// added, so its first entry need not be downloadDir.
		String dirs[] = new String[downloadDirs.size()];
		downloadDirs.toArray(dirs);
		return dirs;
	}

	public String getDownloadDirsText()
	{
		String dirs[] = getDownloadDirs();
		String s = "";
		// Each folder is followed by a comma, including the last one: folders a and b give "a,b,"
		// or "b,a,", and an empty set gives "".
		for (String dir : dirs)
			s = (new StringBuilder()).append(s).append(dir).append(",").toString();

		return s;
	}

	public void addSavePath(String s)
	{
		savePaths.add(s);
	}

	/**
	 * 添加全部路径，并以第一个作为当前保存路径。
	 */
	public void setSavePaths(String paths[])
	{
		// The same rules as setDownloadDirs apply: duplicates collapse, and an empty array leaves
		// savePath unchanged.
		for (String s : paths)
			savePaths.add(s);

		if (paths.length > 0)
			savePath = paths[0];
	}

	public String[] getSavePaths()
	{
		String paths[] = new String[savePaths.size()];
		savePaths.toArray(paths);
		return paths;
	}

	public String getSavePathsText()
	{
		// Uses the same comma-after-each form as getDownloadDirsText, in HashSet order.
		String paths[] = getSavePaths();
		String s = "";
		for (String path : paths)
			s = (new StringBuilder()).append(s).append(path).append(",").toString();

		return s;
	}

	public void setUseProxy(boolean flag)
	{
		useProxy = flag;
	}

	public void setProxyHost(String s)
	{
		host = s;
	}

	public void setProxyPort(String s)
	{
		port = s;
	}

	public void setProxyUser(String s)
	{
		username = s;
	}

	public void setProxyPassword(String s)
	{
		password = s;
	}

	public void setTimeout(int i)
	{
		timeout = i;
	}

	public void setTempDir(String s)
	{
		cacheDir = s;
	}

	public void setDownloadDir(String s)
	{
		downloadDir = s;
	}

	public void setMaxRetries(int i)
	{
		maxRetries = i;
	}

	public void setChunkSize(int i)
	{
		chunkSize = i;
	}

	public void setDefaultSavePath(String s)
	{
		savePath = s;
	}

	public void setMaxThreads(int i)
	{
		maxThreads = i;
	}

	public void setBufferSize(int i)
	{
		bufferSize = i;
	}

	public void setDefaultDir(String s)
	{
		defaultDir = s;
	}

	public void setRetryDelay(int i)
	{
		delay = i;
	}

	public void setSpeedLimit(int i)
	{
		speedLimit = i;
	}

	public void setResumable(boolean flag)
	{
		resumable = flag;
	}

	public void setVerbose(boolean flag)
	{
		verbose = flag;
	}

	public boolean isUseProxy()
	{
		return useProxy;
	}

	public String getProxyHost()
	{
		return host;
	}

	public String getProxyPort()
	{
		return port;
	}

	public String getProxyUser()
	{
		return username;
	}

	public String getProxyPassword()
	{
		return password;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public String getTempDir()
	{
		return cacheDir;
	}

	public int getMaxRetries()
	{
		return maxRetries;
	}

	public int getChunkSize()
	{
		return chunkSize;
	}

	public String getDefaultSavePath()
	{
		return savePath;
	}

	public int getMaxThreads()
	{
		return maxThreads;
	}

	public int getBufferSize()
	{
		return bufferSize;
	}

	public String getDefaultDir()
	{
		return defaultDir;
	}

	public String getDownloadDir()
	{
		return downloadDir;
	}

	public int getRetryDelay()
	{
		return delay;
	}

	public int getSpeedLimit()
	{
		return speedLimit;
	}

	public boolean isResumable()
	{
		return resumable;
	}

	public boolean isVerbose()
	{
		return verbose;
	}

	public void setAutoStart(boolean flag)
	{
		autoStart = flag;
	}

	public boolean isAutoStart()
	{
		return autoStart;
	}

	/**
	 * How many downloads run at once.
	 */
	public void setMaxTasks(int i)
	{
		maxTasks = i;
	}

	public int getMaxTasks()
	{
		return maxTasks;
	}

	public void setMinimizeToTray(boolean flag)
	{
		minimizeToTray = flag;
	}

	public boolean isMinimizeToTray()
	{
		return minimizeToTray;
	}

	public void setLanguage(String s)
	{
		language = s;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLookAndFeel(String s)
	{
		lookAndFeel = s;
	}

	public String getLookAndFeel()
	{
		return lookAndFeel;
	}

	/**
	 * Changes only the proxy host and port of the last client built; the credentials and
	 * preemptive setting from buildClient stay as they were.
	 */
	public void setOption(String s, int i)
	{
		// httpClient is null until buildClient is called.
		httpClient.getHostConfiguration().setProxy(s, i);
	}

	/**
	 * 创建客户端；启用认证时设置主机、端口及凭据。
	 */
	public HttpClient buildClient()
	{
		// Every call builds a new client and replaces the previous one.
		httpClient = new HttpClient(connectionManager);
		// Socket and connection timeouts are both fixed at 50000 milliseconds here.
		httpClient.setTimeout(50000);
		httpClient.setConnectionTimeout(50000);
		if (isUseProxy())
		{
			// The port string must parse as a decimal int; the constructor default "" makes
			// parseInt throw NumberFormatException if the proxy is turned on without a port.
			httpClient.getHostConfiguration().setProxy(getProxyHost(), Integer.parseInt(getProxyPort()));
			// Preemptive mode sends the proxy credentials with the first request instead of
			// waiting for an authentication challenge.
			httpClient.getParams().setAuthenticationPreemptive(true);
			httpClient.getParams().setParameter("http.authentication.credential-provider", new TaskFactory());
			// The credentials apply to the proxy host on any port and any realm, using the user
			// and password given to setProxyUser and setProxyPassword.
			httpClient.getState().setProxyCredentials(new AuthScope(getProxyHost(), AuthScope.ANY_PORT, AuthScope.ANY_REALM), new UsernamePasswordCredentials(getProxyUser(), getProxyPassword()));
		}
		return httpClient;
	}

    static
    {
		DEFAULT_DIR = (new StringBuilder()).append(CommonUtils.getUserDir()).append(File.separator).append("Downloads").toString();
    }

	private boolean useProxy;
	private HashSet downloadDirs;
	private HashSet savePaths;
	/**
	 * host, port, username and password are the proxy values that getProxyHost, getProxyPort,
	 * getProxyUser and getProxyPassword read back.
	 */
	private String host;
	private String port;
	private String username;
	private String password;
	private int timeout;
	private String cacheDir;
	private int maxRetries;
	private int chunkSize;
	private String savePath;
	private int maxThreads;
	private int bufferSize;
	private String defaultDir;
	private String downloadDir;
	private int delay;
	private int speedLimit;
	private boolean resumable;
	private boolean verbose;
	private boolean autoStart;
	private int maxTasks;
	private boolean minimizeToTray;
	private String language;
	private String lookAndFeel;
	private MultiThreadedHttpConnectionManager connectionManager;
	private HttpClient httpClient;
}
