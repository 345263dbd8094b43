package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A node of the task tree: a task with its parent and its sub-tasks (the parts of a split file).
 */
public class TaskNode implements Serializable
{
	private TaskNode parentNode;
	private ArrayList children = new ArrayList();
	private boolean selected;

	public TaskNode getParentNode()
	{
		return parentNode;
	}

	/**
	 * The sub-tasks in the order they were added; an empty array when there are none.
	 */
	public TaskNode[] getChildren()
	{
		// A new array on each call, so changing it does not change the node's sub-tasks.
		TaskNode nodes[] = new TaskNode[children.size()];
		children.toArray(nodes);
		return nodes;
	}

	/**
	 * Adds the node as the last sub-task and makes this node its parent.
	 */
	public void addSubTask(TaskNode node)
	{
		// Adding one node twice lists it twice; the last call sets its parent.
		node.parentNode = this;
		children.add(node);
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean flag)
	{
		selected = flag;
	}
}
