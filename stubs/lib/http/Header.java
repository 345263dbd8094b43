// Stand-in for the renamed HTTP client library lib.http (served by no registry): one header. It
// shares the lib.http.client core.
package lib.http;

public class Header extends lib.http.client.Header {

  public Header(String name, String value) {
    super(name, value);
  }
}
