// Stand-in: c.c.b.a.d.j is a renamed commons-httpclient 3.x CredentialsNotAvailableException;
// thin subclass of the real one (3.1).
package c.c.b.a.d;

import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;

public class j extends CredentialsNotAvailableException {
}
