/*
 * Builds HttpClient instances over one connection pool per holder, applying the proxy settings
 * that the shared DownloadConfig from TaskRegistry holds at the moment of each call. setOption
 * changes the proxy of the last client built, so createHttpClient must run first.
 */
package app.download;

import app.download.task.TaskFactory;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

public class HttpClientHolder
{
	private HttpClient httpClient;
	/**
	 * This pool is separate from the one inside DownloadConfig, so clients from the two places do
	 * not share connections.
	 */
	private MultiThreadedHttpConnectionManager connectionManager;

	public HttpClientHolder()
	{
		connectionManager = new MultiThreadedHttpConnectionManager();
		connectionManager.setMaxTotalConnections(20);
		connectionManager.setMaxConnectionsPerHost(10);
	}

	public void setOption(String host, int port)
	{
		httpClient.getHostConfiguration().setProxy(host, port);
	}

	/**
	 * 创建客户端；全局配置启用认证时设置主机、端口及凭据。
	 */
	public HttpClient createHttpClient()
	{
		httpClient = new HttpClient(connectionManager);
		httpClient.setTimeout(50000);
		httpClient.setConnectionTimeout(50000);
		// The config is read on every call, so a proxy change reaches the next client built here
		// but not clients already handed out.
		DownloadConfig config = TaskRegistry.getConfig();
		if (config.isUseProxy())
		{
			// As in DownloadConfig.buildClient, an empty or non-numeric port throws
			// NumberFormatException here.
			httpClient.getHostConfiguration().setProxy(config.getProxyHost(), Integer.parseInt(config.getProxyPort()));
			httpClient.getParams().setAuthenticationPreemptive(true);
			httpClient.getParams().setParameter("http.authentication.credential-provider", new TaskFactory());
			httpClient.getState().setProxyCredentials(new AuthScope(config.getProxyHost(), AuthScope.ANY_PORT, AuthScope.ANY_REALM), new UsernamePasswordCredentials(config.getProxyUser(), config.getProxyPassword()));
		}
		return httpClient;
	}
}
