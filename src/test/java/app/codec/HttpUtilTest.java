/*
 * Runs HttpUtil's fetch, post and download helpers against a JDK HttpServer bound to a free
 * loopback port for each test. The single handler picks its reply by path: /gzip sends compressed
 * text, /form echoes the method, the X-Test header and the decoded body, /missing answers 404, and
 * any other path returns fixed UTF-8 text.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import lib.http.client.RequestHandler;
import lib.http.client.request.UrlRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpUtilTest
{
	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back when base is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			if (path.equals("/gzip"))
			{
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				// The body is gzip-compressed, but no Content-Encoding header is sent, so only
				// fetchGzipText's own decompression can recover the text.
				GZIPOutputStream gz = new GZIPOutputStream(buf);
				gz.write("line one\ntwo".getBytes("UTF-8"));
				gz.close();
				body = buf.toByteArray();
			}
			else if (path.equals("/form"))
			{
				String form = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
				// Echoing the method, the header and the decoded form in one line lets a single
				// comparison check all three.
				body = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Test") + " "
						+ URLDecoder.decode(form, "UTF-8")).getBytes("UTF-8");
			}
			else if (path.equals("/missing"))
			{
				// Returns early, so the 404 reply carries no Content-Type header.
				reply(ex, 404, "gone".getBytes());
				return;
			}
			else
			{
				body = "文本 a\nb".getBytes("UTF-8");
			}
			ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
			reply(ex, 200, body);
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws java.io.IOException
	{
		// Sending the exact length gives a fixed-length response, and closing the body stream
		// completes the exchange.
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	@After
	public void stop()
	{
		server.stop(0);
	}

	@Test
	public void fetchesText() throws Exception
	{
		assertEquals("文本 a\nb", HttpUtil.fetchUrl(new RequestHandler(), base + "/text"));
	}

	@Test
	public void fetchesGzipTextLineByLine() throws Exception
	{
		// Each line is rejoined with CRLF, the last one included.
		assertEquals("line one\r\ntwo\r\n", HttpUtil.fetchGzipText(new RequestHandler(), new UrlRequest(base + "/gzip")));
	}

	@Test
	public void postsFormFieldsAndHeaders() throws Exception
	{
		String reply = HttpUtil.fetchPostFormWithHeaders(new RequestHandler(), base + "/form",
				new String[][] { { "user", "张三" }, { "pw", "a b" } }, new String[][] { { "X-Test", "1" } });
		// The client URL-encodes the field values and the server decodes them, so the Chinese name
		// and the space come back intact.
		assertEquals("POST 1 user=张三&pw=a b", reply);
	}

	@Test
	public void downloadsToFileInNewFolderOrWorkingFolder() throws Exception
	{
		File dir = Files.createTempDirectory("httputil").toFile();
		String target = dir.getPath() + "/sub/out.txt";
		// The "sub" folder does not exist, so downloadUrl has to create it.
		HttpUtil.downloadUrl(new RequestHandler(), base + "/file", target);
		assertArrayEquals("文本 a\nb".getBytes("UTF-8"), Files.readAllBytes(new File(target).toPath()));
		// A bare file name lands in the working directory. The nanoTime suffix avoids clashing
		// with an existing file, and the file is deleted in finally.
		File bare = new File("httputil-" + System.nanoTime() + ".txt");
		try
		{
			HttpUtil.downloadUrl(new RequestHandler(), base + "/file", bare.getName());
			assertArrayEquals("文本 a\nb".getBytes("UTF-8"), Files.readAllBytes(bare.toPath()));
		} finally
		{
			bare.delete();
		}
	}

	@Test
	public void otherStatusGivesEmptyText() throws Exception
	{
		// A status other than 200 yields "" instead of the error body.
		assertEquals("", HttpUtil.fetchUrl(new RequestHandler(), base + "/missing"));
	}
}
