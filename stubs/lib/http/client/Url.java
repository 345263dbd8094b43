// Stand-in for the renamed HTTP client library lib.http.client (served by no registry): a
// request's address.
package lib.http.client;

import java.net.URI;

public class Url {
  protected final String text;

  public Url(String text) {
    this.text = text;
  }

  /** scheme://host[:port] of the address. */
  public String getOrigin() {
    URI uri = URI.create(text);
    return uri.getScheme() + "://" + uri.getRawAuthority();
  }
}
