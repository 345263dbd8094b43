package app.upload;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves an in-memory byte array as a part source. Each a() call opens a fresh stream over the
 * same array.
 */
public class ByteArraySource
    implements c.c.b.a.b.a.e {
  byte[] data;
  String fileName;

  public ByteArraySource(byte[] data, String fileName) {
    this.data = data;
    this.fileName = fileName;
  }

  public InputStream a() throws IOException {
    return new ByteArrayInputStream(data);
  }

  public String if_() {
    return fileName;
  }

  /**
   * Reported length equals the array length.
   */
  public long do_() {
    return data.length;
  }

}
