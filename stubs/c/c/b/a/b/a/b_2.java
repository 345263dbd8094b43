// Stand-in: c.c.b.a.b.a.b_2 is a renamed commons-httpclient 3.x multipart FilePart; thin subclass
// of the real org.apache.commons.httpclient.methods.multipart.FilePart (3.1). Its renamed members:
// byte__2 = sendData, if__2 = lengthOfData, for__2 = sendDispositionHeader, do_ = getName,
// b = CONTENT_DISPOSITION_BYTES, d = QUOTE_BYTES, r = the "; filename=" bytes.
package c.c.b.a.b.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.util.EncodingUtil;

public class b_2 extends FilePart {

  protected static final byte[] b = CONTENT_DISPOSITION_BYTES;
  protected static final byte[] d = QUOTE_BYTES;
  protected static final byte[] r = EncodingUtil.getAsciiBytes(FILE_NAME);

  public b_2(String name, e source, String contentType, String charset) {
    super(name, source, contentType, charset);
  }

  public b_2(String name, e source) {
    super(name, source);
  }

  public b_2(String name, File file) throws FileNotFoundException {
    super(name, file);
  }

  public b_2(String name, File file, String contentType, String charset)
      throws FileNotFoundException {
    super(name, file, contentType, charset);
  }

  public b_2(String name, String fileName, File file) throws FileNotFoundException {
    super(name, fileName, file);
  }

  public b_2(String name, String fileName, File file, String contentType, String charset)
      throws FileNotFoundException {
    super(name, fileName, file, contentType, charset);
  }

  public String do_() {
    return getName();
  }

  protected void byte__2(OutputStream out) throws IOException {
    super.sendData(out);
  }

  protected long if__2() throws IOException {
    return super.lengthOfData();
  }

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
