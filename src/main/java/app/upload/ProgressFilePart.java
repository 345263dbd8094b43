/*
 * Streams a PartSource into a commons-httpclient multipart body and reports progress for a
 * DownloadTask and, through its parent node, for a group task. The constructors mirror the
 * superclass ones, and each stores a PartSource in its own field for sendData to read. During the
 * copy, once per second, the task's done bytes, percentage and speed are updated. The task's table
 * row is refreshed when the parent is selected, and the bytes gained since the last report are
 * added to the group task's totals.
 */
package app.upload;

import app.codec.CommonUtils;
import app.download.DownloadTask;
import app.task.TableOperations;
import app.model.TaskNode;

import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.PartSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A single part of a multipart post request.
 */
public class ProgressFilePart
    extends org.apache.commons.httpclient.methods.multipart.FilePart {
  /**
   * sendData reads only this field; the File constructors fill it with a second FilePartSource
   * over the same file.
   */
  private PartSource source;
  private DownloadTask transferTask;
  private TableOperations progressNotifier;
  private int bufferSize;

  public ProgressFilePart(String name,
                          PartSource source,
                          String contentType,
                          String charset,
                          DownloadTask transferTask,
                          TableOperations progressNotifier,
                          int bufferSize) {
    super(name, source, contentType, charset);
    this.source = source;
    this.transferTask = transferTask;
    this.progressNotifier = progressNotifier;
    this.bufferSize = bufferSize;
  }

  public ProgressFilePart(String name,
                          PartSource source,
                          DownloadTask transferTask,
                          TableOperations progressNotifier,
                          int bufferSize) {
    super(name, source);
    this.source = source;
    this.transferTask = transferTask;
    this.progressNotifier = progressNotifier;
    this.bufferSize = bufferSize;
  }

  public ProgressFilePart(String name, File file, DownloadTask transferTask,
                          TableOperations progressNotifier, int bufferSize) throws
      FileNotFoundException {
    super(name, file);
    // Kept separately because sendData reads the file through this field.
    this.source = new FilePartSource(file);
    this.transferTask = transferTask;
    this.progressNotifier = progressNotifier;
    this.bufferSize = bufferSize;
  }

  public ProgressFilePart(String name,
                          File file,
                          String contentType,
                          String charset,
                          DownloadTask transferTask,
                          TableOperations progressNotifier,
                          int bufferSize) throws FileNotFoundException {
    super(name, file, contentType, charset);
    this.source = new FilePartSource(file);
    this.transferTask = transferTask;
    this.progressNotifier = progressNotifier;
    this.bufferSize = bufferSize;
  }

  public ProgressFilePart(String name,
                          String filename, File file,
                          DownloadTask transferTask,
                          TableOperations progressNotifier,
                          int bufferSize) throws FileNotFoundException {
    super(name, filename, file);
    this.source = new FilePartSource(filename, file);
    this.transferTask = transferTask;
    this.progressNotifier = progressNotifier;
    this.bufferSize = bufferSize;

  }

  public ProgressFilePart(String name,
                          String filename, File file,
                          String contentType,
                          String charset,
                          DownloadTask transferTask,
                          TableOperations progressNotifier,
                          int bufferSize) throws FileNotFoundException {
    super(name, filename, file, contentType, charset);
    this.source = new FilePartSource(filename, file);
    this.transferTask = transferTask;
    this.progressNotifier = progressNotifier;
    this.bufferSize = bufferSize;
  }

  @Override
  protected void sendData(OutputStream out) throws IOException {
    long doneBytes = 0; //当前文件完成字节数
    if (lengthOfData() == 0) {
      return;
    }
    transferTask.setState(2);
    byte[] tmp = new byte[this.bufferSize];
    final InputStream instream = source.createInputStream();
    TaskNode parent = transferTask.getParentNode();
    DownloadTask groupTask = null;
    // The parent node serves as the group task, cast to DownloadTask.
    if (parent != null) {
      groupTask = (DownloadTask) parent;
    }

    try {
      transferTask.setSpeedText("0B/秒");
      // plustime is the copy's start time, and reportedBytes is the share of doneBytes already
      // added to the group total.
      long lastTime = 0, plustime = 0, reportedBytes = 0;
      lastTime = plustime = System.currentTimeMillis();
      int i = -1;
      while ( (i = instream.read(tmp)) >= 0) {
        out.write(tmp, 0, i);
        doneBytes += i;
        // 显示进度
        if (System.currentTimeMillis() - lastTime >= 1000) {
          lastTime = System.currentTimeMillis();
          long seconds = lastTime - plustime;
          transferTask.setDoneBytes(doneBytes);
          // Task percentage from CommonUtils.divideToFloat at scale 2, doneBytes * 100 over
          // totalBytes, so 512 of 2048 bytes gives 25.
          transferTask.setProgressText(CommonUtils.divideToFloat(
              doneBytes * 100, transferTask.getTotalBytes(), 2) + "%");
          if (seconds != 0) {
            // seconds holds milliseconds since the copy began, so this is bytes per second:
            // 3,000,000 bytes after 2000 ms gives 1,500,000. The long division runs before the
            // float conversion, so any fraction is dropped.
            float speed = doneBytes * 1000 / seconds;
            transferTask.setSpeedText(CommonUtils.formatSize(speed) + "/秒");
          }
          if (transferTask.isRunning() && parent.isSelected()) {
            // Refreshes the table through the task's row, and only while the task is running and
            // its parent node is selected.
            progressNotifier.removeRow(transferTask.getRow()); //刷新表格
          }
          //计算总进度及速度
          if (transferTask.isRunning()) {
            // Only the growth since the last report is added, so each byte of this part counts
            // once in the group total: reports at 4096 and then 6144 bytes add 4096 and then 2048.
            groupTask.setDoneBytes(groupTask.getDoneBytes() + doneBytes - reportedBytes);
            reportedBytes = doneBytes;
            groupTask.setProgressText(CommonUtils.divideToFloat(
                groupTask.getDoneBytes() * 100, groupTask.getTotalBytes(), 2) + "%");
            // The group shows this part's speed rather than a combined rate, and its row is
            // refreshed on every report.
            groupTask.setSpeedText(transferTask.getSpeedText());
            progressNotifier.removeRow(groupTask.getRow()); //刷新表格
          }
        }
      }
    }
    finally {
      // Closed on every exit, including a read or write exception.
      instream.close();
    }
  }

  private void notifyProgress(DownloadTask transferTask, DownloadTask groupTask,
                              TableOperations progressNotifier, long doneBytes,
                              int count, long seconds, TaskNode parent) {
  }
}
