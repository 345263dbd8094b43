// Stand-in: c.c.b.a.c.c is a renamed commons-httpclient 3.x HttpClientParams; thin subclass of
// the real org.apache.commons.httpclient.params.HttpClientParams (3.1).
package c.c.b.a.c;

import org.apache.commons.httpclient.params.HttpClientParams;

public class c extends HttpClientParams {

  /** setAuthenticationPreemptive. */
  public void a(boolean preemptive) {
    setAuthenticationPreemptive(preemptive);
  }

  /** setParameter(name, value). */
  public void a(String name, Object value) {
    setParameter(name, value);
  }
}
