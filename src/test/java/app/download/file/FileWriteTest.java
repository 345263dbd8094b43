/*
 * Exercises how download data reaches disk. StreamFileWriter is tested for whole files with
 * renaming, resumed files, segment offsets and appends that skip bytes already on disk.
 * FileTaskHelper is tested for splitting a file into chunk subtasks, serializing tasks and merging
 * parts from a temp folder. UpdateHelper.fetchFile is tested against a local HttpServer. Each test
 * works in its own new temp folder.
 */
package app.download.file;

import static org.junit.Assert.*;

import app.codec.CommonUtils;
import app.download.DownloadTask;
import app.download.ExtendedTask;
import app.download.TaskDetail;
import app.download.TaskSnapshot;
import app.download.task.ExtendedTaskHandle;
import app.model.TaskNode;
import com.sun.net.httpserver.HttpServer;
import lib.http.RequestHandler;
import lib.http.method.UrlRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class FileWriteTest {
	File dir() throws Exception {
		return Files.createTempDirectory("fw").toFile();
	}

	static ByteArrayInputStream in(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void wholeFileTakesANumberedNameWhenTheNameIsTaken() throws Exception {
		File dir = dir();
		write(new File(dir, "a.zip"), "old");
		TaskDetail task = new TaskDetail();
		task.setFileName("a.zip");
		// a.zip already exists, so the writer saves under a(1).zip, records the new name in the
		// task and leaves the old file as it was.
		assertTrue(StreamFileWriter.writeStreamToFile(in("hello"), task, null, dir.getPath(), 2));
		assertEquals("a(1).zip", task.getFileName());
		assertEquals("hello", read(new File(dir, "a(1).zip")));
		assertEquals("old", read(new File(dir, "a.zip")));
		assertEquals(5, task.getDoneBytes());
	}

	@Test
	public void resumedTaskWritesOnAtItsDoneBytesIntoTheSameFile() throws Exception {
		File dir = dir();
		write(new File(dir, "b.txt"), "abc");
		TaskDetail task = new TaskDetail();
		task.setFileName("b.txt");
		task.setDoneBytes(3);
		// Because three bytes are already counted as done, the writer continues at offset 3 in the
		// same file instead of choosing a new name.
		assertTrue(StreamFileWriter.writeStreamToFile(in("def"), task, null, dir.getPath(), 1024));
		assertEquals("abcdef", read(new File(dir, "b.txt")));
		assertEquals(6, task.getDoneBytes());
	}

	@Test
	public void nameOutsideTheFolderIsRefused() throws Exception {
		File dir = dir();
		TaskDetail task = new TaskDetail();
		task.setFileName("../escape.txt");
		// A name that climbs out of the folder makes the call return false, and nothing is written
		// in the parent folder.
		assertFalse(StreamFileWriter.writeStreamToFile(in("x"), task, null, dir.getPath(), 1024));
		assertFalse(new File(dir.getParentFile(), "escape.txt").exists());
	}

	@Test
	public void segmentIsWrittenAtItsShareOfTheFile() throws Exception {
		File file = new File(dir(), "s.bin");
		write(file, "0123456789");
		TaskDetail task = new TaskDetail();
		task.setTotalBytes(10);
		task.setSegmentCount(2);
		// Ten bytes in two segments put segment 1 at offset 5, and with one byte already counted
		// the write starts at 6. That gives "012345" + "xyz" + "9", and segment progress becomes 1
		// + 3 = 4.
		task.setBlockSize(1, 1);
		assertTrue(StreamFileWriter.writeStreamAtOffset(in("xyz"), task, file, 1, 1024));
		assertEquals("012345xyz9", read(file));
		assertEquals(4, task.getSegmentProgress()[1]);
		assertEquals(4, task.getDoneBytes());
	}

	/**
	 * Adds setOutputDir so the test can see which name appendStreamToFile passes to its handle.
	 */
	static class Handle extends TaskDetail implements ExtendedTaskHandle {
		String outputDir;

		public void setOutputDir(String name) {
			outputDir = name;
		}
	}

	@Test
	public void appendSkipsWhatIsOnDiskAndStopsAtState3() throws Exception {
		File dir = dir();
		write(new File(dir, "c.txt"), "abc");
		Handle item = new Handle();
		// The file already holds 3 bytes, so the first 3 input bytes are skipped and only "def" is
		// appended and counted.
		assertTrue(StreamFileWriter.appendStreamToFile(in("abcdef"), item, null, "c.txt", 3, dir.getPath(), 1024));
		assertEquals("abcdef", read(new File(dir, "c.txt")));
		assertEquals("c.txt", item.outputDir);
		assertEquals(3, item.getDoneBytes());

		item.setState(3);
		// Starting from 6 on disk leaves "ghij" to copy, but with state 3 set only one 2-byte
		// chunk, "gh", lands before the copy stops.
		assertTrue(StreamFileWriter.appendStreamToFile(in("abcdefghij"), item, null, "c.txt", 6, dir.getPath(), 2));
		assertEquals("abcdefgh", read(new File(dir, "c.txt")));
	}

	@Test
	public void appendSkipsAPartialFileOf4GB() throws Exception {
		File dir = dir();
		File file = new File(dir, "big.bin");
		// An offset above 2^32 needs a long. The stream throws on any read before that position,
		// so only a skip of the full count lets the append go on.
		final long size = (1L << 32) + 3;
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength(size);
		}
		InputStream input = new InputStream() {
			long pos;

			public long skip(long n) {
				pos += n;
				return n;
			}

			public int read() throws IOException {
				if (pos < size) {
					throw new IOException("read at " + pos);
				}
				// After the skip the stream yields three 'x' bytes and then -1, so the file is
				// expected to grow to size + 3.
				return pos++ < size + 3 ? 'x' : -1;
			}
		};
		try {
			assertTrue(StreamFileWriter.appendStreamToFile(input, new Handle(), null, "big.bin", size, dir.getPath(), 1024));
			assertEquals(size + 3, file.length());
		} finally {
			file.delete();
		}
	}

	ExtendedTask splitTask(File dir) throws Exception {
		File file = new File(dir, "f.dat");
		write(file, "0123456789");
		ExtendedTask task = new ExtendedTask();
		task.setTaskId("t1");
		task.setCreator("me");
		// Ten bytes in chunks of 4 make three parts of 4, 4 and 2 bytes, named f.dat.1 to f.dat.3.
		FileTaskHelper.fillTaskFromFile(task, file, 4, "http://127.0.0.1/up", "remote");
		return task;
	}

	@Test
	public void fileIsSplitIntoChunksAndTheTaskReadsBack() throws Exception {
		ExtendedTask task = splitTask(dir());
		TaskNode[] parts = task.getChildren();
		assertEquals(3, parts.length);
		assertEquals("f.dat.3", ((DownloadTask) parts[2]).getFileName());
		assertEquals(2, ((DownloadTask) parts[2]).getTotalBytes());
		assertSame(task, parts[0].getParentNode());

		String text = FileTaskHelper.serializeTask(task);
		ExtendedTask back = FileTaskHelper.parseTask(text);
		assertEquals("t1", back.getTaskId());
		assertEquals("me", back.getCreator());
		assertEquals("remote", back.getDirectory());
		assertEquals("remote", ((DownloadTask) back.getChildren()[0]).getDirectory());
		assertEquals(10, back.getTotalBytes());
		assertEquals(2, ((DownloadTask) back.getChildren()[2]).getPriority());
		// Serializing the parsed task again has to reproduce the original text exactly.
		assertEquals(text, FileTaskHelper.serializeTask(back));

		TaskSnapshot record = FileTaskHelper.toRecord(task);
		assertEquals(text, record.getRecord());
		assertEquals("t1", record.getId());
		assertEquals("f.dat", record.getFileName());
		assertFalse(record.getChunkInfo().contains("|-|3>]"));
	}

	/** Writes "taken" under the task's name in out and makes the temp folder of its start time. */
	File takenNameAndCache(ExtendedTask task, File out, String name, String start) throws Exception {
		write(new File(out, name), "taken");
		task.setFileName(name);
		task.setDirectory(out.getPath());
		task.setStartTime(start);
		// The part cache is a folder in the user temp dir, named after the value parseDateTime
		// returns for the start time.
		File cache = new File(CommonUtils.getUserTempDir(), "" + CommonUtils.parseDateTime("yyyy-MM-dd HH:mm:ss", start));
		cache.mkdirs();
		return cache;
	}

	@Test
	public void partsAreJoinedFromTheTempFolderOfTheStartTime() throws Exception {
		File out = dir();
		ExtendedTask task = new ExtendedTask();
		File cache = takenNameAndCache(task, out, "m.txt", "2001-02-03 04:05:06");
		for (int i = 1; i <= 2; i++) {
			DownloadTask part = new DownloadTask();
			part.setFileName("m.txt." + i);
			write(new File(cache, part.getFileName()), "part" + i + ";");
			task.addSubTask(part);
		}
		// The parts are read in order from the cache folder and joined under m(1).txt because
		// m.txt is taken, and the cache folder is removed afterwards.
		assertTrue(FileTaskHelper.mergeTaskParts(task, 3));
		assertEquals("part1;part2;", read(new File(out, "m(1).txt")));
		assertFalse(cache.exists());
	}

	@Test
	public void mergeNumbersANameWithoutExtensionAndReportsAMissingPart() throws Exception {
		File out = dir();
		ExtendedTask task = new ExtendedTask();
		// The task has no subtasks, and the cache holds one part file named just "n". The merged
		// copy is numbered without an extension, as n(1).
		write(new File(takenNameAndCache(task, out, "n", "2001-02-03 04:05:07"), "n"), "part");
		assertTrue(FileTaskHelper.mergeTaskParts(task, 3));
		assertEquals("taken", read(new File(out, "n")));
		assertEquals("part", read(new File(out, "n(1)")));

		// The first merge used up that part, so the second merge reports failure.
		assertFalse(FileTaskHelper.mergeTaskParts(task, 3));
	}

	@Test
	public void fetchFileWritesTheServedFileWithItsSizeAndName() throws Exception {
		final byte[] body = "attachment body".getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		try {
			File dir = dir();
			write(new File(dir, "x.bin"), "old");
			TaskDetail task = new TaskDetail();
			task.setFileName("x.bin");
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/x.bin";
			// The taken name x.bin becomes x(1).bin, and the task's total bytes comes from the
			// length the server sent.
			assertTrue(UpdateHelper.fetchFile(new RequestHandler(), new UrlRequest(url), task, null, dir.getPath(), 0));
			assertEquals("x(1).bin", task.getFileName());
			assertEquals(body.length, task.getTotalBytes());
			assertEquals("attachment body", read(new File(dir, "x(1).bin")));

			TaskDetail missing = new TaskDetail();
			missing.setFileName("y.bin");
			server.createContext("/none/", exchange -> {
				// A 404 with length -1 sends no body, so fetchFile returns false and creates no
				// file.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			});
			url = "http://127.0.0.1:" + server.getAddress().getPort() + "/none/y.bin";
			assertFalse(UpdateHelper.fetchFile(new RequestHandler(), new UrlRequest(url), missing, null, dir.getPath(), 0));
			assertFalse(new File(dir, "y.bin").exists());
		} finally {
			server.stop(0);
		}
	}
}
