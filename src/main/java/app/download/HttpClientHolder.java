package app.download;

import app.download.task.TaskFactory;
import c.c.b.a.au;
import c.c.b.a.d.g;
import c.c.b.a.h;
import c.c.b.a.o;

public class HttpClientHolder
{
	/**
	 * Null until createHttpClient is called, so setOption must come after it.
	 */
	private h requestHandler;
	private o shareManager;

	public HttpClientHolder()
	{
		shareManager = new o();
		shareManager.if__4(20);
		shareManager.a(10);
	}

	public void setOption(String s, int i)
	{
		requestHandler.int_().a(s, i);
	}

	/**
	 * 创建客户端；全局配置启用认证时设置主机、端口及凭据。
	 */
	public h createHttpClient()
	{
		requestHandler = new h(shareManager);
		requestHandler.if_(50000);
		requestHandler.a(50000);
		// The config is read from the static one in TaskRegistry, so the latest setConfig applies.
		DownloadConfig config = TaskRegistry.getConfig();
		if (config.isUseProxy())
		{
			// The port must hold a decimal integer, or parseInt throws NumberFormatException.
			requestHandler.int_().a(config.getProxyHost(), Integer.parseInt(config.getProxyPort()));
			requestHandler.do_().a(true);
			requestHandler.do_().a("http.authentication.credential-provider", new TaskFactory());
			requestHandler.for_().if__4(new g(config.getProxyHost(), -1, g.try_), new au(config.getProxyUser(), config.getProxyPassword()));
		}
		return requestHandler;
	}
}
