/*
 * Adds one operation to the task handle contract: setting an output directory.
 */
package app.download.task;

public abstract interface ExtendedTaskHandle
  extends TaskHandle
{
  public abstract void setOutputDir(String dir);
}
