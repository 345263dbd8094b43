package app.upload;

import app.download.TaskDetail;

import c.c.b.a.b.a.g;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams a whole file, not one chunk. The file name can be encoded in a chosen charset, and a
 * status-3 check can stop the transfer.
 */
public class FileStreamPart
    extends c.c.b.a.b.a.b_2 {
  private c.c.b.a.b.a.e source;
  private TaskDetail transferTask;
  private int bufferSize ;
  private String charset;
  public FileStreamPart(String partName, File file,
                        TaskDetail transferTask) throws
      FileNotFoundException {
    this(partName, file, transferTask, 1024);
  }

  public FileStreamPart(String partName, File file,
                        TaskDetail transferTask, int bufferSize) throws
      FileNotFoundException {
    this(partName, file.getName(), file, transferTask, bufferSize);
  }

  public FileStreamPart(String partName, String fileName, File file,
                        TaskDetail transferTask, int bufferSize) throws
      FileNotFoundException {
    this(partName, fileName, file,null, transferTask, bufferSize);
  }

  public FileStreamPart(String partName, String fileName, File file,
                        TaskDetail transferTask) throws
      FileNotFoundException {
    // A null charset and a 1024-byte buffer are the defaults.
    this(partName, fileName, file, null,transferTask, 1024);
  }

  public FileStreamPart(String partName, String fileName, File file,String charset,
                        TaskDetail transferTask, int bufferSize) throws
      FileNotFoundException {
    super(partName, fileName, file);
    this.source = new g(fileName, file);
    this.transferTask = transferTask;
    this.bufferSize = bufferSize;
    this.charset=charset;
  }

  public FileStreamPart(String partName, String fileName, File file,String charset,
                        TaskDetail transferTask) throws
      FileNotFoundException {
    super(partName, fileName, file);
    this.source = new g(fileName, file);
    this.transferTask = transferTask;
    this.bufferSize = 1024;
    this.charset=charset;
  }

  /**
   * Does not call super.for__2. Every byte of this header comes from the writes below.
   */
  @Override
  protected void for__2(OutputStream out) throws IOException {
    out.write(b);
    out.write(d);
    out.write(c.c.b.a.a.g.a(
        this.do_()));
    out.write(d);

    String fileName = source.if_();
    if (fileName != null) {
      out.write(r);
      out.write(d);
      // A null charset takes the g.a path, which is what the charset-less constructors rely on.
      if(charset==null){
        out.write(c.c.b.a.a.g.a(fileName));
      }
      else{
        out.write(c.c.b.a.a.g.if__2(fileName,charset));
      }
      out.write(d);
    }
  }

  @Override
  protected void byte__2(OutputStream out) throws IOException {
    long doneBytes = 0; //当前文件完成字节数
    if (if__2() == 0) {
      return;
    }
    // Status is set to 2 only when there is a body to send. An empty file leaves the status
    // unchanged.
    transferTask.setState(2);
    byte[] tmp = new byte[this.bufferSize];
    int len;
    final InputStream instream = source.a();

    try {
      transferTask.setStatusText("0B/秒");
      long lastTime = System.currentTimeMillis();

      while ( (len = instream.read(tmp)) >= 0) {
        out.write(tmp, 0, len);
        doneBytes += len;
        // Updated after every read and counted from zero for this file.
        transferTask.setDoneBytes(doneBytes);
        // 显示进度
        if (System.currentTimeMillis() - lastTime >= 1000) {
          lastTime = System.currentTimeMillis();
          //任务暂停
          if (transferTask.getState() == 3) {
            break;
          }
        }
      }
    }
    catch (Exception e) {
      throw e;
    }
    finally {
      instream.close();
    }
  }
}
