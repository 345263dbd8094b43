package app.codec;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlEncoder
{
	/**
	 * Form-encodes the text as UTF-8: "a b&c" gives "a+b%26c".
	 */
	public static String encode(String text)
	{
		// Spaces become "+" as in form data, not "%20".
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
