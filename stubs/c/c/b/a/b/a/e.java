// Stand-in: c.c.b.a.b.a.e is a renamed commons-httpclient 3.x multipart PartSource; it extends the
// real org.apache.commons.httpclient.methods.multipart.PartSource (3.1) and hands its calls on.
package c.c.b.a.b.a;

import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.httpclient.methods.multipart.PartSource;

public interface e extends PartSource {

  /** createInputStream. */
  InputStream a() throws IOException;

  /** getFileName. */
  String if_();

  /** getLength. */
  long do_();

  default InputStream createInputStream() throws IOException {
    return a();
  }

  default String getFileName() {
    return if_();
  }

  default long getLength() {
    return do_();
  }
}
