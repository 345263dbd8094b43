/*
 * Sends HTTP requests through a RequestHandler and returns the response as text or gunzipped text,
 * or streams it to a file. Responses with status 301, 302, 303 or 307 are followed by building a
 * new UrlRequest and recursing. The convenience wrappers build a UrlRequest or FormRequest from a
 * URL, headers and fields, then pass it to fetchText or downloadToFile. fetchText, fetchGzipText
 * and downloadToFile each add a default header when the request lacks it, execute the request, and
 * close it in a finally block, so the request cannot be reused afterwards. The text fetchers print
 * any exception and return "", while downloadToFile passes exceptions on to its caller.
 */
package app.codec;

import lib.http.client.Header;
import lib.http.client.HttpRequest;
import lib.http.client.RequestHandler;
import lib.http.client.request.FormRequest;
import lib.http.client.request.UrlRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import app.download.file.UpdateHelper;

public class HttpUtil
{
	/** Redirects being followed on this thread; a chain of more than 20 ends in a ProtocolException. */
	private static final ThreadLocal<int[]> redirects = ThreadLocal.withInitial(() -> new int[1]);

	/** Counts one more redirect followed on this thread; the caller counts it off when done. */
	private static void enterRedirect() throws ProtocolException
	{
		// The test comes before the increment, so twenty nested redirects are followed and the
		// twenty-first call throws.
		if (redirects.get()[0] == 20)
		{
			throw new ProtocolException("Server redirected too many times");
		}
		redirects.get()[0]++;
	}

	/**
	 * Every inner array needs a name at index 0 and a value at index 1. The headers are added
	 * before fetchText checks for its default header, so a caller header with that name keeps
	 * fetchText from adding the default.
	 */
	public static String fetchTextWithHeaders(RequestHandler p_http, HttpRequest p_req, String[][] p_headers)
			throws Exception
	{
		for (String[] header : p_headers)
		{
			p_req.addHeader(header[0], header[1]);
		}
		return fetchText(p_http, p_req);
	}

	/**
	 * Works like fetchText, but reads a 200 body through GZIPInputStream using the platform
	 * default charset. It rebuilds the body line by line and ends every line with "\r\n", so
	 * "a\nb" comes back as "a\r\nb\r\n". A body that is not gzip makes the stream throw, and the
	 * method returns "".
	 */
	public static String fetchGzipText(RequestHandler p_http, HttpRequest p_req) throws Exception
	{
		String reval = "";

		// The default header is added only when the request does not have it, so a value the
		// caller set is kept.
		if (p_req.getHeaderValue(UpdateHelper
				.decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6")) == null)
		{
			p_req.addHeader(UpdateHelper
					.decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6"),
					UpdateHelper
							.decodeString(
									"e30e237008ec8d0f50ad556c3dc4b8801d52175e068744c76361fa7789e522ab982a1c3d78768948e0bfb4b301fdd3d60c36e2a8a80ed4012d9d6b6068341d4dc2346f77e11b54586837f945d6ddd367e049456b0905f7649830fa8337aadbd1a1cd9b49fe7519452b72f87b51512090b45cbfbfc93f47e9f019d930899df06223cb0b7f71e190c0d4e7096d4e9ca422cd1a53537bdbd16d684a8575e97d37d6"));

		}

		try
		{
			p_http.execute(p_req);
			// Any status other than 200 or the four redirect codes leaves the result as "".
			int ret = p_req.getStatusCode();

			if (ret == HttpURLConnection.HTTP_OK)
			{

				InputStream is = p_req.getInputStream();

				GZIPInputStream gins = new GZIPInputStream(is);
				is = gins;

				InputStreamReader in = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(in);
				String s = "";
				StringBuffer buf = new StringBuffer();
				while ((s = br.readLine()) != null)
				{
					buf.append(s).append("\r\n");
				}
				in.close();
				reval = buf.toString();
				is.close();

			}
			else if (ret == HttpURLConnection.HTTP_MOVED_TEMP || ret == HttpURLConnection.HTTP_MOVED_PERM
					|| ret == HttpURLConnection.HTTP_SEE_OTHER || ret == 307)
			{
				// When the response has no header under this name, nothing is followed and the
				// result stays "".
				Header h = p_req.getHeader(
						UpdateHelper.decodeString("a923787fa979ad048e29eaf5a7031b64684a8575e97d37d6"));
				if (h != null)
				{
					String redir = h.getValue();
					// A missing or empty target is set to the same string the next test checks
					// for, so it always takes the first branch.
					if (redir == null || redir.equals(""))
					{
						redir = UpdateHelper.decodeString("1e8005b3734ac052684a8575e97d37d6");
					}

					// A target starting with the first decoded prefix is put after the request's
					// origin. One starting with the second prefix is used unchanged. Any other
					// target gets the origin and the first prefix in front of it.
					if (redir.startsWith(
							UpdateHelper.decodeString("1e8005b3734ac052684a8575e97d37d6")))
					{
						redir = p_req.getUrl().getOrigin() + redir;
					}
					else if (redir.startsWith(
							UpdateHelper.decodeString("ab7ad6931cebdf659c5f6809a96b0530")))
					{
						// do nothing
					}
					else
					{
						redir = p_req.getUrl().getOrigin()
								+ UpdateHelper.decodeString("1e8005b3734ac052684a8575e97d37d6")
								+ redir;
					}

					// The follow-up request carries only the cookie header, and that only back to the
					// same origin, and the default header; other caller headers and form fields are
					// not copied.
					UrlRequest req = new UrlRequest(redir);
					if (p_req.getHeader(
							UpdateHelper.decodeString("89f485fac8be6ae56786921f8ab687c5db2785f7f6519965684a8575e97d37d6")) != null
							&& req.getUrl().getOrigin().equals(p_req.getUrl().getOrigin()))
					{
						Header[] cookies = p_req.getHeaders(
								UpdateHelper.decodeString("89f485fac8be6ae56786921f8ab687c5db2785f7f6519965684a8575e97d37d6"));
						String cookie = "";
						// Each value is cut at the first separator and the separator is put back,
						// and a value without one is kept whole. With separator S, the values "a"
						// and "bSc" give "aSbS", so the built string always ends in S.
						for (Header c : cookies)
						{
							if (c.getValue().indexOf(
									UpdateHelper.decodeString("5e8e51903e35425a684a8575e97d37d6")) == -1)
							{
								cookie += c.getValue()
										+ UpdateHelper.decodeString(
												"5e8e51903e35425a684a8575e97d37d6");
							}
							else
							{
								cookie += c.getValue().substring(0,
										c.getValue().indexOf(
												UpdateHelper.decodeString("5e8e51903e35425a684a8575e97d37d6")))
										+ UpdateHelper.decodeString(
												"5e8e51903e35425a684a8575e97d37d6");
							}
						}

						// Values from getSetCookies are then added the same way. A null result
						// adds nothing, and the built string can still be empty.
						cookies = p_req.getSetCookies(
								UpdateHelper.decodeString("6405c242efb908eca5b5685baf8ae5a2"));
						if (cookies != null)
						{
							for (Header c : cookies)
							{
								if (c.getValue().indexOf(
										UpdateHelper.decodeString("5e8e51903e35425a684a8575e97d37d6")) == -1)
								{
									cookie += c.getValue()
											+ UpdateHelper.decodeString(
													"5e8e51903e35425a684a8575e97d37d6");
								}
								else
								{
									cookie += c.getValue().substring(0,
											c.getValue().indexOf(
													UpdateHelper.decodeString("5e8e51903e35425a684a8575e97d37d6")))
											+ UpdateHelper.decodeString(
													"5e8e51903e35425a684a8575e97d37d6");
								}
							}
						}

						req.addHeader(
								UpdateHelper.decodeString("6405c242efb908eca5b5685baf8ae5a2"), cookie);
					}

					// Every redirected request gets the default header name with a value taken
					// from a different encoded string than the one used at the top.
					req.addHeader(
							UpdateHelper.decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6"),
							UpdateHelper.decodeString(
									"e30e237008ec8d0f50ad556c3dc4b8801d52175e068744c76361fa7789e522ab982a1c3d78768948e0bfb4b301fdd3d60c36e2a8a80ed4012dab272d4c6dde8bc2346f77e11b54586837f945d6ddd367e049456b0905f7649830fa8337aadbd1779f0c7d7b49a88481d19935d0d93aeefe14d9ae64b9283f99e3cef5f495eda0354a83785ad99ea5308d28f225cac8a4"));

					// Each hop recurses once, up to 20 hops in a row, and the followed response is
					// gunzipped too.
					enterRedirect();
					try
					{
						reval = fetchGzipText(p_http, req);
					} finally
					{
						// Decrementing in finally returns the counter to its earlier depth whether
						// the nested call returns or throws, so later requests on this thread
						// start from the right count.
						redirects.get()[0]--;
					}
				}
			}
		} catch (Exception e)
		{
			// This includes the ProtocolException for too many redirects. The deepest frame
			// returns "", and each outer frame passes that "" up as its own result.
			e.printStackTrace();
			reval = "";
		} finally
		{
			// On a redirect the nested request is closed by its own call, and this closes the
			// original one.
			p_req.close();
		}
		return reval;
	}

	/**
	 * Returns getBody for a 200 response and otherwise follows redirects exactly as fetchGzipText
	 * does, without gunzipping. A status other than 200 or 301, 302, 303 and 307 gives "", and so
	 * does a redirect with no target header.
	 */
	public static String fetchText(RequestHandler p_http, HttpRequest p_req) throws Exception
	{
		String reval = "";

		if (p_req.getHeaderValue(UpdateHelper
				.decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6")) == null)
		{
			p_req.addHeader(UpdateHelper
					.decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6"),
					UpdateHelper
							.decodeString(
									"e30e237008ec8d0f50ad556c3dc4b8801d52175e068744c76361fa7789e522ab982a1c3d78768948e0bfb4b301fdd3d60c36e2a8a80ed4012d9d6b6068341d4dc2346f77e11b54586837f945d6ddd367e049456b0905f7649830fa8337aadbd1a1cd9b49fe7519452b72f87b51512090b45cbfbfc93f47e9f019d930899df06223cb0b7f71e190c0d4e7096d4e9ca422cd1a53537bdbd16d684a8575e97d37d6"));

		}

		try
		{
			p_http.execute(p_req);
			int ret = p_req.getStatusCode();

			if (ret == HttpURLConnection.HTTP_OK)
			{
				// The body comes back as getBody returns it, with no line-ending changes, unlike
				// the gzip path.
				reval = p_req.getBody();

			}
			else if (ret == HttpURLConnection.HTTP_MOVED_TEMP || ret == HttpURLConnection.HTTP_MOVED_PERM
					|| ret == HttpURLConnection.HTTP_SEE_OTHER || ret == 307)
			{
				Header h = p_req.getHeader(
						UpdateHelper.decodeString("a923787fa979ad048e29eaf5a7031b64684a8575e97d37d6"));
				if (h != null)
				{
					String redir = h.getValue();
					if (redir == null || redir.equals(""))
					{
						redir = UpdateHelper.decodeString("1e8005b3734ac052684a8575e97d37d6");
					}

					if (redir.startsWith(
							UpdateHelper.decodeString("1e8005b3734ac052684a8575e97d37d6")))
					{
						redir = p_req.getUrl().getOrigin() + redir;
					}
					else if (redir.startsWith(
							UpdateHelper.decodeString("ab7ad6931cebdf659c5f6809a96b0530")))
					{
						// do nothing
					}
					else
					{
						redir = p_req.getUrl().getOrigin()
								+ UpdateHelper.decodeString("1e8005b3734ac052684a8575e97d37d6")
								+ redir;
					}

					// The new UrlRequest carries none of the original form fields or caller
					// headers, apart from the cookie header added below.
					UrlRequest req = new UrlRequest(redir);
					if (p_req.getHeader(
							UpdateHelper.decodeString("89f485fac8be6ae56786921f8ab687c5db2785f7f6519965684a8575e97d37d6")) != null
							&& req.getUrl().getOrigin().equals(p_req.getUrl().getOrigin()))
					{
						Header[] cookies = p_req.getHeaders(
								UpdateHelper.decodeString("89f485fac8be6ae56786921f8ab687c5db2785f7f6519965684a8575e97d37d6"));
						String cookie = "";
						// Each value is cut at its first separator and ends with one, as in
						// fetchGzipText.
						for (Header c : cookies)
						{
							if (c.getValue().indexOf(
									UpdateHelper.decodeString("5e8e51903e35425a684a8575e97d37d6")) == -1)
							{
								cookie += c.getValue()
										+ UpdateHelper.decodeString(
												"5e8e51903e35425a684a8575e97d37d6");
							}
							else
							{
								cookie += c.getValue().substring(0,
										c.getValue().indexOf(
												UpdateHelper.decodeString("5e8e51903e35425a684a8575e97d37d6")))
										+ UpdateHelper.decodeString(
												"5e8e51903e35425a684a8575e97d37d6");
							}
						}

						cookies = p_req.getSetCookies(
								UpdateHelper.decodeString("6405c242efb908eca5b5685baf8ae5a2"));
						if (cookies != null)
						{
							for (Header c : cookies)
							{
								if (c.getValue().indexOf(
										UpdateHelper.decodeString("5e8e51903e35425a684a8575e97d37d6")) == -1)
								{
									cookie += c.getValue()
											+ UpdateHelper.decodeString(
													"5e8e51903e35425a684a8575e97d37d6");
								}
								else
								{
									cookie += c.getValue().substring(0,
											c.getValue().indexOf(
													UpdateHelper.decodeString("5e8e51903e35425a684a8575e97d37d6")))
											+ UpdateHelper.decodeString(
													"5e8e51903e35425a684a8575e97d37d6");
								}
							}
						}

						req.addHeader(
								UpdateHelper.decodeString("6405c242efb908eca5b5685baf8ae5a2"), cookie);
					}

					// The default header is set here directly, so the nested fetchText call finds
					// it present and does not replace it.
					req.addHeader(
							UpdateHelper.decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6"),
							UpdateHelper.decodeString(
									"e30e237008ec8d0f50ad556c3dc4b8801d52175e068744c76361fa7789e522ab982a1c3d78768948e0bfb4b301fdd3d60c36e2a8a80ed4012dab272d4c6dde8bc2346f77e11b54586837f945d6ddd367e049456b0905f7649830fa8337aadbd1779f0c7d7b49a88481d19935d0d93aeefe14d9ae64b9283f99e3cef5f495eda0354a83785ad99ea5308d28f225cac8a4"));

					enterRedirect();
					try
					{
						reval = fetchText(p_http, req);
					} finally
					{
						redirects.get()[0]--;
					}
				}
			}
		} catch (Exception e)
		{
			// A failure in a nested redirect returns "" from that frame, and that becomes this
			// frame's result without any exception reaching here.
			e.printStackTrace();
			reval = "";
		} finally
		{
			p_req.close();
		}
		return reval;
	}

	/**
	 * The request is closed by fetchText, so callers get only the returned text.
	 */
	public static String fetchUrl(RequestHandler p_http, String p_url) throws Exception
	{
		String reval = "";
		UrlRequest req = new UrlRequest(p_url);
		reval = fetchText(p_http, req);
		return reval;
	}

	/**
	 * p_headers must be non-null with two entries in each row. These headers are added before
	 * fetchText's default check.
	 */
	public static String fetchUrlWithHeaders(RequestHandler p_http, String p_url, String[][] p_headers)
			throws Exception
	{
		String reval = "";
		UrlRequest req = new UrlRequest(p_url);

		for (int i = 0; i < p_headers.length; i++)
		{
			req.addHeader(p_headers[i][0], p_headers[i][1]);
		}

		reval = fetchText(p_http, req);

		return reval;
	}

	/**
	 * Sends a FormRequest with no fields.
	 */
	public static String fetchPostForm(RequestHandler p_http, String p_url) throws Exception
	{
		String reval = "";

		FormRequest req = new FormRequest(p_url);

		reval = fetchText(p_http, req);

		return reval;
	}

	/**
	 * A null p_args sends no fields. Each row gives a field name at index 0 and its value at index
	 * 1.
	 */
	public static String fetchPostFormWithFields(RequestHandler p_http, String p_url, String[][] p_args)
			throws Exception
	{
		String reval = "";
		FormRequest req = new FormRequest(p_url);

		if (p_args != null)
		{
			for (int i = 0; i < p_args.length; i++)
			{
				req.addField(p_args[i][0], p_args[i][1]);
			}
		}

		reval = fetchText(p_http, req);
		return reval;
	}

	/**
	 * Unlike p_args, p_headers has no null check and must be given.
	 */
	public static String fetchPostFormWithHeaders(RequestHandler p_http, String p_url, String[][] p_args,
			String[][] p_headers) throws Exception
	{
		String reval = "";
		FormRequest req = new FormRequest(p_url);

		for (int i = 0; i < p_headers.length; i++)
		{
			req.addHeader(p_headers[i][0], p_headers[i][1]);
		}

		if (p_args != null)
		{
			for (int i = 0; i < p_args.length; i++)
			{
				req.addField(p_args[i][0], p_args[i][1]);
			}
		}

		reval = fetchText(p_http, req);
		return reval;
	}

	/**
	 * The response is streamed to p_savefile, and the call throws instead of returning a status.
	 */
	public static void downloadUrl(RequestHandler p_http, String p_url, String p_savefile) throws Exception
	{
		UrlRequest req = new UrlRequest(p_url);
		downloadToFile(p_http, req, p_savefile);
	}

	public static void downloadPostForm(RequestHandler p_http, String p_url, String p_savefile) throws Exception
	{
		FormRequest req = new FormRequest(p_url);
		downloadToFile(p_http, req, p_savefile);
	}

	/**
	 * p_args is read without a null check, so at least an empty array is needed.
	 */
	public static void downloadPostFormWithHeaders(RequestHandler p_http, String p_url, String p_savefile,
			String[][] p_args) throws Exception
	{
		FormRequest req = new FormRequest(p_url);

		for (int i = 0; i < p_args.length; i++)
		{
			req.addField(p_args[i][0], p_args[i][1]);
		}

		downloadToFile(p_http, req, p_savefile);
	}

	/**
	 * Executes the request, makes sure the target directory exists, and copies a 200 body into the
	 * file. Redirects are followed with a plain UrlRequest. Any other status writes no file,
	 * although the directory may already have been created.
	 */
	public static void downloadToFile(RequestHandler p_http, HttpRequest p_req, String p_savefile)
			throws Exception
	{

		try
		{

			if (p_req.getHeaderValue(UpdateHelper
					.decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6")) == null)
			{
				p_req.addHeader(UpdateHelper
						.decodeString(
								"094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6"),
						UpdateHelper
								.decodeString(
										"e30e237008ec8d0f50ad556c3dc4b8801d52175e068744c76361fa7789e522ab982a1c3d78768948e0bfb4b301fdd3d60c36e2a8a80ed4012d9d6b6068341d4dc2346f77e11b54586837f945d6ddd367e049456b0905f7649830fa8337aadbd1a1cd9b49fe7519452b72f87b51512090b45cbfbfc93f47e9f019d930899df06223cb0b7f71e190c0d4e7096d4e9ca422cd1a53537bdbd16d684a8575e97d37d6"));

			}

			p_http.execute(p_req);

			// The directory cut is taken at the last '/' and only falls back to the last '\\' when
			// there is no '/'. For "a\\b/c.bin" the cut is at '/', giving "a\\b".
			int pos1 = p_savefile.lastIndexOf("/");
			int pos2 = -1;
			if (pos1 > -1)
			{
				pos2 = pos1;
			}
			else
			{
				pos1 = p_savefile.lastIndexOf("\\");
				if (pos1 > -1)
				{
					pos2 = pos1;
				}
			}

			// A bare file name is saved in the working directory.
			if (pos2 == -1)
			{
				// A bare name becomes an absolute path in the working directory. With "x.bin" and
				// a working directory of /work, the path is /work/x.bin and the directory is
				// /work.
				p_savefile = new File(p_savefile).getAbsolutePath();
				pos2 = p_savefile.lastIndexOf(File.separator);
			}

			File dir = new File(p_savefile.substring(0, pos2));
			// The result of mkdirs is not checked. If the directory still does not exist, opening
			// the FileOutputStream fails and the exception reaches the caller.
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			// The status is read only after the directory step, so the directory is created even
			// when no file is written.
			int ret = p_req.getStatusCode();

			if (ret == HttpURLConnection.HTTP_OK)
			{

				BufferedInputStream bis = new BufferedInputStream(p_req.getInputStream());
				// FileOutputStream truncates an existing file before any bytes arrive, so a failed
				// copy leaves a partial file.
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(p_savefile));
				byte[] buff = new byte[2048];
				int bytesRead;
				long counter = 0;
				// Simple read/write loop.
				try
				{
					// Each read fills up to 2048 bytes, and only the count actually read is
					// written.
					while (-1 != (bytesRead = bis.read(buff, 0, buff.length)))
					{
						bos.write(buff, 0, bytesRead);
						counter += bytesRead;
					}
					bos.flush();
				} finally
				{
					// The output is closed even if a read or write throws, and the exception then
					// goes to the caller.
					bos.close();
				}
			}
			else if (ret == HttpURLConnection.HTTP_MOVED_TEMP || ret == HttpURLConnection.HTTP_MOVED_PERM
					|| ret == HttpURLConnection.HTTP_SEE_OTHER || ret == 307)
			{

				Header h = p_req.getHeader(
						UpdateHelper.decodeString("a923787fa979ad048e29eaf5a7031b64684a8575e97d37d6"));
				if (h != null)
				{
					String redir = h.getValue();
					if (redir == null || redir.equals(""))
					{
						// The redirect target is resolved against the request's origin, as in
						// fetchText. No cookies are carried over, but the recursive call adds the
						// default header again.
						redir = "/";
					}
					// java.net.URL resolves the target against the origin plus "/". An absolute
					// URL replaces it, "/p" replaces the path, and "p" ends up directly under the
					// root.
					UrlRequest req = new UrlRequest(new URL(new URL(p_req.getUrl().getOrigin() + "/"), redir).toString());

					enterRedirect();
					try
					{
						// The nested call writes to the same path, which may by now be absolute.
						downloadToFile(p_http, req, p_savefile);
					} finally
					{
						redirects.get()[0]--;
					}
				}
			}
		} finally
		{
			p_req.close();

		}
	}

	/**
	 * Executes the request and closes it, ignoring the response. Exceptions reach the caller.
	 */
	public static void runRequest(RequestHandler p_http, HttpRequest p_req) throws Exception
	{
		try
		{

			p_http.execute(p_req);
		} finally
		{
			p_req.close();

		}
	}

	/**
	 * Wraps the URL in a UrlRequest and passes it to runRequest, which closes it.
	 */
	public static void runUrlRequest(RequestHandler p_http, String p_url) throws Exception
	{
		UrlRequest req = new UrlRequest(p_url);
		runRequest(p_http, req);
	}

	/**
	 * Builds a RequestHandler and returns without sending any request.
	 */
	public static void smokeTest(String[] p_args) throws Exception
	{
		RequestHandler hp = new RequestHandler();

	}
}
