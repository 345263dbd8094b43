/*
 * Tests SiteWorker against a ForumServer started once for the class from a data file in a temp
 * folder. The tests cover logging in to PHPWind and Discuz forums, reading online hours, answering
 * a captcha through CaptchaDialog and downloading an attachment with the worker's connection. Each
 * forum is registered in the static SettingsStore.itemsByName under a name starting with "test-",
 * and stopServer removes those names.
 */
package app.worker;

import static org.junit.Assert.*;

import app.codec.HttpUtil;
import app.config.model.ForumConfig;
import app.config.model.ForumPost;
import app.download.ui.CaptchaDialog;
import app.settings.SettingsStore;
import forum.ForumServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SiteWorkerTest {
	static ForumServer server;
	static File dir;

	@BeforeClass
	public static void startServer() throws Exception {
		dir = Files.createTempDirectory("forum").toFile();
		Files.write(new File(dir, "a.txt").toPath(), "attachment".getBytes(StandardCharsets.UTF_8));
		File data = new File(dir, "users.txt");
		// There are three forums: pw on PHPWind, dz on Discuz, and cap on Discuz with a captcha.
		// bob has a security question and answer, and carol has 25 online hours. "files|." serves
		// attachments from dir itself, where a.txt was written.
		Files.write(data.toPath(), String.join("\n",
				"forum|pw|PHPWind|no", "forum|dz|Discuz|no", "forum|cap|Discuz|yes",
				"user|pw|bob|bob123|母亲的名字|王芳|12", "user|dz|carol|carol123|||25",
				"user|cap|dave|dave123|||0", "files|.").getBytes(StandardCharsets.UTF_8));
		server = new ForumServer(0, data);
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		SettingsStore.itemsByName.keySet().removeIf(name -> name.startsWith("test-"));
		server.stop();
	}

	static ForumConfig forum(String path, boolean phpwind, boolean captcha, String user, String password) {
		ForumConfig config = new ForumConfig();
		// The name joins path and user, so each combination gets its own entry, and a repeat call
		// replaces it.
		config.setForumName("test-" + path + "-" + user);
		config.setUrl("http://127.0.0.1:" + server.getPort() + "/" + path);
		config.setPhpWind(phpwind);
		config.setCaptchaRequired(captcha);
		config.setUserName(user);
		config.setPassword(password);
		SettingsStore.itemsByName.put(config.getForumName(), config);
		return config;
	}

	/** A keep-online account of that forum, logged in as PageWaitTask does it. */
	static SiteWorker logIn(ForumConfig config, String user, String password, String question, String answer) throws Exception {
		ForumPost entry = new ForumPost();
		entry.setForumName(config.getForumName());
		entry.setUserName(user);
		entry.setPassword(password);
		// Without a question the flag is off, and question and answer are empty strings.
		entry.setQuestionSet(question != null);
		entry.setQuestion(question == null ? "" : question);
		entry.setAnswer(answer == null ? "" : answer);
		SiteWorker worker = SettingsStore.getSiteWorker(entry.getForumName(), entry.getUserName());
		worker.setEntry(entry);
		worker.logIn();
		return worker;
	}

	@Test
	public void phpwindChecksPasswordAndSecurityQuestion() throws Exception {
		ForumConfig config = forum("pw", true, false, "", "");
		assertTrue(logIn(config, "bob", "bob123", "母亲的名字", "王芳").isReady());
		// With the right question but the wrong answer the server refuses, so the worker is not
		// ready.
		assertFalse(logIn(config, "bob", "bob123", "母亲的名字", "李四").isReady());
	}

	@Test
	public void discuzRefusesWrongPassword() throws Exception {
		ForumConfig config = forum("dz", false, false, "", "");
		assertFalse(logIn(config, "carol", "nope", null, null).isReady());
		assertTrue(logIn(config, "carol", "carol123", null, null).isReady());
	}

	@Test
	public void sendRequestReadsOnlineHours() throws Exception {
		ForumConfig config = forum("dz", false, false, "", "");
		SiteWorker worker = logIn(config, "carol", "carol123", null, null);
		worker.sendRequest();
		// The 25 hours come from the data file. The server prints whole hours, so the seconds
		// since login do not change it.
		assertEquals("25", worker.entry.getOnlineHours());
	}

	@Test
	public void captchaIsAnsweredThroughTheDialog() throws Exception {
		final ForumConfig config = forum("cap", false, true, "", "");
		// Polls the windows every 100 ms for a showing CaptchaDialog. On the event thread it then
		// types the server's last captcha into the dialog's first text field, clicks its first
		// button and ends. Exceptions end it quietly.
		Thread answerer = new Thread() {
			public void run() {
				try {
					while (true) {
						for (final Window w : Window.getWindows()) {
							if (w instanceof CaptchaDialog && w.isShowing()) {
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										find(w, JTextField.class).setText(server.lastCaptcha());
										find(w, JButton.class).doClick();
									}
								});
								return;
							}
						}
						Thread.sleep(100);
					}
				} catch (Exception e) {
				}
			}
		};
		answerer.start();
		assertTrue(logIn(config, "dave", "dave123", null, null).isReady());
	}

	@Test
	public void downloaderUsesTheForumUsersSession() throws Exception {
		ForumConfig config = forum("dz", false, false, "carol", "carol123");
		SiteWorker worker = SettingsStore.getSiteWorker(config.getForumName(), config.getUserName());
		File target = new File(dir, "out/a.txt");
		String url = config.getUrl() + "/attachment.php?aid=a.txt";
		HttpUtil.downloadUrl(worker.getConnection(), url, target.getPath());
		// Before logIn the session has no user, so the server answers 403 and nothing is written
		// to target.
		assertFalse(target.exists());
		worker.logIn();
		HttpUtil.downloadUrl(worker.getConnection(), url, target.getPath());
		assertEquals("attachment", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Returns the first component of that type in depth-first order, or null.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container && find((Container) child, type) != null) {
				return find((Container) child, type);
			}
		}
		return null;
	}
}
