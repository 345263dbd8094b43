// Stand-in: c.c.b.a.d.g is a renamed commons-httpclient 3.x AuthScope; thin subclass of the real
// org.apache.commons.httpclient.auth.AuthScope (3.1).
package c.c.b.a.d;

import org.apache.commons.httpclient.auth.AuthScope;

public class g extends AuthScope {

  /** ANY_REALM. */
  public static final String try_ = ANY_REALM;

  public g(String host, int port, String realm) {
    super(host, port, realm);
  }
}
