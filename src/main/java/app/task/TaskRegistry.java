package app.task;

import java.util.HashMap;

/**
 * Keeps one TaskScheduler per name, e.g. one per forum.
 */
public class TaskRegistry {
	private final HashMap schedulers = new HashMap();
	
	public synchronized TaskScheduler get(String name) {
		return (TaskScheduler) this.schedulers.get(name);
	}
	
	/**
	 * Registering a name again replaces its scheduler; get gives null for an unknown name.
	 */
	public synchronized void register(String name, TaskScheduler scheduler) {
		this.schedulers.put(name, scheduler);
	}
}
