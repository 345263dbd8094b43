// Stand-in for the renamed HTTP client library lib.http.client (served by no registry): runs
// requests over java.net.HttpURLConnection, keeping its own cookies. It follows no redirects
// itself; callers do that from the response headers.
package lib.http.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestHandler {
  private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
  private final RequestParams params = new RequestParams();

  public RequestParams getParams() {
    return params;
  }

  public void execute(HttpRequest req) throws IOException {
    URL url = new URL(req.url.text);
    URI uri;
    try {
      uri = url.toURI();
    }
    catch (URISyntaxException e) {
      throw new IOException(e);
    }
    String charset = params.charset.equals("") ? "UTF-8" : params.charset;
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setInstanceFollowRedirects(false);
    conn.setUseCaches(false);
    for (String[] h : req.requestHeaders) {
      conn.addRequestProperty(h[0], h[1]);
    }
    for (Map.Entry<String, List<String>> e : cookies.get(uri, new HashMap<String, List<String>>()).entrySet()) {
      for (String v : e.getValue()) {
        conn.addRequestProperty(e.getKey(), v);
      }
    }
    if (req.post) {
      StringBuilder body = new StringBuilder();
      for (String[] f : req.fields) {
        if (body.length() > 0) {
          body.append('&');
        }
        body.append(URLEncoder.encode(f[0], charset)).append('=').append(URLEncoder.encode(f[1], charset));
      }
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      if (req.getHeaderValue("Content-Type") == null) {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
      }
      OutputStream out = conn.getOutputStream();
      out.write(body.toString().getBytes(charset));
      out.close();
    }
    req.statusCode = conn.getResponseCode();
    cookies.put(uri, conn.getHeaderFields());
    req.responseHeaders.clear();
    for (int i = 0; conn.getHeaderField(i) != null; i++) {
      if (conn.getHeaderFieldKey(i) != null) {
        req.responseHeaders.add(new String[] {conn.getHeaderFieldKey(i), conn.getHeaderField(i)});
      }
    }
    InputStream in = req.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
    req.responseStream = in != null ? in : new ByteArrayInputStream(new byte[0]);
    req.charset = charset;
  }
}
