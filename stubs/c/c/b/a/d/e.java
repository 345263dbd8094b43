// Stand-in: c.c.b.a.d.e is a renamed commons-httpclient 3.x AuthScheme; this adapter carries the
// real org.apache.commons.httpclient.auth.AuthScheme (3.1) to a c.c.b.a.d.i provider.
package c.c.b.a.d;

import org.apache.commons.httpclient.auth.AuthScheme;

public class e {
  final AuthScheme scheme;

  public e(AuthScheme scheme) {
    this.scheme = scheme;
  }
}
