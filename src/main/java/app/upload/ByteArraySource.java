package app.upload;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.methods.multipart.PartSource;

/**
 * Serves an in-memory byte array as a part source. Each createInputStream() call opens a fresh stream over the
 * same array.
 */
public class ByteArraySource
    implements PartSource {
  byte[] data;
  String fileName;

  public ByteArraySource(byte[] data, String fileName) {
    this.data = data;
    this.fileName = fileName;
  }

  public InputStream createInputStream() throws IOException {
    return new ByteArrayInputStream(data);
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * Reported length equals the array length.
   */
  public long getLength() {
    return data.length;
  }

}
