/*
 * One read-only view, the progress value, shared by DownloadTask and TaskSnapshot.
 */
package app.download;

public interface TaskInfo
{
	public abstract int getProgress();
}
