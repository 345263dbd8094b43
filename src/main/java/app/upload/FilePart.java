package app.upload;

import app.download.TaskDetail;
import app.download.file.UpdateHelper;

import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.commons.httpclient.util.EncodingUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Multipart part that sends one chunk of a file through a read-only memory map. Chunks are
 * numbered from 1.
 */
public class FilePart
    extends PartBase {

  public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
  
  public static final String CHARSET_GB2312 = "gb2312";

  public static final String TRANSFER_ENCODING_BINARY = "binary";

  /** Attachment's file name parameter. */
  protected static final String FILENAME_PARAM = "; filename=";

  /** Attachment's file name parameter in bytes. */
  private static final byte[] FILENAME_PARAM_BYTES = EncodingUtil.getAsciiBytes(
      FILENAME_PARAM);

  String fileName = null;
  String charset = null;
  private int bufferSize;
  File file;
  /**
   * The task detail.
   */
  private TaskDetail transferTask;
  long startOffset;
  long totalLength;
  int chunkLength; //文件分片
  int chunkIndex; //文件分片序号

  public FilePart(String partName, String filePath, String fileName,
                  TaskDetail transferTask, int chunkLength, int chunkIndex,
                  int bufferSize) {
    this(partName,
         filePath + File.separator + fileName, transferTask, chunkLength, chunkIndex,
         bufferSize);

  }

  public FilePart(String partName, String filePath, String fileName,
                  TaskDetail transferTask, int chunkLength, int chunkIndex) {
    this(partName,
         filePath + File.separator + fileName, transferTask, chunkLength, chunkIndex);

  }

  public FilePart(String partName, String filePath, TaskDetail transferTask,
                  int chunkLength, int chunkIndex, String fileName,
                  String charset) {
    this(partName, filePath, transferTask, chunkLength, chunkIndex);
    this.fileName = fileName;
    this.charset = charset;
  }

  public FilePart(String partName, String filePath, TaskDetail transferTask,
                  int chunkLength, int chunkIndex) {
    this(partName, filePath, transferTask, chunkLength, chunkIndex, 1024);
  }

  public FilePart(String partName, String filePath, TaskDetail transferTask,
                  int chunkLength, int chunkIndex, int bufferSize) {
    super(partName, CONTENT_TYPE_OCTET_STREAM, CHARSET_GB2312,
          TRANSFER_ENCODING_BINARY);
    this.file = new File(filePath);
    this.transferTask = transferTask;
    this.bufferSize = bufferSize;
    // Captured once here and restored at the start of every write, so writing the part again
    // restarts progress from these values.
    this.startOffset = transferTask.getDoneBytes();
    this.totalLength = transferTask.getTotalBytes();
    this.chunkIndex = chunkIndex;
    this.chunkLength = chunkLength;
  }

  /**
   * Writes the data to the given output stream.
   *
   * @param out the output stream
   * @throws IOException if an IO problem occurs
   */
  @Override
  protected void sendData(OutputStream out) throws IOException {
    transferTask.setDoneBytes(startOffset);
    transferTask.setTotalBytes(totalLength);
    if (this.lengthOfData() == 0) {
      return;
    }
    transferTask.setState(2);
    byte[] tmp = new byte[bufferSize];
    int len;

    FileChannel channel = null;
    RandomAccessFile raf = null;
    MappedByteBuffer mbb = null;
    try {
      transferTask.setStatusText("0B/秒");
      long lastTime = System.currentTimeMillis();
      raf = new RandomAccessFile(file, "r");
      channel = raf.getChannel();
      // Chunk start is (chunkIndex - 1) * chunkLength: chunk 3 of 1024 starts at byte 2048. The
      // product is long arithmetic, so offsets may pass 2^31.
      mbb = channel.map(FileChannel.MapMode.READ_ONLY,
                        (long) (chunkIndex - 1) * chunkLength, this.lengthOfData());
      // Copies in bufferSize slices. The last slice is whatever remains of the mapping.
      while ( (len = mbb.remaining()) > 0) {
        int maxCount = tmp.length > len ? len : tmp.length;
        mbb.get(tmp, 0, maxCount);
        out.write(tmp, 0, maxCount);

        // Adds to the restored startOffset, so done bytes count the whole transfer, not just this
        // chunk.
        transferTask.setDoneBytes(transferTask.getDoneBytes() + maxCount);
        // 每秒检查一次任务是否暂停
        if (System.currentTimeMillis() - lastTime >= 1000) {
          lastTime = System.currentTimeMillis();
          // Status 3 ends the copy early and leaves the rest of the chunk unwritten. It is checked
          // at most once a second.
          if (transferTask.getState() == 3) {
            break;
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      try {
        if (channel != null) {
          channel.close();
        }
        if (raf != null) {
          raf.close();
        }
        // Closing the channel does not unmap a MappedByteBuffer, so the mapping is released
        // explicitly here.
        if (mbb != null) {
          UpdateHelper.releaseCleaner(mbb);
        }
      }
      catch (Exception e) {
      }
    }
  }

  /**
   * Adds part of the Content-Disposition header to the given output stream.
   * @param out The output stream
   * @throws IOException If an IO problem occurs.
   */
  @Override
  protected void sendDispositionHeader(OutputStream out) throws IOException {
    super.sendDispositionHeader(out);
    if (this.file.getName() != null) {
      out.write(FILENAME_PARAM_BYTES);
      out.write(QUOTE_BYTES);
      String outname;
      // An explicit fileName wins. Otherwise the chunk index is appended, so chunk 2 of data.bin
      // is named data.bin.2.
      if(fileName!=null){
      	outname=fileName;
      }
      else{
      	outname = this.file.getName() + "." + this.chunkIndex;
      }
      // With a charset, getBytes may throw UnsupportedEncodingException, which is an IOException.
      if (charset == null) {
        out.write(
            EncodingUtil.getAsciiBytes(outname));
      }
      else {
        out.write(outname.getBytes(charset));
      }

      out.write(QUOTE_BYTES);
    }
  }

  @Override
  protected long lengthOfData() throws IOException {
    // Length of this chunk. Example: a 2500-byte file with chunkLength 1024 gives 3 chunks of
    // 1024, 1024 and 452 bytes.
    int currentLength = chunkLength; //分片长度
    int chunkSize = 0;
    //计算当前分片长度
    if (this.file.length() < chunkLength) {
      // A file shorter than one chunk is a single chunk of the whole file. An empty file yields 0,
      // which makes sendData skip the body.
      chunkSize = 1;
      currentLength = (int) this.file.length();
    }
    else if (this.file.length() % chunkLength == 0) {
      // The length is divided before the cast to int, so files may pass 2^31 bytes.
      chunkSize = (int) (this.file.length() / chunkLength);
    }
    else {
      chunkSize = (int) (this.file.length() / chunkLength) + 1;
    }

    if (this.chunkIndex == chunkSize && this.file.length() % chunkLength != 0) { //最后一片分片
      currentLength = (int) (this.file.length() % chunkLength);
    }

    return currentLength;
  }

}
