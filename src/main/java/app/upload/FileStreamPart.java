/*
 * Streams a file into a commons-httpclient multipart body while recording progress on a
 * TaskDetail. Constructors that take no buffer size use 1024 bytes, and those that take no charset
 * pass null; each builds a FilePartSource under the given name or the file's own name.
 * sendDispositionHeader writes the whole header so the file name can be encoded in that charset.
 * sendData copies the file one buffer at a time and stops once the task state reads 3.
 */
package app.upload;

import app.download.TaskDetail;

import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.util.EncodingUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreamPart
    extends org.apache.commons.httpclient.methods.multipart.FilePart {
  /**
   * Kept apart from the superclass so that the header and sendData read the same FilePartSource.
   */
  private PartSource source;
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
    this(partName, fileName, file, null,transferTask, 1024);
  }

  public FileStreamPart(String partName, String fileName, File file,String charset,
                        TaskDetail transferTask, int bufferSize) throws
      FileNotFoundException {
    super(partName, fileName, file);
    this.source = new FilePartSource(fileName, file);
    this.transferTask = transferTask;
    this.bufferSize = bufferSize;
    this.charset=charset;
  }

  public FileStreamPart(String partName, String fileName, File file,String charset,
                        TaskDetail transferTask) throws
      FileNotFoundException {
    super(partName, fileName, file);
    this.source = new FilePartSource(fileName, file);
    this.transferTask = transferTask;
    this.bufferSize = 1024;
    this.charset=charset;
  }

  /**
   * Does not call super.sendDispositionHeader. Every byte of this header comes from the writes below.
   */
  @Override
  protected void sendDispositionHeader(OutputStream out) throws IOException {
    out.write(CONTENT_DISPOSITION_BYTES);
    out.write(QUOTE_BYTES);
    out.write(EncodingUtil.getAsciiBytes(
        this.getName()));
    out.write(QUOTE_BYTES);

    String fileName = source.getFileName();
    if (fileName != null) {
      out.write(EncodingUtil.getAsciiBytes(FILE_NAME));
      out.write(QUOTE_BYTES);
      // A null charset takes the getAsciiBytes path, which is what the charset-less constructors rely on.
      if(charset==null){
        out.write(EncodingUtil.getAsciiBytes(fileName));
      }
      else{
        // With a charset, the name is encoded in it, so names outside ASCII can be sent in that
        // encoding.
        out.write(EncodingUtil.getBytes(fileName,charset));
      }
      out.write(QUOTE_BYTES);
    }
  }

  @Override
  protected void sendData(OutputStream out) throws IOException {
    long doneBytes = 0; //当前文件完成字节数
    // An empty file sends no body and leaves the task state unchanged.
    if (lengthOfData() == 0) {
      return;
    }
    // State 2 is set before the copy starts, and the loop treats state 3 as a request to stop.
    transferTask.setState(2);
    byte[] tmp = new byte[this.bufferSize];
    int len;
    final InputStream instream = source.createInputStream();

    try {
      transferTask.setStatusText("0B/秒");
      long lastTime = System.currentTimeMillis();

      while ( (len = instream.read(tmp)) >= 0) {
        out.write(tmp, 0, len);
        // doneBytes counts this part's bytes from zero, so the task's done count is overwritten
        // rather than added to; after three 1024-byte reads it holds 3072.
        doneBytes += len;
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
      // The stream is closed on every exit, including the early break and any exception.
      instream.close();
    }
  }
}
