// Stand-in: c.c.b.a.b.a.h is a renamed commons-httpclient 3.x multipart PartBase; thin subclass of
// the real org.apache.commons.httpclient.methods.multipart.PartBase (3.1). Its renamed members:
// byte__2 = sendData, if__2 = lengthOfData, for__2 = sendDispositionHeader, d = QUOTE_BYTES.
package c.c.b.a.b.a;

import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.httpclient.methods.multipart.PartBase;

public abstract class h extends PartBase {

  protected static final byte[] d = QUOTE_BYTES;

  public h(String name, String contentType, String charSet, String transferEncoding) {
    super(name, contentType, charSet, transferEncoding);
  }

  protected abstract void byte__2(OutputStream out) throws IOException;

  protected abstract long if__2() throws IOException;

  protected void for__2(OutputStream out) throws IOException {
    super.sendDispositionHeader(out);
  }

  protected void sendData(OutputStream out) throws IOException {
    byte__2(out);
  }

  protected long lengthOfData() throws IOException {
    return if__2();
  }

  protected void sendDispositionHeader(OutputStream out) throws IOException {
    for__2(out);
  }
}
