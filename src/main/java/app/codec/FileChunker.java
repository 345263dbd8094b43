package app.codec;

import app.model.ChunkRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a file of a given length into chunks of at most partSize bytes.
 */
public class FileChunker
{
	/**
	 * 1000 bytes in parts of 400 give "a.zip.1" (400), "a.zip.2" (400) and "a.zip.3" (200), each
	 * going to targetUrl, numbered 0, 1, 2 in order. A file of partSize bytes or less, even an
	 * empty one, is one chunk named like the file.
	 */
	public static List<ChunkRecord> splitIntoChunks(String name, long length, long partSize, String targetUrl)
	{
		List<ChunkRecord> chunks = new ArrayList<ChunkRecord>();
		// A single chunk keeps the plain name, with no ".1" suffix.
		if (length <= partSize)
		{
			chunks.add(new ChunkRecord(name, length, targetUrl, 0));
			return chunks;
		}
		for (long start = 0; start < length; start += partSize)
		{
			int index = chunks.size();
			// Names count from 1 while index counts from 0. Only the last chunk can be short,
			// taking length - start.
			chunks.add(new ChunkRecord(name + "." + (index + 1), Math.min(partSize, length - start), targetUrl, index));
		}
		return chunks;
	}
}
