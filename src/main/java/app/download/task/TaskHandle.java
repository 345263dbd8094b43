/*
 * Contract for a transfer task: numeric state, URL, path, byte counts, priority and pause flag,
 * with setters for state, done bytes, target, source and label.
 */
package app.download.task;

public abstract interface TaskHandle {
    
    public abstract int getState();
    public abstract void setState(int state);
    public abstract String getUrl();
    public abstract void setTarget(String target);
    public abstract String getPath();
    public abstract long getDoneBytes();
    public abstract void setDoneBytes(long bytes);
    public abstract int getPriority();
    public abstract long getTotalBytes();
    public abstract void setSource(String source);
    public abstract void setLabel(String label);
    public abstract boolean isPaused();
}
