package app.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Plain Base64 over UTF-8 text.
 */
public class TextCodec
{
	public static String encode(String text)
	{
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static String decode(String text)
	{
		// Malformed UTF-8 in the decoded bytes becomes replacement characters; it does not throw.
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}

	/**
	 * Reverses the text, then substitutes the result by its Base64 decoding: "==QY" gives "a".
	 */
	public static String reverseThenSubstitute(String text)
	{
		// Only the reversed text has to be Base64: "QY==" reverses to "==YQ", which throws.
		return decode(new StringBuilder(text).reverse().toString());
	}
}
