// Stand-in for the renamed HTTP client library lib.http (served by no registry): a request's
// address.
package lib.http;

import lib.http.client.Url;

public class Uri extends Url {

  public Uri(String text) {
    super(text);
  }

  public String getText() {
    return text;
  }
}
