package app.model;

/**
 * An item of the task tree that has a name to show.
 */
public abstract class BaseItem extends TaskNode
{
	/**
	 * Subclasses supply the label the item shows with.
	 */
	public abstract String getName();
}
