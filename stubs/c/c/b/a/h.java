// Stand-in: c.c.b.a.h is a renamed Apache commons-httpclient 3.x HttpClient. This thin subclass
// hands every call on to the real org.apache.commons.httpclient.HttpClient (3.1).
package c.c.b.a;

import c.c.b.a.c.c;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;

public class h extends HttpClient {

  public h(HttpConnectionManager manager) {
    super(new c(), manager);
    setHostConfiguration(new l());
    setState(new y());
  }

  /** setTimeout: socket read timeout in milliseconds. */
  public void if_(int timeout) {
    setTimeout(timeout);
  }

  /** setConnectionTimeout in milliseconds. */
  public void a(int timeout) {
    setConnectionTimeout(timeout);
  }

  /** getHostConfiguration. */
  public l int_() {
    return (l) getHostConfiguration();
  }

  /** getParams. */
  public c do_() {
    return (c) getParams();
  }

  /** getState. */
  public y for_() {
    return (y) getState();
  }
}
