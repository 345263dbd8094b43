// Stand-in: c.c.b.a.d.i is a renamed commons-httpclient 3.x CredentialsProvider; it extends the
// real org.apache.commons.httpclient.auth.CredentialsProvider (3.1) and hands getCredentials on to a().
package c.c.b.a.d;

import c.c.b.a.ac;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;
import org.apache.commons.httpclient.auth.CredentialsProvider;

public interface i extends CredentialsProvider {

  /** getCredentials(scheme, host, port, proxy). */
  ac a(e scheme, String host, int port, boolean proxy) throws j;

  default Credentials getCredentials(AuthScheme scheme, String host, int port, boolean proxy)
      throws CredentialsNotAvailableException {
    return a(new e(scheme), host, port, proxy);
  }
}
