/*
 * Keeps lists of tasks by stage (active, pending, completed and all) plus one DownloadConfig
 * shared across the class, and inherits client building from HttpClientHolder. addTask appends to
 * the all-tasks list and renumbers it, so each TaskDetail's row matches its list position. The
 * getters hand out the live lists, and the setters replace them without copying.
 */
package app.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskRegistry extends HttpClientHolder
{
	List activeTasks = new ArrayList();
	List pendingTasks = new ArrayList();
	List completedTasks = new ArrayList();
	List allTasks = new ArrayList();
	/**
	 * Static, so every registry and HttpClientHolder.createHttpClient read this same object.
	 */
	static DownloadConfig config = new DownloadConfig();

	public TaskRegistry()
	{
	}

	public static DownloadConfig getConfig()
	{
		return config;
	}

	public List getCompletedTasks()
	{
		return this.completedTasks;
	}

	/**
	 * Returns a new list of completed tasks in the given group. A null group matches nothing, and a
	 * task with a null group throws.
	 */
	public ArrayList findCompleted(String group)
	{
		ArrayList arraylist = new ArrayList();
		Iterator iterator = completedTasks.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			TaskDetail taskdetail = (TaskDetail)iterator.next();
			if (taskdetail.getGroup().equals(group))
				arraylist.add(taskdetail);
		} while (true);
		return arraylist;
	}

	public List findPending(String group)
	{
		ArrayList arraylist = new ArrayList();
		Iterator iterator = pendingTasks.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			TaskDetail taskdetail = (TaskDetail)iterator.next();
			// Uses the same matching as findCompleted, over pendingTasks; the result is a new
			// list, so editing it leaves pendingTasks untouched.
			if (taskdetail.getGroup().equals(group))
				arraylist.add(taskdetail);
		} while (true);
		return arraylist;
	}

	public List getActiveTasks()
	{
		return this.activeTasks;
	}

	public List getAllTasks()
	{
		return this.allTasks;
	}

	public List getPendingTasks()
	{
		return this.pendingTasks;
	}

	public void setActiveTasks(List list)
	{
		this.activeTasks = list;
	}

	public void setCompletedTasks(List list)
	{
		this.completedTasks = list;
	}

	public void setConfig(DownloadConfig config)
	{
		// Although it is called through this, it writes the static field, so the new config
		// replaces the shared one for every registry.
		this.config = config;
	}

	public void setAllTasks(List list)
	{
		this.allTasks = list;
	}

	public void setPendingTasks(List list)
	{
		this.pendingTasks = list;
	}

	public synchronized void addTask(TaskDetail task)
	{
		allTasks.add(task);
		reindexTasks();
	}

	/**
	 * 按列表顺序为所有任务重新编号。
	 */
	public synchronized void reindexTasks()
	{
		int index = 0;
		for (Iterator iter = allTasks.iterator(); iter.hasNext(); )
		{
			TaskDetail task = (TaskDetail)iter.next();
			// Positions start at 0, so three tasks get 0, 1 and 2; a task removed from the list
			// directly leaves a gap until this runs again.
			task.setIndex(index++);
		}
	}
}
