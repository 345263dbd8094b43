// Stand-in for the renamed HTTP client library lib.http.client (served by no registry): a GET
// request.
package lib.http.client.request;

import lib.http.client.HttpRequest;
import lib.http.client.Url;

public class UrlRequest extends HttpRequest {

  public UrlRequest(String url) {
    super(new Url(url), false);
  }
}
