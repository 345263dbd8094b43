// Stand-in: c.c.b.a.b.a.g is a renamed commons-httpclient 3.x multipart FilePartSource; thin
// subclass of the real one (3.1).
package c.c.b.a.b.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;

public class g extends FilePartSource implements e {

  public g(File file) throws FileNotFoundException {
    super(file);
  }

  public g(String fileName, File file) throws FileNotFoundException {
    super(fileName, file);
  }

  public InputStream a() throws IOException {
    return createInputStream();
  }

  public String if_() {
    return getFileName();
  }

  public long do_() {
    return getLength();
  }
}
