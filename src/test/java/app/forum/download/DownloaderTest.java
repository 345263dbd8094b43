/*
 * Drives the real ForumApp window end to end against two local servers. One is a ForumServer; the
 * other is an HttpServer that serves a 100 KB file slowly. start launches ForumApp.main, finds its
 * frame and registers three forum configs in SettingsStore.itemsByName. Tests click toolbar and
 * dialog buttons on the event thread, then poll with waitFor for windows, option panes and table
 * rows, because downloads and modal dialogs run asynchronously. The window, the forum configs and
 * TaskRegistry's config are static and shared across tests. So a save folder or 同时下载任务数 set by one
 * test is still in force in the next.
 */
package app.forum.download;

import static org.junit.Assert.*;

import app.config.model.ForumConfig;
import app.download.TaskDetail;
import app.download.TaskRegistry;
import app.download.ui.CaptchaDialog;
import app.download.ui.ConfigPanel;
import app.download.ui.LogView;
import app.settings.SettingsStore;

import com.sun.net.httpserver.HttpServer;
import forum.ForumServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The downloader as a user meets it: its window, and 新建 through NewDownloadDialog against the
 * forum stand-in server.
 */
public class DownloaderTest {
	/**
	 * Set once in start to the showing ForumApp frame that main opened.
	 */
	static ForumApp app;
	static ForumServer server;
	/** A forum whose attachment comes 1 KB every 30 ms, so a download can be caught running. */
	static HttpServer slow;
	/**
	 * Filled from a seeded Random, so the expected bytes are the same on every run and can be
	 * compared whole.
	 */
	static final byte[] BIG = new byte[100 * 1024];

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server take any free port, read back later through getPort.
		server = new ForumServer(0, new File("stubs/forum/users.txt"));
		server.start();
		new Random(1).nextBytes(BIG);
		slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A pool lets several sleeping downloads be served at once. Without it, handlers run on
		// the server's dispatch thread, and one slow transfer would hold up every other request,
		// logins included.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/slow/", ex -> {
			// login.php gets a short success page sent with length 0, which means chunked encoding
			// of unknown length. Any other path gets BIG with its exact length.
			boolean login = ex.getRequestURI().getPath().endsWith("login.php");
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(200, login ? 0 : BIG.length);
			// Write errors, such as a client closing the connection partway through, are
			// swallowed, so the handler just ends.
			try (OutputStream out = ex.getResponseBody()) {
				if (login) out.write("您已经顺利登录".getBytes("UTF-8"));
				// !login skips the loop for login pages. 100 chunks of 1 KB with 30 ms pauses make
				// a download last about three seconds.
				for (int i = 0; !login && i < BIG.length; i += 1024) {
					out.write(BIG, i, 1024);
					out.flush();
					Thread.sleep(30);
				}
			} catch (Exception e) {
			}
		});
		slow.start();
		// main opens the window on its own, so the frame is found afterwards among all frames by
		// type and visibility.
		ForumApp.main(new String[0]);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof ForumApp && f.isShowing()) app = (ForumApp) f;
		}
		assertNotNull("ForumApp window", app);
		// Three forums: pw and slow are phpwind-style and log in as alice. dz is discuz-style,
		// logs in as carol and needs a captcha.
		forum("pw", server.getPort() + "/phpwind", true, "alice", "alice123");
		forum("dz", server.getPort() + "/discuz", false, "carol", "carol123").setCaptchaRequired(true);
		forum("slow", slow.getAddress().getPort() + "/slow", true, "alice", "alice123");
	}

	static ForumConfig forum(String name, String address, boolean phpwind, String user, String password) {
		ForumConfig forum = new ForumConfig();
		forum.setForumName(name);
		forum.setUrl("http://127.0.0.1:" + address);
		forum.setPhpWind(phpwind);
		forum.setUserName(user);
		forum.setPassword(password);
		SettingsStore.itemsByName.put(name, forum);
		return forum;
	}

	@AfterClass
	public static void stop() throws Exception {
		// invokeAndWait makes the class finish only after the window is disposed on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> app.dispose());
		server.stop();
		slow.stop(0);
	}

	/**
	 * Depth-first walk that adds a match before searching its children. Index-based picks such as
	 * get(0) or get(1) rely on this order.
	 */
	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(find((Container) k, type));
		}
		return found;
	}

	/**
	 * First button anywhere under c with exactly this text, or null.
	 */
	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) return b;
		}
		return null;
	}

	/**
	 * Polls up to 300 times at 100 ms, about 30 seconds. Any non-null value other than
	 * Boolean.FALSE counts as found, so one helper serves both boolean conditions and lookups that
	 * return an object. fail throws, so the final null is never returned.
	 */
	static <T> T waitFor(Callable<T> found) throws Exception {
		for (int i = 0; i < 300; i++) {
			T t = found.call();
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			Thread.sleep(100);
		}
		fail("timed out");
		return null;
	}

	static Window showing(Class type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) return w;
		}
		return null;
	}

	/**
	 * Scans a toArray snapshot rather than the live list, which download threads may change while
	 * rows move between lists.
	 */
	static TaskDetail withUrl(List tasks, String url) {
		for (Object task : tasks.toArray()) {
			if (((TaskDetail) task).getUrl().equals(url)) return (TaskDetail) task;
		}
		return null;
	}

	/**
	 * The first showing window holding a JOptionPane; the pane itself is returned so its message
	 * can be read and its value set.
	 */
	static JOptionPane optionPane() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && !find(w, JOptionPane.class).isEmpty()) return find(w, JOptionPane.class).get(0);
		}
		return null;
	}

	/** Opens 新建 from the toolbar, types the links and presses 确定; gives the dialog. */
	static NewDownloadDialog newDownload(String links, String rename) throws Exception {
		// 开始 queues the task to start at once; 暂停 queues it paused.
		return newDownload(links, rename, "开始");
	}

	static NewDownloadDialog newDownload(String links, String rename, String option) throws Exception {
		// invokeLater, because 新建 opens a modal dialog, and invokeAndWait would block until that
		// dialog closed.
		SwingUtilities.invokeLater(() -> button(app.toolbar, "新建").doClick());
		final NewDownloadDialog dialog = (NewDownloadDialog) waitFor(() -> showing(NewDownloadDialog.class));
		// Filling fields and picking the option do not block, so they can run with invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			find(dialog.getContentPane(), JTextArea.class).get(0).setText(links);
			dialog.renameField.setText(rename);
			button(dialog.getContentPane(), option).doClick();
		});
		// 确定 may raise a modal error pane, so it is posted and not waited on.
		SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "确定").doClick());
		return dialog;
	}

	@Test
	public void windowShowsItsParts() throws Exception {
		assertNotNull(button(app.toolbar, "新建"));
		assertNotNull(button(app.toolbar, "设置"));
		// Rows 1 to 3 of the tree are the three lists; each row picks which table is shown.
		assertEquals("正在下载", app.tree.getPathForRow(1).getLastPathComponent().toString());
		assertEquals("已下载", app.tree.getPathForRow(2).getLastPathComponent().toString());
		assertEquals("回收站", app.tree.getPathForRow(3).getLastPathComponent().toString());
		assertTrue(app.downloading.isShowing());
		assertEquals(1, find(app.getContentPane(), LogView.class).size());
		// choosing 已下载 shows that list
		SwingUtilities.invokeAndWait(() -> app.tree.setSelectionRow(2));
		assertTrue(app.downloaded.isShowing());
		assertFalse(app.downloading.isShowing());
		// Selecting 正在下载 again leaves the window as later tests expect to find it.
		SwingUtilities.invokeAndWait(() -> app.tree.setSelectionRow(1));
	}

	@Test
	public void newDownloadLandsInFolderAndMovesToDownloaded() throws Exception {
		File folder = Files.createTempDirectory("forumdl").toFile();
		// a file of that name is already there, so the download gets a numbered name
		Files.write(new File(folder, "sample.txt").toPath(), "old".getBytes());
		TaskRegistry.getConfig().addSavePath(folder.getPath());
		TaskRegistry.getConfig().setDefaultSavePath(folder.getPath());

		String link = "http://127.0.0.1:" + server.getPort() + "/phpwind/job.php?action=download&aid=sample.txt";
		String missing = link.replace("sample.txt", "missing.zip");
		// Links are separated by newlines; the second link names a file the server does not have.
		NewDownloadDialog dialog = newDownload(link + "\n" + missing, "");
		waitFor(() -> !dialog.isShowing());
		final TaskDetail task = waitFor(() -> withUrl(app.downloaded.getRows(), link));
		// the missing file fails after its retries and stays under 正在下载
		final TaskDetail failed = withUrl(app.downloading.getRows(), missing);
		// State 5 is reached only after the retries are used up, nine of them as asserted below.
		waitFor(() -> failed.getState() == 5);
		assertEquals(9, failed.getRetries());
		assertTrue(app.downloading.getRows().contains(failed));
		// The existing sample.txt makes the new file take the name sample(1).txt. The old file
		// keeps its content, as the next asserts check.
		File got = new File(folder, "sample(1).txt");
		assertArrayEquals(Files.readAllBytes(new File("stubs/forum/files/sample.txt").toPath()), Files.readAllBytes(got.toPath()));
		assertEquals("old", new String(Files.readAllBytes(new File(folder, "sample.txt").toPath())));
		assertEquals("pw", task.getForumName());
		// the chosen path is remembered for the next dialog
		assertEquals(folder.getPath(), TaskRegistry.getConfig().getDefaultSavePath());
	}

	@Test
	public void unknownForumLinkGivesErrorAndQueuesNothing() throws Exception {
		final int before = app.downloading.getRows().size();
		// Port 1 with path /other matches no configured forum.
		final NewDownloadDialog dialog = newDownload("http://127.0.0.1:1/other/attachment.php?aid=1", "");
		final JOptionPane pane = waitFor(() -> optionPane());
		assertEquals("http://127.0.0.1:1/other/attachment.php?aid=1下载链接有错误或未配置该论坛的用户密码！", pane.getMessage());
		// Setting the pane's value closes it, which lets the blocked 确定 click return.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		// no task was made, so the dialog stays open for the links to be mended
		waitFor(() -> !pane.isShowing());
		assertTrue(dialog.isShowing());
		assertEquals(before, app.downloading.getRows().size());
		SwingUtilities.invokeAndWait(() -> button(dialog.getContentPane(), "取消").doClick());
	}

	@Test
	public void settingsKeepDialogOpenUntilDownloadSettingsAreValid() throws Exception {
		SwingUtilities.invokeLater(() -> button(app.toolbar, "设置").doClick());
		final SettingsDialog dialog = (SettingsDialog) waitFor(() -> showing(SettingsDialog.class));
		final List<JTextField> fields = find(find(dialog, ConfigPanel.class).get(0), JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText(System.getProperty("java.io.tmpdir"));
			// Field 0 is the save folder and field 1 is the thread count; 0 lies outside the
			// allowed 1 to 10.
			fields.get(1).setText("0");
		});
		SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "确定").doClick());
		final JOptionPane pane = waitFor(() -> optionPane());
		assertEquals("同时下载任务数应为1到10之间的整数！", pane.getMessage());
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> !pane.isShowing());
		assertTrue(dialog.isShowing());
		SwingUtilities.invokeAndWait(() -> fields.get(1).setText("3"));
		SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "确定").doClick());
		waitFor(() -> !dialog.isShowing());
		// The value stays saved for the tests that follow.
		assertEquals(3, TaskRegistry.getConfig().getMaxThreads());
	}

	@Test
	public void pausedTaskIsDeletedRestoredAndStartedFromToolbar() throws Exception {
		File folder = Files.createTempDirectory("forumdl").toFile();
		TaskRegistry.getConfig().addSavePath(folder.getPath());
		TaskRegistry.getConfig().setDefaultSavePath(folder.getPath());
		String link = "http://127.0.0.1:" + server.getPort() + "/phpwind/job.php?aid=sample.txt&action=download";
		// The task is saved as renamed.txt and queued paused, in state 3.
		final NewDownloadDialog dialog = newDownload(link, "renamed.txt", "暂停");
		waitFor(() -> !dialog.isShowing());
		// A new task is added as the last row of 正在下载.
		final TaskDetail task = (TaskDetail) app.downloading.getItemAt(app.downloading.getRows().size() - 1);
		assertEquals(3, task.getState());

		final int row = task.getRow();
		SwingUtilities.invokeAndWait(() -> app.downloading.setRowSelectionInterval(row, row));
		// For a paused row, 开始 is enabled and 暂停 is not.
		assertTrue(button(app.toolbar, "开始").isEnabled());
		assertFalse(button(app.toolbar, "暂停").isEnabled());
		// 删除 moves the task to 回收站; all of these steps run on the event thread, one after another.
		SwingUtilities.invokeAndWait(() -> button(app.toolbar, "删除").doClick());
		assertFalse(app.downloading.getRows().contains(task));
		SwingUtilities.invokeAndWait(() -> {
			app.tree.setSelectionRow(3);
			app.recycled.setRowSelectionInterval(0, 0);
			button(app.toolbar, "还原").doClick();
			app.tree.setSelectionRow(1);
		});
		assertEquals(0, app.recycled.getRows().size());
		// The row is read again after 还原, since restoring puts the task back at a row that may
		// differ from the old one.
		final int back = task.getRow();
		SwingUtilities.invokeAndWait(() -> {
			app.downloading.setRowSelectionInterval(back, back);
			button(app.toolbar, "开始").doClick();
		});
		waitFor(() -> app.downloaded.getRows().contains(task));
		assertTrue(new File(folder, "renamed.txt").isFile());
	}

	/** Saves a new folder and 同时下载任务数 in 设置; gives the folder. */
	static File settings(int threads) throws Exception {
		final File folder = Files.createTempDirectory("forumdl").toFile();
		// 设置 opens a modal dialog, so the click is posted; valid values then close it without a
		// pane, so 确定 can run inside invokeAndWait.
		SwingUtilities.invokeLater(() -> button(app.toolbar, "设置").doClick());
		final SettingsDialog dialog = (SettingsDialog) waitFor(() -> showing(SettingsDialog.class));
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> fields = find(find(dialog, ConfigPanel.class).get(0), JTextField.class);
			fields.get(0).setText(folder.getPath());
			fields.get(1).setText("" + threads);
			button(dialog.getContentPane(), "确定").doClick();
		});
		waitFor(() -> !dialog.isShowing());
		return folder;
	}

	/**
	 * Selecting the row and clicking in one event-thread step makes the toolbar act on that task.
	 */
	static void press(TaskDetail task, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			app.downloading.setRowSelectionInterval(task.getRow(), task.getRow());
			button(app.toolbar, text).doClick();
		});
	}

	@Test
	public void tasksOfOneForumStartedTogetherLogInOnce() throws Exception {
		// Three at once, so the three tasks below start together.
		settings(3);
		// The n parameter makes three distinct tasks for the same file on the captcha forum dz.
		final String link = "http://127.0.0.1:" + server.getPort() + "/discuz/attachment.php?aid=sample.txt&n=";
		newDownload(link + 1 + "\n" + link + 2 + "\n" + link + 3, "");
		final int[] asked = { 0 };
		// Each pass answers any captcha dialog with the code the server last issued and counts it.
		// The poll ends once all three links are in 已下载.
		waitFor(() -> {
			final Window captcha = showing(CaptchaDialog.class);
			if (captcha != null) {
				asked[0]++;
				SwingUtilities.invokeAndWait(() -> {
					find(captcha, JTextField.class).get(0).setText(server.lastCaptcha());
					button(captcha, "确定").doClick();
				});
			}
			return withUrl(app.downloaded.getRows(), link + 1) != null && withUrl(app.downloaded.getRows(), link + 2) != null
					&& withUrl(app.downloaded.getRows(), link + 3) != null;
		});
		// Exactly one captcha shows that the three tasks shared a single login.
		assertEquals(1, asked[0]);
	}

	@Test
	public void startAfterPauseShowsProgressAndWritesOneFileAndThreadsApplyToUsedForum() throws Exception {
		// One task at a time, saved into a fresh and empty folder.
		File folder = settings(1);
		final String link = "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow/job.php?action=download&aid=";
		newDownload(link + "big.bin", "");
		final TaskDetail task = waitFor(() -> withUrl(app.downloading.getRows(), link + "big.bin"));
		// Non-empty progress means bytes are flowing; the three-second transfer leaves time to
		// pause it mid-way.
		waitFor(() -> !task.getProgressText().equals(""));
		press(task, "暂停");
		// The task reports finished once the pause has stopped it.
		waitFor(() -> task.isFinished());
		final String progress = task.getProgressText(), speed = task.getStatusText();
		press(task, "开始");
		// progress and speed go on again
		waitFor(() -> !progress.equals(task.getProgressText()) && !speed.equals(task.getStatusText()));
		waitFor(() -> app.downloaded.getRows().contains(task));
		// the second attempt wrote over the file of the first
		assertArrayEquals(new String[] { "big.bin" }, folder.list());
		assertArrayEquals(BIG, Files.readAllBytes(new File(folder, "big.bin").toPath()));
		// 同时下载任务数 changed to 3 applies to this forum too
		settings(3);
		newDownload(link + "a.bin\n" + link + "b.bin", "");
		final TaskDetail a = waitFor(() -> withUrl(app.downloading.getRows(), link + "a.bin"));
		final TaskDetail b = waitFor(() -> withUrl(app.downloading.getRows(), link + "b.bin"));
		// State 2 on both at once shows the limit of 3 now applies to the slow forum.
		waitFor(() -> a.getState() == 2 && b.getState() == 2);
	}
}
