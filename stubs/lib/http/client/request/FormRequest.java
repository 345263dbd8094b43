// Stand-in for the renamed HTTP client library lib.http.client (served by no registry): a POST of
// url-encoded form fields.
package lib.http.client.request;

import lib.http.client.HttpRequest;
import lib.http.client.Url;

public class FormRequest extends HttpRequest {

  public FormRequest(String url) {
    super(new Url(url), true);
  }

  public void addField(String name, String value) {
    fields.add(new String[] {name, value});
  }
}
