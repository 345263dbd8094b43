/*
 * Runs compute on a single worker thread created in the constructor, stores its result, and then
 * schedules onFinished on the event dispatch thread. Callers call start once, may block in get for
 * the result, or call cancel to interrupt the worker. The worker's reference lives in a
 * ThreadHolder that is cleared when the work ends or is cancelled, which lets get stop waiting and
 * makes start do nothing afterwards.
 */
package app.ui;

import javax.swing.SwingUtilities;

public abstract class BackgroundTask {
    /**
     * Written by the worker and read by get, both under this object's lock.
     */
    private Object value;
    private Thread worker;
    protected BackgroundTask.ThreadHolder holder;

    protected synchronized Object getValue() {
        return this.value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }

    public abstract Object compute();

    /** Called on the event dispatch thread after {@link #compute()} has returned. */
    public void onFinished() {}

    /**
     * Interrupts only a thread still held; compute must react to the interrupt for the work to
     * stop early, and if it still returns, its value is stored and onFinished still runs.
     */
    public void cancel() {
        Thread thread = this.holder.getThread();
        if(thread != null) {
            thread.interrupt();
        }

        this.holder.clear();
    }

    /**
     * If the calling thread is interrupted, this returns null and restores its interrupt flag.
     * Before start() it returns null at once.
     */
    public Object get() {
        Thread thread;
        // Loops because the holder can still name a live thread after a join; once the holder is
        // cleared or the thread has ended, the stored value is returned.
        while((thread = this.holder.getThread()) != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }

        return this.getValue();
    }

    public BackgroundTask() {
        final Runnable finishTask = new Runnable() {
            public void run() {
                BackgroundTask.this.onFinished();
            }
        };
        Runnable workerTask = new Runnable() {
            public void run() {
                // The holder is cleared even when compute throws, but then invokeLater is never
                // reached, so onFinished runs only after a normal return.
                try {
                    // The value is stored before the thread ends, so a get that joined this thread
                    // sees it.
                    BackgroundTask.this.setValue(BackgroundTask.this.compute());
                } finally {
                    BackgroundTask.this.holder.clear();
                }

                SwingUtilities.invokeLater(finishTask);
            }
        };
        Thread thread = new Thread(workerTask);
        this.holder = new ThreadHolder(thread);
    }

    /**
     * Sleeps the calling thread; when used from compute, a cancel interrupts the sleep and
     * InterruptedException propagates to the caller.
     */
    public void pause(long millis) throws InterruptedException {
        this.holder.getThread();
        Thread.sleep(millis);
    }

    /**
     * Once the work has ended or cancel has run, the holder is empty and this does nothing; a
     * second call while the thread lives makes Thread.start throw IllegalThreadStateException.
     */
    public void start() {
        Thread thread = this.holder.getThread();
        if(thread != null) {
            thread.start();
        }

    }

    /**
     * Synchronized access keeps the worker's clear and other threads' reads of the reference
     * consistent.
     */
    private static class ThreadHolder {
        private Thread thread;

        ThreadHolder(Thread thread) {
            this.thread = thread;
        }

        public synchronized Thread getThread() {
            return this.thread;
        }

        public synchronized void clear() {
            this.thread = null;
        }
    }
}
