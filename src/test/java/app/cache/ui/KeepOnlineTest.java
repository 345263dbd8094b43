/*
 * Drives the real MainFrame and its settings dialogs on the Swing event thread and checks the UI
 * against the static SettingsStore. start() rebuilds the saved state before every test: it deletes
 * the three settings files, saves one forum "pw" whose URL points at a closed local port, saves
 * accounts tom, ann and bob, resets index, refresh interval and auto start, and then builds a new
 * frame. Modal message boxes block the event thread, so message() runs a polling thread that reads
 * each box's text and answers it. get() reads private dialog fields by reflection. The last test
 * runs ExitMain in a child JVM with the same user.home, so that a fresh frame can reread what was
 * saved at exit.
 */
package app.cache.ui;

import static org.junit.Assert.*;

import app.cache.launcher.Launcher;
import app.config.model.ForumConfig;
import app.config.model.ForumPost;
import app.download.file.UpdateHelper;
import app.forum.download.SettingsDialog;
import app.settings.SettingsStore;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KeepOnlineTest {
  /**
   * Every settings file is deleted and reread under this folder, and the child JVM is given the
   * same value through -Duser.home.
   */
  static final String HOME = System.getProperty("user.home");
  MainFrame frame;

  /**
   * Lets a lambda throw checked exceptions so that edt() can wrap them.
   */
  interface Step { void run() throws Exception; }

  /**
   * invokeAndWait blocks until the step has finished, and it reports the rethrown RuntimeException
   * as an InvocationTargetException, so a failing step fails the calling test.
   */
  static void edt(final Step step) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      try { step.run(); } catch (Exception e) { throw new RuntimeException(e); }
    });
  }

  /** Runs the step on the event thread, answers OK/YES to the JOptionPane it shows, gives its message. */
  static String message(Step step) throws Exception {
    // A one-element array lets the polling lambda hand the message back, and a non-null entry also
    // ends the polling loop.
    final String[] seen = new String[1];
    // The modal box blocks the event thread inside the step, so only a separate thread can find it
    // and answer it.
    Thread closer = new Thread(() -> {
      while (seen[0] == null) {
        for (Window w : Window.getWindows()) {
          // Only showing windows are searched, so dialogs that were closed earlier are skipped.
          JOptionPane pane = w.isShowing() ? pane(w) : null;
          if (pane == null) continue;
          seen[0] = String.valueOf(pane.getMessage());
          // Setting a value on the pane closes the dialog that shows it. YES_OPTION and OK_OPTION
          // are both 0, so the same answer confirms both yes/no questions and plain notices.
          SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
        }
        // When the step shows no box, the interrupt sent after edt() returns ends the loop here
        // and leaves seen[0] null, which is the case that assertNull(message(...)) checks.
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    closer.start();
    edt(step);
    closer.interrupt();
    closer.join();
    return seen[0];
  }

  /**
   * Depth-first search that returns the first JOptionPane under c, or null if there is none.
   */
  static JOptionPane pane(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JOptionPane) return (JOptionPane) k;
      if (k instanceof Container && pane((Container) k) != null) return pane((Container) k);
    }
    return null;
  }

  /**
   * Walks up the superclasses until one of them declares the field. A name that no class declares
   * reaches a null class after Object, and the lookup then throws NullPointerException.
   */
  static Object get(Object o, String name) throws Exception {
    for (Class c = o.getClass(); ; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        // Needed because the dialogs keep their buttons and panels in private fields.
        f.setAccessible(true);
        return f.get(o);
      } catch (NoSuchFieldException e) {
      }
    }
  }

  /**
   * doClick runs the button's action listeners on the calling thread, so callers wrap it in edt()
   * or message().
   */
  static void click(Object owner, String button) throws Exception {
    ((AbstractButton) get(owner, button)).doClick();
  }

  @Before
  public void start() throws Exception {
    // Removing the files means each test starts from only what start() saves below.
    for (String f : new String[] {SettingsStore.FORUM_FILE, SettingsStore.ACCOUNT_FILE, SettingsStore.STATE_FILE}) {
      new File(HOME, f).delete();
    }
    int port;
    // Binding port 0 finds a free port, and the socket is closed again, so connections to the
    // forum URL are refused.
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    SettingsStore.itemsByName.clear();
    ForumConfig forum = new ForumConfig();
    forum.setForumName("pw");
    forum.setUrl("http://127.0.0.1:" + port + "/phpwind");
    SettingsStore.itemsByName.put("pw", forum);
    SettingsStore.saveConfig();
    SettingsStore.items.clear();
    for (String user : new String[] {"tom", "ann", "bob"}) {
      ForumPost a = new ForumPost();
      a.setForumName("pw");
      a.setUserName(user);
      a.setPassword("x");
      SettingsStore.items.add(a);
    }
    SettingsStore.saveItems();
    // These statics are shared with MainFrame and with earlier tests, so they are set again before
    // each frame is built.
    SettingsStore.index = 0;
    SettingsStore.refreshInterval = "60";
    SettingsStore.autoStart = false;
    edt(() -> frame = new MainFrame());
  }

  @After
  public void stop() throws Exception {
    // Stopping every account before dispose keeps running accounts from carrying over into the
    // next test.
    edt(() -> { frame.controlPanel.stopAllButton.doClick(); frame.dispose(); });
    SettingsStore.index = 0;
  }

  @Test
  public void windowShowsItsPartsAndClosingHidesIt() throws Exception {
    assertTrue(frame.getTitle().startsWith("论坛专用挂机工具正式版 V3.2(未注册)"));
    Container pane = frame.getContentPane();
    // The downloader, the table, the control panel and the status panel all sit in the same
    // content pane, and the table is wrapped two containers deep.
    assertSame(pane, UpdateHelper.downloader.getParent());
    assertSame(pane, frame.forumList.getParent().getParent().getParent());
    assertSame(pane, frame.controlPanel.getParent());
    assertSame(pane, frame.statusPanel.getParent());
    String[] names = {"序号", "选择", "用户名", "论坛", "在线时间", "挂机时间", "挂机状态"};
    for (int i = 0; i < names.length; i++) assertEquals(names[i], frame.forumList.getColumnName(i));
    // Column 2 holds the user name, and row 2 is the third saved account, bob.
    assertEquals("bob", frame.forumList.getValueAt(2, 2));
    javax.swing.text.Document notice = frame.statusPanel.infoPane.getDocument();
    // Polls for up to 100 × 100 ms = 10 s until the version-check failure notice appears. The
    // check runs in the background and cannot reach any server.
    for (int i = 0; i < 100 && !notice.getText(0, notice.getLength()).contains("获取最新版本信息失败"); i++) Thread.sleep(100);
    assertTrue(notice.getText(0, notice.getLength()).contains("获取最新版本信息失败"));
    edt(() -> {
      frame.setVisible(true);
      // Sends the title-bar close event directly. The frame is expected to be hidden afterwards.
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    });
    assertFalse(frame.isVisible());
  }

  @Test
  public void forumsAreAddedCheckedAndDeleted() throws Exception {
    // The dialog is constructed but never shown, so its buttons can be clicked without blocking.
    final SettingsDialog d = new SettingsDialog(frame, true);
    final Object info = get(d, "infoPanel");
    Step save = () -> click(d, "saveButton");
    click(d, "addButton");
    // Saving right after add, with an empty name, shows the forum-name prompt.
    assertEquals("请输入论坛名称！", message(save));
    ((JTextField) get(info, "forumNameField")).setText("dz");
    ((JTextField) get(info, "forumUrlField")).setText("127.0.0.1:1/discuz/index.php");
    ((JTextField) get(info, "userField")).setText("tom");
    ((JTextField) get(info, "passwordField")).setText("x");
    click(info, "discuzButton");
    assertNull(message(save));
    SettingsStore.loadConfig(false);
    assertEquals("http://127.0.0.1:1/discuz", SettingsStore.itemsByName.get("dz").getUrl());
    // The discuz choice made through discuzButton is stored, so the forum is not PhpWind.
    assertFalse(SettingsStore.itemsByName.get("dz").isPhpWind());
    assertEquals("dz", ((JList) get(d, "forumList")).getSelectedValue());
    // The confirm message names the selected forum, and the YES answer from message() goes through
    // with the deletion.
    assertEquals("确定要删除dz论坛配置吗？", message(() -> click(d, "deleteButton")));
    assertFalse(SettingsStore.itemsByName.containsKey("dz"));
  }

  @Test
  public void accountsAreEditedInTheStoreAndTheTable() throws Exception {
    // The ConfigPanel is the first component of the dialog's content pane.
    final ConfigPanel cp = (ConfigPanel) new UserSettingsDialog(frame).getContentPane().getComponent(0);
    final AccountFormPanel form = cp.formPanel;
    Step save = () -> cp.buttonPanel.saveButton.doClick();
    assertEquals("pw", form.forumChooser.getItemAt(0));
    // Selecting entry 1 loads ann into the form.
    edt(() -> cp.serverList.setSelectedIndex(1));
    assertEquals("ann", form.userField.getText());
    form.userField.setText("ann2");
    assertNull(message(save));
    assertEquals("ann2", SettingsStore.items.get(1).getUserName());
    // List entries read forum-user, so the renamed entry becomes pw-ann2.
    assertEquals("pw-ann2", cp.serverList.getSelectedValue());
    edt(() -> cp.buttonPanel.addButton.doClick());
    // Leaving the blank entry drops it, so a second 添加 saves at the index items gives it.
    edt(() -> { cp.serverList.setSelectedIndex(0); cp.buttonPanel.addButton.doClick(); });
    // Validation checks the user first and the forum second, so each message appears only after
    // the earlier field is filled in.
    assertEquals("请输入论坛用户！", message(save));
    form.userField.setText("dan");
    form.passwordField.setText("x");
    assertEquals("请选择所属论坛！", message(save));
    form.forumChooser.setSelectedIndex(0);
    assertNull(message(save));
    edt(() -> cp.serverList.setSelectedIndex(0));
    // Deletes pw-tom, leaving ann2, bob and dan.
    assertEquals("确定要删除pw-tom配置吗？", message(() -> cp.buttonPanel.deleteButton.doClick()));
    // Closing the dialog refreshes the main table, which is expected to show three rows with dan
    // last.
    edt(() -> { cp.serverList.setSelectedIndex(0); cp.buttonPanel.closeButton.doClick(); });
    assertEquals(3, frame.forumList.getRowCount());
    assertEquals("dan", frame.forumList.getValueAt(2, 2));
    // Reloading confirms that the saved order matches the table.
    SettingsStore.loadItems();
    assertArrayEquals(new String[] {"pw-ann2", "pw-bob", "pw-dan"}, SettingsStore.getItemNames());
  }

  /**
   * Polls up to 100 times, 50 ms apart (about 5 s), for a showing window of the type, and returns
   * the first one found. Modal dialogs are opened with invokeLater, so this is the only way to get
   * hold of them.
   */
  static <T extends Window> T showing(Class<T> type) throws Exception {
    for (int i = 0; i < 100; i++, Thread.sleep(50)) {
      for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return type.cast(w);
    }
    throw new AssertionError(type.getName() + " is not shown");
  }

  @Test
  public void savingKeepsARunningAccountAndTheTitleBarClosesLikeClose() throws Exception {
    // states holds the ForumPost objects behind the table rows, and entry 1 is ann.
    final ForumPost ann = SettingsStore.states.get(1);
    edt(() -> {
      // Column 1 is the check box, so this ticks ann before starting the selected row.
      frame.forumList.setValueAt(true, 1, 1);
      frame.forumList.setRowSelectionInterval(1, 1);
      frame.controlPanel.startSelectedButton.doClick();
    });
    assertTrue(ann.isRunning());
    // invokeLater is used because the modal settings dialog would block invokeAndWait until it
    // closed.
    SwingUtilities.invokeLater(frame.controlPanel.settingsButton::doClick);
    final SettingsDialog settings = showing(SettingsDialog.class);
    SwingUtilities.invokeLater(((AbstractButton) get(settings, "userButton"))::doClick);
    final UserSettingsDialog dialog = showing(UserSettingsDialog.class);
    final ConfigPanel cp = (ConfigPanel) dialog.getContentPane().getComponent(0);
    edt(() -> cp.serverList.setSelectedIndex(1));
    assertNull(message(() -> cp.buttonPanel.saveButton.doClick()));
    edt(() -> cp.serverList.setSelectedIndex(0));
    assertEquals("确定要删除pw-tom配置吗？", message(() -> cp.buttonPanel.deleteButton.doClick()));
    // Closing through the title bar while an entry is selected shows no message, just as the close
    // button does.
    assertNull(message(() -> {
      cp.serverList.setSelectedIndex(0);
      dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    }));
    assertFalse(dialog.isShowing());
    assertEquals(2, frame.forumList.getRowCount());
    // After tom is deleted, ann moves up to row 0 as the same object and keeps running.
    assertSame(ann, SettingsStore.states.get(0));
    assertEquals(Boolean.TRUE, frame.forumList.getValueAt(0, 1));
    // Lines three and four of the saved state file are expected to read true for ann and false for
    // bob.
    assertEquals(java.util.Arrays.asList("true", "false"),
        java.nio.file.Files.readAllLines(new File(HOME, SettingsStore.STATE_FILE).toPath()).subList(2, 4));
    edt(() -> {
      settings.dispose();
      frame.forumList.setRowSelectionInterval(0, 0);
      frame.controlPanel.stopSelectedButton.doClick();
    });
    assertFalse(ann.isRunning());
    // index counts running accounts, so stopping ann brings it back to 0.
    assertEquals(0, SettingsStore.index);
  }

  @Test
  public void aThirdTickIsRefusedWhileUnregistered() throws Exception {
    edt(() -> { frame.forumList.setValueAt(true, 0, 1); frame.forumList.setValueAt(true, 1, 1); });
    // With two rows ticked, the unregistered limit refuses a third tick and the cell stays false.
    assertEquals("未注册用户只能同时挂2个论坛！", message(() -> frame.forumList.setValueAt(true, 2, 1)));
    assertEquals(Boolean.FALSE, frame.forumList.getValueAt(2, 1));
  }

  @Test
  public void controlPanelChecksThenStartsAndStops() throws Exception {
    final ControlPanel cp = frame.controlPanel;
    final ForumPost tom = SettingsStore.states.get(0);
    Step start = () -> cp.startSelectedButton.doClick();
    edt(() -> frame.forumList.setRowSelectionInterval(0, 0));
    cp.refreshIntervalField.setText("30");
    // The start checks run in order: interval below 60, interval not an integer, and no tick on
    // the selected row. Each message only appears once the earlier value passes.
    assertEquals("刷新间隔不能小于60秒！", message(start));
    cp.refreshIntervalField.setText("6o");
    assertEquals("刷新间隔必须是整数！", message(start));
    cp.refreshIntervalField.setText("60");
    assertEquals("请在要挂机的论坛左边的复选框打上勾！", message(start));
    tom.setChecked(true);
    // An account in the stopping status is refused with a message naming it.
    tom.setStatus("正在停止");
    assertTrue(message(start).contains("正在停止挂机"));
    tom.setStatus("");
    // index 2 counts two running accounts, which already reaches the limit.
    SettingsStore.index = 2;
    assertEquals("你的论坛挂机个数不能超过2个", message(start));
    SettingsStore.index = 0;
    assertNull(message(start));
    assertTrue(tom.isRunning());
    // A successful start raises index to 1 and swaps which of the start and stop buttons is
    // enabled.
    assertEquals(1, SettingsStore.index);
    assertFalse(cp.startSelectedButton.isEnabled());
    assertTrue(cp.stopSelectedButton.isEnabled());
    edt(() -> cp.stopSelectedButton.doClick());
    assertFalse(tom.isRunning());
    assertEquals(0, SettingsStore.index);
    assertTrue(cp.startSelectedButton.isEnabled());
    // Select-all is refused while unregistered, and the box is cleared again.
    assertEquals("未注册用户不能使用该功能！", message(() -> cp.selectAllBox.doClick()));
    assertFalse(cp.selectAllBox.isSelected());
  }

  @Test
  public void movingKeepsTableAndStoreAligned() throws Exception {
    edt(() -> {
      // Trace: [tom, ann, bob] with bob selected; up gives [tom, bob, ann] at row 1, up again
      // gives [bob, tom, ann] at row 0, and down gives [tom, bob, ann] at row 1.
      frame.forumList.setRowSelectionInterval(2, 2);
      frame.controlPanel.moveUpButton.doClick();
      frame.controlPanel.moveUpButton.doClick();
      frame.controlPanel.moveDownButton.doClick();
    });
    assertEquals(1, frame.forumList.getSelectedRow());
    assertEquals("bob", frame.forumList.getValueAt(1, 2));
    // The item list and the state list must hold the same object at each index after the moves.
    for (int i = 0; i < 3; i++) assertSame(SettingsStore.items.get(i), SettingsStore.states.get(i));
    assertArrayEquals(new String[] {"pw-tom", "pw-bob", "pw-ann"}, SettingsStore.getItemNames());
  }

  /** Started by Launcher in its own JVM: sets the fields, ticks tom and clicks 退出软件. */
  public static class ExitMain {
    public static void main(String[] args) throws Exception {
      // Launcher.main starts the full application in this JVM; the loop then waits for its
      // MainFrame to become visible.
      Launcher.main(args);
      MainFrame f = null;
      while (f == null) {
        Thread.sleep(100);
        for (Frame fr : Frame.getFrames()) if (fr instanceof MainFrame && fr.isVisible()) f = (MainFrame) fr;
      }
      final MainFrame m = f;
      edt(() -> {
        // The parent test expects "60" after the restart, so the interval of 30 typed here is not
        // expected to come back.
        m.controlPanel.refreshIntervalField.setText("30");
        m.controlPanel.autoStartBox.setSelected(true);
        m.forumList.setValueAt(true, 0, 1);
        // The parent test waits for this process to end after the exit click.
        m.controlPanel.exitButton.doClick();
      });
    }
  }

  @Test
  public void settingsSavedAtExitComeBackAndAutoStart() throws Exception {
    // The child runs the same java binary with the same class path and the same user.home, so it
    // writes the files that the new frame reads.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Duser.home=" + HOME, "-cp", System.getProperty("java.class.path"), ExitMain.class.getName())
        .inheritIO().start();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    // Disposes the frame built by start() so that the new frame loads the files the child saved.
    stop();
    edt(() -> frame = new MainFrame());
    assertEquals("60", frame.controlPanel.refreshIntervalField.getText());
    assertTrue(frame.controlPanel.autoStartBox.isSelected());
    // Auto start was saved as on, so the newly built frame is expected to have started tom, the
    // only ticked account, which raises index to 1.
    assertTrue(SettingsStore.states.get(0).isRunning());
    assertFalse(SettingsStore.states.get(1).isRunning());
    assertEquals(1, SettingsStore.index);
    edt(() -> frame.setVisible(true));
    // The first setVisible(true) after this start is expected to leave the frame hidden; only the
    // second call shows it.
    assertFalse(frame.isVisible());
    edt(() -> frame.setVisible(true));
    assertTrue(frame.isVisible());
  }
}
