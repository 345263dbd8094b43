// Stand-in for the renamed HTTP client library lib.http (served by no registry): runs requests,
// keeping its own cookies, on the lib.http.client core (java.net.HttpURLConnection), so that it can
// be handed to HttpUtil too.
package lib.http;

public class RequestHandler extends lib.http.client.RequestHandler {
}
