// Stand-in: c.c.b.a.o is a renamed commons-httpclient 3.x MultiThreadedHttpConnectionManager;
// thin subclass of the real one (3.1).
package c.c.b.a;

import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

public class o extends MultiThreadedHttpConnectionManager {

  /** setMaxTotalConnections. */
  public void if__4(int max) {
    setMaxTotalConnections(max);
  }

  /** setMaxConnectionsPerHost. */
  public void a(int max) {
    setMaxConnectionsPerHost(max);
  }
}
