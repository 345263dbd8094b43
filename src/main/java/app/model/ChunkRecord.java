package app.model;

/**
 * One chunk of a split file: its name, its size in bytes, where it goes and its place (0 first).
 */
public class ChunkRecord
{
	private String name;
	private long size;
	private String source;
	private int priority;

	/**
	 * Values are kept as given, with nothing checked, and never change afterwards.
	 */
	public ChunkRecord(String name, long size, String source, int priority)
	{
		this.name = name;
		this.size = size;
		this.source = source;
		this.priority = priority;
	}

	public String getName()
	{
		return name;
	}

	public long getSize()
	{
		return size;
	}

	public String getSource()
	{
		return source;
	}

	public int getPriority()
	{
		return priority;
	}
}
