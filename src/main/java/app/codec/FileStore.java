package app.codec;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Text files saved through a temporary file: the text is written to name + ".tmp" beside the
 * file, which then replaces the file in one rename, so an interrupted save never leaves half a
 * file behind.
 */
public class FileStore
{
	/**
	 * Creates the directory when missing. Throws when the text cannot be written or the rename
	 * fails, e.g. when the target is a directory; the temporary file is then removed.
	 */
	public static void saveTextViaTemp(String dir, String fileName, String text) throws IOException
	{
		File directory = new File(dir);
		// The result of mkdirs is ignored; a directory that cannot be made shows up as the
		// IOException of the write.
		directory.mkdirs();
		File temp = new File(directory, fileName + ".tmp");
		try
		{
			Files.write(temp.toPath(), text.getBytes(StandardCharsets.UTF_8));
			// Where the file system cannot move atomically, this throws instead of falling back to
			// a copy.
			Files.move(temp.toPath(), new File(directory, fileName).toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e)
		{
			// Removing the temporary file keeps readFileViaTemp from taking half-written text for
			// a save.
			temp.delete();
			throw e;
		}
	}

	/**
	 * The file's text; the temporary file's when only that is left by a save that stopped before
	 * its rename; null when neither exists.
	 */
	public static String readFileViaTemp(String dir, String fileName) throws IOException
	{
		File file = new File(dir, fileName);
		// The real file wins, so a temporary file left beside it is ignored even if it is newer.
		if (!file.isFile())
		{
			file = new File(dir, fileName + ".tmp");
			if (!file.isFile())
			{
				return null;
			}
		}
		// Read as UTF-8 to match saveTextViaTemp; malformed bytes become replacement characters
		// rather than an error.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
