package app.task;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Runs queued tasks in queue order, at most the given number at once. Each task runs on its own
 * thread, so a task that throws ends only its own thread and the queue goes on.
 */
public class TaskScheduler extends Thread {
	private final LinkedList queue = new LinkedList();
	private final ArrayList running = new ArrayList();
	private volatile int threads;
	
	public TaskScheduler(String name, int threads) {
		super(name);
		this.threads = threads;
	}
	
	/**
	 * Read on every pass of run(). Lowering it lets running tasks finish and only holds back new
	 * ones.
	 */
	public void setThreads(int threads) {
		this.threads = threads;
	}

	public synchronized void addTask(PausableTask task) {
		this.queue.addLast(task);
		notifyAll();
	}
	
	/**
	 * Puts the task at that place in the queue; 0 makes it the next to run.
	 */
	public synchronized void insert(int index, PausableTask task) {
		// An index past the queue's end throws IndexOutOfBoundsException.
		this.queue.add(index, task);
		notifyAll();
	}
	
	@Override
	public void run() {
		try {
			while (true) {
				PausableTask task;
				synchronized (this) {
					// Finished tasks give back their place before the next one is taken.
					for (int i = this.running.size() - 1; i >= 0; i--) {
						if (!((PausableTask) this.running.get(i)).isAlive()) {
							this.running.remove(i);
						}
					}
					if (this.queue.isEmpty() || this.running.size() >= this.threads) {
						// Finished tasks don't notify, so the loop also wakes every 100 ms to look
						// for freed places.
						wait(100);
						continue;
					}
					task = (PausableTask) this.queue.removeFirst();
					this.running.add(task);
				}
				task.start();
			}
		} catch (InterruptedException e) {
		}
	}
}
