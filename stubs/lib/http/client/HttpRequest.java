// Stand-in for the renamed HTTP client library lib.http.client (served by no registry): a request
// and, once a RequestHandler has run it, its response. Headers with an empty name are passed over.
package lib.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class HttpRequest {
  protected final Url url;
  final boolean post;
  protected final List<String[]> fields = new ArrayList<String[]>();
  protected final List<String[]> requestHeaders = new ArrayList<String[]>();
  protected final List<String[]> responseHeaders = new ArrayList<String[]>();
  int statusCode;
  InputStream responseStream;
  String charset;

  protected HttpRequest(Url url, boolean post) {
    this.url = url;
    this.post = post;
  }

  public void addHeader(String name, String value) {
    if (!name.equals("")) {
      requestHeaders.add(new String[] {name, value});
    }
  }

  /** The value of a request header, or null. */
  public String getHeaderValue(String name) {
    List<String> values = values(requestHeaders, name);
    return values.isEmpty() ? null : values.get(0);
  }

  /** The first response header of this name, or null. */
  public Header getHeader(String name) {
    List<String> values = values(responseHeaders, name);
    return values.isEmpty() ? null : new Header(name, values.get(0));
  }

  /** All response headers of this name. */
  public Header[] getHeaders(String name) {
    List<String> values = values(responseHeaders, name);
    Header[] headers = new Header[values.size()];
    for (int i = 0; i < headers.length; i++) {
      headers[i] = new Header(name, values.get(i));
    }
    return headers;
  }

  /** The cookies the response sets, as headers of the given name, or null when it sets none. */
  public Header[] getSetCookies(String name) {
    List<String> values = values(responseHeaders, "Set-Cookie");
    if (values.isEmpty()) {
      return null;
    }
    Header[] headers = new Header[values.size()];
    for (int i = 0; i < headers.length; i++) {
      headers[i] = new Header(name, values.get(i));
    }
    return headers;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public InputStream getInputStream() {
    return responseStream;
  }

  /** The whole response body as text, in the charset the response names or else the handler's. */
  public String getBody() throws IOException {
    String contentType = values(responseHeaders, "Content-Type").isEmpty() ? "" : values(responseHeaders, "Content-Type").get(0);
    int pos = contentType.toLowerCase().indexOf("charset=");
    String cs = pos > -1 ? contentType.substring(pos + 8).replace("\"", "").split(";")[0].trim() : charset;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    byte[] b = new byte[4096];
    int n;
    while ((n = responseStream.read(b)) >= 0) {
      buf.write(b, 0, n);
    }
    return buf.toString(cs);
  }

  public Url getUrl() {
    return url;
  }

  /** Closes the response stream, if there is one. */
  public void close() {
    try {
      if (responseStream != null) {
        responseStream.close();
      }
    }
    catch (IOException e) {
    }
  }

  protected static List<String> values(List<String[]> headers, String name) {
    List<String> values = new ArrayList<String>();
    for (String[] h : headers) {
      if (!name.equals("") && h[0].equalsIgnoreCase(name)) {
        values.add(h[1]);
      }
    }
    return values;
  }
}
