package app.codec;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pulls the first group of a regular expression out of text, e.g. "<a>(.*?)</a>" out of
 * "<a>1</a><a>2</a>".
 */
public class RecordParser
{
	/**
	 * The first group of every match, in order ("1", "2" above); an empty array when none matches.
	 * Throws when the expression has no group.
	 */
	public static String[] findAll(String regex, String text)
	{
		ArrayList found = new ArrayList();
		// DOTALL lets . cross line breaks, so a record split over several lines still matches.
		Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		while (matcher.find())
		{
			// A group that took no part in the match adds null to the result.
			found.add(matcher.group(1));
		}
		return (String[]) found.toArray(new String[found.size()]);
	}

	/**
	 * The first group of the first match ("1" above), or "" when none matches.
	 */
	public static String findFirst(String regex, String text)
	{
		Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		if (matcher.find())
		{
			// This is null when group 1 took no part in the match. With no group at all, it throws
			// IndexOutOfBoundsException.
			return matcher.group(1);
		}
		return "";
	}
}
