// Stand-in for the renamed HTTP client library lib.http (served by no registry): a request and its
// response, in this library's vocabulary, on the lib.http.client core. Headers with an empty name
// are passed over.
package lib.http;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public abstract class HttpRequest extends lib.http.client.HttpRequest {

  protected HttpRequest(String url, boolean post) {
    super(new Uri(url), post);
  }

  public Header getRequestHeader(String name) {
    String value = getHeaderValue(name);
    return value == null ? null : new Header(name, value);
  }

  /** Sets a request header, replacing any of the same name. */
  public void setRequestHeader(String name, String value) {
    for (Iterator<String[]> it = requestHeaders.iterator(); it.hasNext(); ) {
      if (it.next()[0].equalsIgnoreCase(name)) {
        it.remove();
      }
    }
    addHeader(name, value);
  }

  public Header getResponseHeader(String name) {
    List<String> values = values(responseHeaders, name);
    return values.isEmpty() ? null : new Header(name, values.get(0));
  }

  public Header[] getResponseHeaders(String name) {
    List<String> values = values(responseHeaders, name);
    Header[] headers = new Header[values.size()];
    for (int i = 0; i < headers.length; i++) {
      headers[i] = new Header(name, values.get(i));
    }
    return headers;
  }

  public InputStream getResponseStream() {
    return getInputStream();
  }

  public void releaseConnection() {
    close();
  }

  public Uri getUri() {
    return (Uri) getUrl();
  }

  /** The response's Content-Length, or -1 when it gives none. */
  public long getContentLength() {
    List<String> values = values(responseHeaders, "Content-Length");
    return values.isEmpty() ? -1 : Long.parseLong(values.get(0).trim());
  }
}
