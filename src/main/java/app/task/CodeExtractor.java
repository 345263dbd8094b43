package app.task;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Derives the machine code shown as 本机机器码: the same on every run on one machine.
 */
public class CodeExtractor
{
	/**
	 * The SHA-256 of the host name, the user name and the sorted hardware addresses of the
	 * network interfaces, as four groups of four hex digits, e.g. "3F2A-91C0-7B4E-D815".
	 */
	public static String fetchCode()
	{
		// If the host name can't be resolved it is left out, and the code rests on the user name
		// and addresses alone.
		StringBuffer source = new StringBuffer();
		try
		{
			source.append(InetAddress.getLocalHost().getHostName());
		} catch (Exception e)
		{
		}
		source.append('|').append(System.getProperty("user.name")).append('|');
		ArrayList addresses = new ArrayList();
		try
		{
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();)
			{
				byte[] mac = ((NetworkInterface) e.nextElement()).getHardwareAddress();
				if (mac != null && mac.length > 0)
				{
					StringBuffer hex = new StringBuffer();
					for (int i = 0; i < mac.length; i++)
					{
						hex.append(String.format("%02X", mac[i]));
					}
					addresses.add(hex.toString());
				}
			}
		} catch (Exception e)
		{
		}
		// Sorted so the code doesn't depend on the order in which the interfaces are listed.
		Collections.sort(addresses);
		source.append(addresses);
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8));
			StringBuffer code = new StringBuffer();
			for (int i = 0; i < 8; i++)
			{
				// Only the first 8 of the 32 digest bytes are used. A dash goes before bytes 2, 4
				// and 6, giving 16 digits.
				if (i > 0 && i % 2 == 0)
				{
					code.append('-');
				}
				code.append(String.format("%02X", digest[i]));
			}
			return code.toString();
		} catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
