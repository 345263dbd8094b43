// Stand-in: c.c.b.a.a.g is a renamed commons-httpclient 3.x EncodingUtil; it hands on to the real
// org.apache.commons.httpclient.util.EncodingUtil (3.1).
package c.c.b.a.a;

import org.apache.commons.httpclient.util.EncodingUtil;

public class g {

  /** getAsciiBytes. */
  public static byte[] a(String data) {
    return EncodingUtil.getAsciiBytes(data);
  }

  /** getBytes(data, charset). */
  public static byte[] if__2(String data, String charset) {
    return EncodingUtil.getBytes(data, charset);
  }
}
