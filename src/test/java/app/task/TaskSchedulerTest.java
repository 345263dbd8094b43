/*
 * Tests TaskScheduler in two ways. The first uses hand-made PausableTasks that append their names
 * to done, and checks queue order, insertion at the front and that the queue goes on after a task
 * throws. The second runs end to end: the keep-online loop of a MainFrame logs an account in to a
 * local ForumServer. The second test works on the static SettingsStore fields states, itemsByName
 * and index, and removes the entries it added.
 */
package app.task;

import static org.junit.Assert.*;

import app.cache.refresh.PageWaitTask;
import app.cache.refresh.RefreshTimer;
import app.cache.ui.MainFrame;
import app.config.model.ForumConfig;
import app.config.model.ForumPost;
import app.settings.SettingsStore;
import forum.ForumServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class TaskSchedulerTest {
	/**
	 * Tasks append here on whatever thread runs them while the test thread reads the list, hence
	 * the synchronized wrapper.
	 */
	final List<String> done = Collections.synchronizedList(new ArrayList<String>());
	final CountDownLatch started = new CountDownLatch(1);

	/**
	 * A non-null gate makes work() count down started and block until the gate opens. The name
	 * "throws" makes it throw IllegalStateException instead of recording itself.
	 */
	PausableTask task(final String name, final CountDownLatch gate) {
		return new PausableTask() {
			public void work() throws InterruptedException {
				if (gate != null) {
					started.countDown();
					gate.await();
				}
				if (name.equals("throws")) {
					throw new IllegalStateException(name);
				}
				done.add(name);
			}

			public void cleanup() {
			}
		};
	}

	/**
	 * Polls every 50 ms until check holds or millis have passed. A timeout returns quietly, and
	 * the assert after it reports the failure.
	 */
	static void waitFor(long millis, java.util.function.BooleanSupplier check) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!check.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	@Test
	public void runsInQueueOrderWithInsertedTaskFirstAndSurvivesAThrow() throws Exception {
		TaskScheduler scheduler = new TaskScheduler("test", 1);
		scheduler.start();
		CountDownLatch gate = new CountDownLatch(1);
		scheduler.addTask(task("a", gate));
		scheduler.addTask(task("throws", null));
		scheduler.addTask(task("b", null));
		// With "a" blocked inside work(), insert(0, ...) puts "retry" ahead of the still-queued
		// "throws" and "b".
		started.await();
		scheduler.insert(0, task("retry", null));
		// Nothing may be recorded after 300 ms, because no later task runs while "a" holds the
		// gate.
		Thread.sleep(300);
		assertEquals(0, done.size());
		gate.countDown();
		waitFor(3000, () -> done.size() == 3);
		// "retry" comes before "b", and "b" still runs after "throws" threw. The throwing task
		// records nothing.
		assertEquals(List.of("a", "retry", "b"), done);
	}

	/** The keep-online loop of one account on a forum stand-in, in a MainFrame as the program runs it. */
	static ForumPost run(MainFrame frame, String password, int retries) throws Exception {
		ForumPost entry = new ForumPost();
		entry.setForumName("loop");
		entry.setUserName("alice");
		entry.setPassword(password);
		entry.setChecked(true);
		entry.setRunning(true);
		entry.setRetries(retries);
		SettingsStore.states.add(entry);
		frame.forumList.refreshAll();
		// As ControlPanel's 开始选中 does it.
		SettingsStore.getSiteWorker("loop", "alice").setReady(false);
		entry.setRefreshTimer(new RefreshTimer(entry, frame.forumList, 1));
		// index counts the running accounts. good takes it from 0 to 1 and its stop brings it
		// back; bad takes it to 1 again, and the loop itself must return it to 0 when bad gives
		// up.
		SettingsStore.index++;
		frame.getScheduler("loop").addTask(new PageWaitTask(entry, frame));
		return entry;
	}

	@Test
	public void keepOnlineLoopStopsWhenDeselectedAndGivesUpAfterRetries() throws Exception {
		File data = Files.createTempFile("users", ".txt").toFile();
		// The data file holds one PHPWind forum "loop" without a captcha, and user alice with
		// password "right" and 12 online hours.
		Files.write(data.toPath(), "forum|loop|PHPWind|no\nuser|loop|alice|right|||12".getBytes(StandardCharsets.UTF_8));
		ForumServer server = new ForumServer(0, data);
		server.start();
		try {
			MainFrame frame = new MainFrame();
			frame.controlPanel.refreshIntervalField.setText("1");
			ForumConfig config = new ForumConfig();
			config.setForumName("loop");
			config.setUrl("http://127.0.0.1:" + server.getPort() + "/loop");
			SettingsStore.itemsByName.put("loop", config);
			SettingsStore.index = 0;

			final ForumPost good = run(frame, "right", 0);
			waitFor(5000, () -> good.getFormattedCounter().endsWith("02"));
			assertEquals("正在挂机", good.getStatus());
			// Hours are whole, so 12 hours plus a few seconds of online time still read 12.
			assertEquals("12", good.getOnlineHours());
			// As ControlPanel's 停止选中 does it.
			good.setRunning(false);
			good.setStatus("正在停止");
			good.getRefreshTimer().cancel();
			SettingsStore.index--;
			waitFor(3000, () -> good.getStatus().equals("已经停止"));
			assertEquals("已经停止", good.getStatus());

			// One try left: the retry goes in front, fails too, and the entry gives up its slot.
			final ForumPost bad = run(frame, "wrong", 8);
			waitFor(30000, () -> bad.getStatus().equals("挂机失败"));
			assertEquals("挂机失败", bad.getStatus());
			assertEquals(9, bad.getRetries());
			assertFalse(bad.isRunning());
			assertEquals(0, SettingsStore.index);
			frame.dispose();
			SettingsStore.states.remove(good);
			SettingsStore.states.remove(bad);
		} finally {
			SettingsStore.itemsByName.remove("loop");
			server.stop();
		}
	}
}
