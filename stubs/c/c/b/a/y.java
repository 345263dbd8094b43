// Stand-in: c.c.b.a.y is a renamed commons-httpclient 3.x HttpState; thin subclass of the real
// org.apache.commons.httpclient.HttpState (3.1).
package c.c.b.a;

import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.auth.AuthScope;

public class y extends HttpState {

  /** setProxyCredentials(scope, credentials). */
  public void if__4(AuthScope scope, ac credentials) {
    setProxyCredentials(scope, credentials);
  }
}
