// Stand-in: c.c.b.a.ac is a renamed commons-httpclient 3.x Credentials; it is the real
// org.apache.commons.httpclient.Credentials (3.1) under this name.
package c.c.b.a;

import org.apache.commons.httpclient.Credentials;

public interface ac extends Credentials {
}
