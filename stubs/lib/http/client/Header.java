// Stand-in for the renamed HTTP client library lib.http.client (served by no registry): one header.
package lib.http.client;

public class Header {
  final String name;
  final String value;

  public Header(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
