package app.upload;

import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.commons.httpclient.util.EncodingUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 内容来自内存字节数组的分片
 */
public class ByteArrayPart
    extends PartBase {

  public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
  public static final String CHARSET_GB2312 = "gb2312";
  public static final String TRANSFER_ENCODING_BINARY = "binary";
  /** Attachment's file name parameter. */
  protected static final String FILENAME_PARAM = "; filename=";
  /** Attachment's file name parameter in bytes. */
  private static final byte[] FILENAME_PARAM_BYTES =
      EncodingUtil.getAsciiBytes(FILENAME_PARAM);
  /**
   * lengthOfData returns the source length, so the declared size matches the bytes written by sendData.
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
  protected void sendData(OutputStream out) throws IOException {
    // A new stream is opened on every write, so the part can be written more than once.
    final InputStream instream = source.createInputStream();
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
  protected void sendDispositionHeader(OutputStream out) throws IOException {
    super.sendDispositionHeader(out);
    String filename = source.getFileName();
    // A null filename leaves the filename parameter out of the header.
    if (filename != null) {
      out.write(FILENAME_PARAM_BYTES);
      out.write(QUOTE_BYTES);
      out.write(
          EncodingUtil.getAsciiBytes(filename));
      out.write(QUOTE_BYTES);
    }
  }

  @Override
  protected long lengthOfData() throws IOException {
    return source.getLength();
  }

}
