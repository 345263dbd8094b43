package app.task;

/**
 * A task that runs on its own thread: run() calls work() and then cleanup(). pause and unpause
 * only mark the task; subclasses stop and restart their own timers. terminate marks the task
 * ended and interrupts a work() that is waiting.
 */
public abstract class PausableTask extends Thread {
	private boolean paused = false;
	private boolean terminated = false;
	
	public abstract void work() throws InterruptedException;
	
	public abstract void cleanup();
	
	@Override
	public void run() {
		// terminate()'s interrupt ends work() without an error, and cleanup() runs however work()
		// ends.
		try {
			work();
		} catch (InterruptedException e) {
		} finally {
			cleanup();
		}
	}
	
	public synchronized void pause() {
		this.paused = true;
	}
	
	public synchronized void unpause() {
		this.paused = false;
	}
	
	public synchronized void terminate() {
		this.terminated = true;
		interrupt();
	}
	
	/**
	 * True while the thread runs and is neither paused nor terminated.
	 */
	public boolean isActive() {
		// False before start() as well as after run() returns.
		return isAlive() && !this.paused && !this.terminated;
	}
}
