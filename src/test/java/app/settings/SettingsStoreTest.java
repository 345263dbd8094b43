/*
 * Tests SettingsStore's static lists and maps and the three files it writes under user.home.
 * Accounts, forum configs, check states, refresh interval and auto-start are saved, cleared in
 * memory and loaded back. With no files, loading leaves the defaults. Links are matched to forum
 * configs, and each forum-user pair gets one worker. clear deletes the files and resets every
 * static field before each test, because all tests share them.
 */
package app.settings;

import static org.junit.Assert.*;

import app.config.model.ForumConfig;
import app.config.model.ForumPost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class SettingsStoreTest {

  /**
   * The non-ASCII character in the password checks that it survives saving and loading unchanged.
   */
  static ForumPost account(String forum, String user) {
    ForumPost a = new ForumPost();
    a.setForumName(forum);
    a.setUserName(user);
    a.setPassword("pw\u5bc6");
    a.setQuestionSet(true);
    a.setQuestion("q");
    a.setAnswer("a");
    return a;
  }

  @Before
  public void clear() {
    for (String f : new String[] {SettingsStore.FORUM_FILE, SettingsStore.ACCOUNT_FILE, SettingsStore.STATE_FILE}) {
      // These are the files in the user's real home folder.
      new File(System.getProperty("user.home"), f).delete();
    }
    SettingsStore.items.clear();
    SettingsStore.states.clear();
    SettingsStore.itemsByName.clear();
    SettingsStore.refreshInterval = "60";
    SettingsStore.autoStart = false;
  }

  @Test
  public void savedSettingsComeBackInOrder() {
    ForumConfig forum = new ForumConfig();
    forum.setForumName("pw");
    forum.setUrl("http://127.0.0.1:1/phpwind");
    forum.setPhpWind(false);
    SettingsStore.itemsByName.put("pw", forum);
    SettingsStore.items.add(account("pw", "tom"));
    SettingsStore.items.add(account("pw", "ann"));
    // rebuildStates puts the item objects themselves into states, as the assertSame below shows,
    // so checking state 1 checks the second account.
    SettingsStore.rebuildStates();
    SettingsStore.states.get(1).setChecked(true);
    SettingsStore.refreshInterval = "90";
    SettingsStore.autoStart = true;
    SettingsStore.saveConfig();
    SettingsStore.saveItems();
    SettingsStore.saveStates();

    // Clearing memory first proves the asserted values come from the files.
    SettingsStore.items.clear();
    SettingsStore.itemsByName.clear();
    SettingsStore.refreshInterval = "60";
    SettingsStore.autoStart = false;
    SettingsStore.loadItems();
    SettingsStore.loadConfig(true);
    SettingsStore.rebuildStates();

    assertEquals("http://127.0.0.1:1/phpwind", SettingsStore.itemsByName.get("pw").getUrl());
    assertFalse(SettingsStore.itemsByName.get("pw").isPhpWind());
    // Names are forum and user joined by a dash, in the order the accounts were added.
    assertArrayEquals(new String[] {"pw-tom", "pw-ann"}, SettingsStore.getItemNames());
    assertEquals("pw\u5bc6", SettingsStore.items.get(0).getPassword());
    assertTrue(SettingsStore.items.get(0).isQuestionSet());
    assertFalse(SettingsStore.items.get(0).isChecked());
    assertTrue(SettingsStore.items.get(1).isChecked());
    assertEquals("90", SettingsStore.refreshInterval);
    assertTrue(SettingsStore.autoStart);
    assertSame(SettingsStore.items.get(1), SettingsStore.states.get(1));
    assertEquals(1, SettingsStore.countEnabled(SettingsStore.states));
  }

  @Test
  public void noFilesLeaveTheDefaults() {
    SettingsStore.loadItems();
    SettingsStore.loadConfig(true);
    assertEquals(0, SettingsStore.items.size());
    assertEquals("60", SettingsStore.refreshInterval);
    assertFalse(SettingsStore.autoStart);
  }

  @Test
  public void linksFindTheirForumAndEachPairHasOneWorker() {
    ForumConfig forum = new ForumConfig();
    forum.setForumName("dz");
    forum.setUrl("http://127.0.0.1:1/discuz");
    SettingsStore.itemsByName.put("dz", forum);
    // A link under the configured URL finds dz; the same path on port 2 finds no forum and gives
    // an empty string.
    assertEquals("dz", SettingsStore.findItemName("http://127.0.0.1:1/discuz/attachment.php?aid=3"));
    assertEquals("", SettingsStore.findItemName("http://127.0.0.1:2/discuz/attachment.php?aid=3"));
    // An unknown name gets a new config without being registered in itemsByName.
    assertEquals("other", SettingsStore.getOrCreateItem("other").getForumName());
    assertFalse(SettingsStore.itemsByName.containsKey("other"));
    // Repeated calls for the same forum and user give the same worker; another user gets a
    // different one.
    assertSame(SettingsStore.getSiteWorker("dz", "tom"), SettingsStore.getSiteWorker("dz", "tom"));
    assertNotSame(SettingsStore.getSiteWorker("dz", "tom"), SettingsStore.getSiteWorker("dz", "ann"));
  }
}
