package app.codec;

/**
 * The DES cipher behind UpdateHelper.decodeString/encodeString. No key is held, so no hidden
 * string can be read back: decrypt gives "" for every input, and encrypt gives "" too.
 */
public class DesCipher
{
	/**
	 * data is ignored, so null is accepted as well.
	 */
	public static String decrypt(String data)
	{
		return "";
	}

	public static String encrypt(String data)
	{
		return "";
	}
}
