// Stand-in for the renamed HTTP client library lib.http (served by no registry): a GET request.
package lib.http.method;

import lib.http.HttpRequest;

public class UrlRequest extends HttpRequest {

  public UrlRequest(String url) {
    super(url, false);
  }
}
