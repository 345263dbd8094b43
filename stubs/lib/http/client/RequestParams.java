// Stand-in for the renamed HTTP client library lib.http.client (served by no registry): the
// settings of a RequestHandler.
package lib.http.client;

public class RequestParams {
  String charset = "";

  /** Charset of form fields and of bodies that name none; "" means UTF-8. */
  public void setCharset(String charset) {
    this.charset = charset;
  }
}
