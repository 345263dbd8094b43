/*
 * Tests the upload parts ByteArrayPart, FileStreamPart, FilePart and ProgressFilePart. Each test
 * posts them as multipart data, through the client HttpClientHolder creates, to a JDK HttpServer
 * on a free local port. It then checks the raw body the server received and the byte counts left
 * on the task. The server's handler stores each request body in received, and @Before and @After
 * give every test its own server.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.download.DownloadTask;
import app.download.HttpClientHolder;
import app.download.TaskDetail;
import app.task.TableOperations;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UploadTest {
  private HttpServer server;
  private String url;
  /**
   * Written on the server's thread and read on the test thread.
   */
  private volatile byte[] received;

  @Before
  public void start() throws Exception {
    // Port 0 takes any free port, and url is built from the port actually bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/up", ex -> {
      received = ex.getRequestBody().readAllBytes();
      // -1 means the response has no body.
      ex.sendResponseHeaders(200, -1);
      ex.close();
    });
    server.start();
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/up";
  }

  @After
  public void stop() {
    server.stop(0);
  }

  /** Posts the parts as multipart data through the program's client and gives what the server got. */
  private String send(Part... parts) throws Exception {
    PostMethod post = new PostMethod(url);
    post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
    int code = new HttpClientHolder().createHttpClient().executeMethod(post);
    post.releaseConnection();
    assertEquals(200, code);
    // ISO-8859-1 turns each byte into one char, so binary chunks compare byte for byte with
    // strings built the same way.
    return new String(received, "ISO-8859-1");
  }

  private static File file(String name, byte[] data) throws Exception {
    // A directory per file keeps the name exact, since it shows up as the part's filename.
    File f = new File(Files.createTempDirectory("upload").toFile(), name);
    Files.write(f.toPath(), data);
    return f;
  }

  @Test
  public void sendsByteArrayAndWholeFileParts() throws Exception {
    TaskDetail task = new TaskDetail();
    File f = file("f.txt", "file body".getBytes());
    String body = send(new ByteArrayPart("hello".getBytes(), "data", "a.txt"),
                       new FileStreamPart("doc", f, task));
    assertTrue(body, body.contains("name=\"data\"; filename=\"a.txt\""));
    assertTrue(body, body.contains("\r\n\r\nhello\r\n"));
    assertTrue(body, body.contains("name=\"doc\"; filename=\"f.txt\""));
    assertTrue(body, body.contains("\r\n\r\nfile body\r\n"));
    // All 9 bytes of "file body" are counted on the task.
    assertEquals(9, task.getDoneBytes());
    assertEquals(2, task.getState());
  }

  @Test
  public void sendsLastChunkOfFileAndCountsItOnTheTask() throws Exception {
    byte[] data = new byte[2500];
    for (int i = 0; i < data.length; i++) {
      // Byte values cycle through 0 to 250, so a chunk's content shows where in the file it came
      // from.
      data[i] = (byte) (i % 251);
    }
    File f = file("data.bin", data);
    TaskDetail task = new TaskDetail();
    task.setTotalBytes(2500);
    task.setDoneBytes(100);
    // 2500 bytes in 1024-byte chunks give chunks 1 to 3. Chunk 3 starts at (3 - 1) * 1024 = 2048
    // and holds 452 bytes, its filename gets ".3", and done bytes go from 100 to 552.
    String body = send(new FilePart("chunk", f.getPath(), task, 1024, 3));
    String chunk = new String(data, 2048, 452, "ISO-8859-1");
    assertTrue(body, body.contains("name=\"chunk\"; filename=\"data.bin.3\""));
    assertTrue(body.contains("\r\n\r\n" + chunk + "\r\n"));
    assertEquals(552, task.getDoneBytes());
  }

  @Test
  public void sendsChunkPastTwoGigabytes() throws Exception {
    File f = file("big.bin", new byte[0]);
    RandomAccessFile raf = new RandomAccessFile(f, "rw");
    // The file is 2^31 + 1124 bytes long, with "end" written at 2^31 + 1024.
    raf.setLength((1L << 31) + 1024 + 100);
    raf.seek((1L << 31) + 1024);
    raf.write("end".getBytes());
    raf.close();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      // Chunk 2^21 + 2 starts at (2^21 + 1) * 1024 = 2^31 + 1024, which is past Integer.MAX_VALUE,
      // so its offset only comes out right in long arithmetic. Only the last 100 bytes must be
      // sent.
      new FilePart("chunk", f.getPath(), new TaskDetail(), 1024, (1 << 21) + 2).sendData(out);
    }
    finally {
      f.delete();
    }
    assertEquals(100, out.size());
    assertEquals("end", new String(out.toByteArray(), 0, 3));
  }

  @Test
  public void filePartsPassOnWriteErrors() throws Exception {
    File f = file("data.bin", new byte[100]);
    // Every write throws, and both file parts are expected to pass the IOException on.
    OutputStream broken = new OutputStream() {
      public void write(int b) throws IOException {
        throw new IOException("连接已断开");
      }
    };
    assertThrows(IOException.class, () -> new FilePart("chunk", f.getPath(), new TaskDetail(), 1024, 1).sendData(broken));
    assertThrows(IOException.class, () -> new FileStreamPart("doc", f, new TaskDetail()).sendData(broken));
  }

  @Test
  public void reportsProgressOfFileAndGroupOncePerSecond() throws Exception {
    DownloadTask group = new DownloadTask();
    DownloadTask task = new DownloadTask();
    group.setTotalBytes(12);
    group.setRow(0);
    task.setTotalBytes(12);
    task.setRow(1);
    group.addSubTask(task);
    final List<Integer> refreshed = new ArrayList<Integer>();
    // Records the first argument of every call made on the table.
    TableOperations table = (TableOperations) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {TableOperations.class}, (proxy, method, args) -> {
          refreshed.add((Integer) args[0]);
          return null;
        });
    // Four bytes a read, the second and third a little over a second apart: two progress ticks.
    ByteArraySource source = new ByteArraySource("0123456789ab".getBytes(), "p.bin") {
      public InputStream createInputStream() {
        return new ByteArrayInputStream(data) {
          int reads;

          public synchronized int read(byte[] b, int off, int len) {
            // The first read returns at once. Each later read that still has data waits 1050 ms
            // first.
            if (reads++ > 0 && pos < count) {
              try {
                Thread.sleep(1050);
              }
              catch (InterruptedException e) {
              }
            }
            return super.read(b, off, len);
          }
        };
      }
    };
    String body = send(new ProgressFilePart("file", source, task, table, 4));
    assertTrue(body, body.contains("name=\"file\"; filename=\"p.bin\""));
    assertTrue(body, body.contains("\r\n\r\n0123456789ab\r\n"));
    assertEquals(12, task.getDoneBytes());
    assertEquals("100.0%", task.getProgressText());
    assertEquals(12, group.getDoneBytes());
    assertEquals("100.0%", group.getProgressText());
    assertTrue(task.getSpeedText(), task.getSpeedText().endsWith("B/秒"));
    assertEquals(task.getSpeedText(), group.getSpeedText());
    // There must be exactly two refreshes, both with first argument 0, the group's row, although
    // the task itself sits in row 1.
    assertEquals(java.util.Arrays.asList(0, 0), refreshed);
  }
}
