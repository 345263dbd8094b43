// Stand-in for the renamed HTTP client library lib.http (served by no registry): a POST of
// url-encoded form parameters.
package lib.http.method;

import lib.http.HttpRequest;

public class FormRequest extends HttpRequest {

  public FormRequest(String url) {
    super(url, true);
  }

  public void addParameter(String name, String value) {
    fields.add(new String[] {name, value});
  }
}
