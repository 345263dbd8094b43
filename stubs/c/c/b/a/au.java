// Stand-in: c.c.b.a.au is a renamed commons-httpclient 3.x UsernamePasswordCredentials; thin
// subclass of the real one (3.1).
package c.c.b.a;

import org.apache.commons.httpclient.UsernamePasswordCredentials;

public class au extends UsernamePasswordCredentials implements ac {

  public au(String userName, String password) {
    super(userName, password);
  }
}
