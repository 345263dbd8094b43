package app.codec;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CommonUtils
{
	/**
	 * The user's home directory, where the settings files are kept.
	 */
	public static String getUserDir()
	{
		return System.getProperty("user.home");
	}

	/**
	 * The system's temporary directory.
	 */
	public static String getUserTempDir()
	{
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * Puts pad in front of text until it is at least length characters long: ("7", "0", 2)
	 * gives "07". An empty pad leaves the text as it is.
	 */
	public static String padLeft(String text, String pad, int length)
	{
		// An empty pad would never lengthen the text, and the loop below would never end.
		if (pad.equals(""))
		{
			return text;
		}
		StringBuffer padded = new StringBuffer(text);
		while (padded.length() < length)
		{
			// The whole pad goes in each time, so a longer pad can overshoot: ("7", "ab", 4) gives
			// "abab7".
			padded.insert(0, pad);
		}
		return padded.toString();
	}

	/**
	 * dividend / divisor rounded half up to scale decimals: (2, 3, 2) gives 0.67. A zero divisor
	 * gives 0.
	 */
	public static float divideToFloat(double dividend, double divisor, int scale)
	{
		if (divisor == 0)
		{
			return 0;
		}
		// A NaN or infinite quotient makes BigDecimal.valueOf throw NumberFormatException.
		return BigDecimal.valueOf(dividend / divisor).setScale(scale, RoundingMode.HALF_UP).floatValue();
	}

	/**
	 * A byte count in the largest unit that keeps it at 1 or more: 512 gives "512B", 1536 gives
	 * "1.50KB", 3145728 gives "3.00MB".
	 */
	public static String formatSize(double bytes)
	{
		String[] units = {"KB", "MB", "GB", "TB"};
		if (Math.abs(bytes) < 1024)
		{
			// DecimalFormat rounds half-even, so 1023.6 gives "1024B" rather than "1.00KB".
			return new DecimalFormat("0").format(bytes) + "B";
		}
		int unit = -1;
		// The unit stops at TB: 1024 TB and more stay in TB, e.g. 2^50 bytes gives "1024.00TB".
		while (Math.abs(bytes) >= 1024 && unit < units.length - 1)
		{
			bytes = bytes / 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(bytes) + units[unit];
	}

	/**
	 * Seconds as hours:minutes:seconds: 3725 gives "01:02:05". Hours go past 24.
	 */
	public static String formatDurationClock(long seconds)
	{
		// A negative value shows as "00:00:00".
		if (seconds < 0)
		{
			seconds = 0;
		}
		// Hours do not wrap: 90000 gives "25:00:00".
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Reads a date and time written in the pattern and gives its milliseconds since 1970:
	 * ("yyyy-MM-dd HH:mm:ss", "1970-01-01 08:00:00") gives 0 in UTC+8. Throws for text that does
	 * not fit the pattern.
	 */
	public static long parseDateTime(String pattern, String text) throws ParseException
	{
		// This uses the default time zone and lenient parsing, so "2020-13-01 00:00:00" rolls into
		// the next year instead of failing. Text after a matching prefix is ignored.
		return new SimpleDateFormat(pattern).parse(text).getTime();
	}
}
