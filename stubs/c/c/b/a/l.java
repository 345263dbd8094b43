// Stand-in: c.c.b.a.l is a renamed commons-httpclient 3.x HostConfiguration; thin subclass of the
// real org.apache.commons.httpclient.HostConfiguration (3.1).
package c.c.b.a;

import org.apache.commons.httpclient.HostConfiguration;

public class l extends HostConfiguration {

  /** setProxy(host, port). */
  public void a(String host, int port) {
    setProxy(host, port);
  }
}
