package app.upload;

import c.c.b.a.a.g;
import c.c.b.a.b.a.h;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 内容来自内存字节数组的分片
 */
public class ByteArrayPart
    extends h {

  public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
  public static final String CHARSET_GB2312 = "gb2312";
  public static final String TRANSFER_ENCODING_BINARY = "binary";
  /** Attachment's file name parameter. */
  protected static final String FILENAME_PARAM = "; filename=";
  /** Attachment's file name parameter in bytes. */
  private static final byte[] FILENAME_PARAM_BYTES =
      g.a(FILENAME_PARAM);
  /**
   * if__2 returns the source length, so the declared size matches the bytes written by byte__2.
   */
  ByteArraySource source;

  public ByteArrayPart(byte[] data,
                       String name,
                       String filename) {
    super(name, CONTENT_TYPE_OCTET_STREAM, CHARSET_GB2312,
          TRANSFER_ENCODING_BINARY);
    this.source = new ByteArraySource(data,
                                      filename);
  }

  @Override
  protected void byte__2(OutputStream out) throws IOException {
    // A new stream is opened on every write, so the part can be written more than once.
    final InputStream instream = source.a();
    try {
      // Four bytes per read. The whole array is still copied, just in more calls.
      byte[] tmp = new byte[4];
      int len;
      while ( (len = instream.read(tmp)) >= 0) {
        out.write(tmp, 0, len);
      }
    }
    finally {
      instream.close();
    }
  }

  /**
   * Adds part of the Content-Disposition header to the given output stream.
   * @param out The output stream
   * @throws IOException If an IO problem occurs.
   */
  @Override
  protected void for__2(OutputStream out) throws IOException {
    super.for__2(out);
    String filename = source.if_();
    // A null filename leaves the filename parameter out of the header.
    if (filename != null) {
      out.write(FILENAME_PARAM_BYTES);
      out.write(d);
      out.write(
          g.a(filename));
      out.write(d);
    }
  }

  @Override
  protected long if__2() throws IOException {
    return source.do_();
  }

}
