/*
 * Ticks once per second for an ExtendedTask and registers itself as that task's downloader. Each
 * tick recomputes elapsed time, speed, progress and remaining time, then calls removeRow with the
 * task's row. work() sets state 2 and starts the Timer. The ticks never stop on their own; only
 * pause or terminate cancels the Timer, and unpause schedules on a fresh one.
 */
package app.download.task;

import app.codec.CommonUtils;
import app.download.ExtendedTask;
import app.task.TableOperations;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class TimedTask extends app.task.PausableTask {
	Timer timer = new Timer();
	ExtendedTask task;
	TableOperations table;
	boolean running = false;
	
	public TimedTask(ExtendedTask task, TableOperations table) {
		this.task = task;
		this.task.setDownloader(this);
		this.table = table;
	}
	
	@Override
	public void work() throws InterruptedException {
		this.running = true;
		this.task.setState(2);
		this.table.removeRow(this.task.getRow());
		TimerTask refresh = new ProgressRefresher();
		this.timer.schedule(refresh, 0L, 1000L);
	}
	
	@Override
	public boolean isActive() {
		// Also true while isAlive() reports true, so clearing running alone does not make the task
		// inactive.
		return (this.running) || (isAlive());
	}
	
	@Override
	public synchronized void terminate() {
		this.timer.cancel();
		this.table.removeRow(this.task.getRow());
		super.terminate();
		this.running = false;
	}
	
	@Override
	public synchronized void pause() {
		this.timer.cancel();
		super.pause();
	}
	
	@Override
	public synchronized void unpause() {
		TimerTask refresh = new ProgressRefresher();
		// A cancelled Timer cannot accept new tasks, so resuming builds a new one.
		this.timer = new Timer();
		this.timer.schedule(refresh, 0L, 1000L);
		super.unpause();
	}
	
	@Override
	public void cleanup() {
	}
	
	class ProgressRefresher extends TimerTask {
		public ProgressRefresher() {
		}
		
		@Override
		public void run() {
			TimedTask.this.task.setElapsed(TimedTask.this.task.getElapsed() + 1L);
			
			// Speed divides by elapsed after the increment above, so with elapsed starting at zero
			// the first tick divides by 1.
			TimedTask.this.task.setSpeedText(
			CommonUtils.formatSize(CommonUtils.divideToFloat(TimedTask.this.task.getDoneBytes(), TimedTask.this.task.getElapsed(), 2)) + "/秒");
			TimedTask.this.task.setProgressText(CommonUtils.divideToFloat(TimedTask.this.task.getDoneBytes() * 100L, TimedTask.this.task.getTotalBytes(), 2) + "%");
			// Remaining time is computed only once some bytes are done, so the divisor rate is not
			// zero.
			if (TimedTask.this.task.getDoneBytes() > 0L) {
				TimedTask.this.task.setRemainingTime(
				BigDecimal.valueOf(
				(TimedTask.this.task.getTotalBytes() - TimedTask.this.task.getDoneBytes()) / CommonUtils.divideToFloat(TimedTask.this.task.getDoneBytes(), TimedTask.this.task.getElapsed(), 2))
				.longValue());
			}
			// A complete task is set to state 4 on every tick while the timer keeps running.
			if (TimedTask.this.task.isComplete()) {
				TimedTask.this.task.setState(4);
			}
			TimedTask.this.table.removeRow(TimedTask.this.task.getRow());
		}
	}
}
