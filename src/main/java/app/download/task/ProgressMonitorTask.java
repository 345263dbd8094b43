/*
 * Refreshes one TaskDetail once per second while it runs. work() starts a Timer with a
 * RefreshTask, and removeRow is called with the task's row. Each tick first copies new log lines
 * into the LogView. It then either only counts elapsed time for a finished task, or calls
 * updateProgress to recompute percentage, speed and remaining time. pause() cancels the Timer and
 * unpause() schedules on a new one. terminate() cancels it and clears the running flag that
 * isActive reports.
 */
package app.download.task;

import app.codec.CommonUtils;
import app.download.TaskDetail;
import app.download.ui.LogView;
import app.task.PausableTask;
import app.task.TableOperations;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class ProgressMonitorTask extends PausableTask {
    Timer timer = new Timer();
    TaskDetail task;
    TableOperations table;
    /**
     * Set by work() and cleared by terminate(); isActive returns it as is.
     */
    boolean running = false;
    /**
     * Compared with the task's log count to decide whether a tick copies logs; it is taken from
     * the log view's row count before the new lines are appended.
     */
    int lastRowCount = 0;
    LogView logView;

    public ProgressMonitorTask(TaskDetail task, TableOperations table, LogView logView) {
        this.task = task;
        // Registers this monitor on the task, so the task keeps a reference back to it.
        this.task.setMonitor(this);
        this.table = table;
        this.logView = logView;
    }

    @Override
    public void work() throws InterruptedException {
        this.running = true;
        this.table.removeRow(this.task.getRow());
        TimerTask refresh = new RefreshTask();
        // A delay of 0 runs the first tick at once, and a 1000 ms period gives one tick per
        // second, which is why updateProgress adds 1 to elapsed and duration.
        this.timer.schedule(refresh, 0L, 1000L);
    }

    @Override
    public boolean isActive() {
        return this.running;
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
        TimerTask refresh = new RefreshTask();
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so resuming needs
        // a new Timer instance.
        this.timer = new Timer();
        this.timer.schedule(refresh, 0L, 1000L);
        super.unpause();
    }

    @Override
    public void cleanup() {
    }

    /**
     * Runs once per tick for unfinished tasks. E.g. 5,000,000 of 20,000,000 bytes done at duration
     * 10 gives a progress of about 25 plus "%", a speed of 500,000 bytes per second passed to
     * formatSize, and a remaining time of 15,000,000 / 500,000 = 30 seconds.
     */
    private void updateProgress() {
        this.task.setElapsed(this.task.getElapsed() + 1L);
        this.task.setDuration(this.task.getDuration() + 1L);
        // Skipped while no bytes are done, so the remaining-time division never uses a zero rate.
        if (this.task.getDoneBytes() > 0L) {
            this.task.setProgressText(CommonUtils.divideToFloat(this.task.getDoneBytes() * 100L, this.task.getTotalBytes(), 2) + "%");
            this.task.setStatusText(CommonUtils.formatSize(this.task.getDoneBytes() / this.task.getDuration()) + "/秒");
            this.task.setRemainingSeconds(
                    BigDecimal.valueOf((this.task.getTotalBytes() - this.task.getDoneBytes()) / CommonUtils.divideToFloat(this.task.getDoneBytes(), this.task.getDuration(), 2))
                            .longValue());
        }
        if (!this.task.isComplete()) {
            this.table.removeRow(this.task.getRow());
        }
        // State 9 is rewritten to 3 before the stop check below.
        if (this.task.getState() == 9) {
            this.task.setState(3);
        }
        // Reaching state 3 or 5 cancels the timer, which ends the refresh without a call to
        // terminate().
        if ((this.task.getState() == 9) || (this.task.getState() == 3) || (this.task.getState() == 5)) {
            this.timer.cancel();
        }
    }

    /**
     * Runs on the Timer's own thread, outside the synchronized pause, unpause and terminate
     * methods.
     */
    class RefreshTask extends TimerTask {
        public RefreshTask() {
        }

        @Override
        public void run() {
            // copy new log lines into the view while this task's row is selected
            if ((ProgressMonitorTask.this.logView != null) && (ProgressMonitorTask.this.task.getLogs().size() > 0) &&
                    (ProgressMonitorTask.this.lastRowCount != ProgressMonitorTask.this.task.getLogs().size()) &&
                    (ProgressMonitorTask.this.task.getRow() == ProgressMonitorTask.this.table.getSelectedRow())) {
                // Appends only the entries from the log view's current row count onward, so lines
                // already shown are not repeated; e.g. with 3 rows shown and 5 logs, entries 3 and
                // 4 are added.
                ProgressMonitorTask.this.lastRowCount = ProgressMonitorTask.this.logView.getRowCount();
                for (int i = ProgressMonitorTask.this.lastRowCount; i < ProgressMonitorTask.this.task.getLogs().size(); i++) {
                    ProgressMonitorTask.this.logView.addLog((String) ProgressMonitorTask.this.task.getLogs().get(i));
                }
                ProgressMonitorTask.this.logView.refresh();
            }
            // A finished task only counts elapsed time; updateProgress is skipped, so duration and
            // the rates stop changing.
            if (ProgressMonitorTask.this.task.isFinished()) {
                ProgressMonitorTask.this.task.setElapsed(ProgressMonitorTask.this.task.getElapsed() + 1L);
                if (!ProgressMonitorTask.this.task.isComplete()) {
                    ProgressMonitorTask.this.table.removeRow(ProgressMonitorTask.this.task.getRow());
                }
                return;
            }
            ProgressMonitorTask.this.updateProgress();
        }
    }
}
