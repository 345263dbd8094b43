package app.settings;

import app.codec.CommonUtils;
import app.config.model.ForumConfig;
import app.config.model.ForumPost;
import app.download.file.UpdateHelper;
import app.worker.SiteWorker;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings shared by both tools, kept as plain text files under CommonUtils.getUserDir(), one
 * entry a line and its fields split by tabs: the forums (FORUM_FILE), the accounts (ACCOUNT_FILE)
 * and the keep-online state (STATE_FILE: interval, auto-start, then the tick of each row).
 * items (the accounts) and states (the table's rows) hold the same entries in the same order.
 */
public class SettingsStore {
  public static final String FORUM_FILE = "forums.txt";
  public static final String ACCOUNT_FILE = "accounts.txt";
  public static final String STATE_FILE = "keeponline.txt";

  /**
   * Insertion order is kept, so forums are saved and listed in the order they were read or added.
   */
  public static Map<String, ForumConfig> itemsByName = new LinkedHashMap<String, ForumConfig>();
  public static ArrayList<ForumPost> items = new ArrayList<ForumPost>();
  public static ArrayList<ForumPost> states = new ArrayList<ForumPost>();
  /** Entries running now. */
  public static int index = 0;
  /** The refresh interval in seconds, as typed. */
  public static String refreshInterval = "60";
  /** 自动开始挂机 */
  public static boolean autoStart = false;

  static Map<String, SiteWorker> workers = new HashMap<String, SiteWorker>();

  /** How many forums may be kept online at once: 2 while the copy is unregistered. */
  public static int getVersion() {
    // Integer.MAX_VALUE stands for no limit once the copy is registered.
    return UpdateHelper.cookieStore.isUnregistered() ? 2 : Integer.MAX_VALUE;
  }

  /** The number of ticked entries. */
  public static int countEnabled(List<ForumPost> entries) {
    int count = 0;
    for (ForumPost entry : entries) {
      if (entry.isChecked()) count++;
    }
    return count;
  }

  /** The accounts as ConfigList shows them, in the order of items. */
  public static String[] getItemNames() {
    String[] names = new String[items.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = items.get(i).getDisplayName();
    }
    return names;
  }

  /** The forum of that name, or a blank one of that name (not stored) when none is configured. */
  public static ForumConfig getOrCreateItem(String forumName) {
    ForumConfig item = itemsByName.get(forumName);
    if (item == null) {
      item = new ForumConfig();
      item.setForumName(forumName);
    }
    return item;
  }

  /** The name of the configured forum whose address the link starts with, or "" for none. */
  public static String findItemName(String url) {
    for (ForumConfig item : itemsByName.values()) {
      // Forums with an empty address never match. When addresses nest, the forum configured first
      // takes the link.
      if (item.getUrl().length() > 0 && url.startsWith(item.getUrl())) {
        return item.getForumName();
      }
    }
    return "";
  }

  /** The one SiteWorker of this forum and user, made at the first call. */
  public static synchronized SiteWorker getSiteWorker(String forumName, String userName) {
    String key = forumName + "\t" + userName;
    SiteWorker worker = workers.get(key);
    if (worker == null) {
      // A forum that is not configured gets a blank config of that name, which is not stored.
      worker = new SiteWorker(getOrCreateItem(forumName), userName);
      workers.put(key, worker);
    }
    return worker;
  }

  /** The table's rows become the accounts, in their order. */
  public static void rebuildStates() {
    states.clear();
    // The same objects, not copies, so a tick set through one list shows in the other.
    states.addAll(items);
  }

  public static void loadItems() {
    items.clear();
    for (String line : readLines(ACCOUNT_FILE)) {
      // The -1 limit keeps trailing empty fields, so "f\tu\tp\tfalse\t\t" still gives 6 fields: an
      // account with an empty question and answer.
      String[] fields = line.split("\t", -1);
      // Shorter lines are skipped without a message, and extra fields are ignored.
      if (fields.length < 6) continue;
      ForumPost account = new ForumPost();
      account.setForumName(fields[0]);
      account.setUserName(fields[1]);
      account.setPassword(fields[2]);
      // Anything other than "true" in any case reads as false.
      account.setQuestionSet(Boolean.parseBoolean(fields[3]));
      account.setQuestion(fields[4]);
      account.setAnswer(fields[5]);
      items.add(account);
    }
  }

  public static void saveItems() {
    List<String> lines = new ArrayList<String>();
    for (ForumPost a : items) {
      // Fields are joined by tabs with no escaping, so values are expected to hold no tab or line
      // break.
      lines.add(a.getForumName() + "\t" + a.getUserName() + "\t" + a.getPassword() + "\t" + a.isQuestionSet()
                + "\t" + a.getQuestion() + "\t" + a.getAnswer());
    }
    writeLines(ACCOUNT_FILE, lines);
  }

  /**
   * Reads the forums; with keepOnline also the interval, 自动开始挂机 and the ticks, which go to
   * the accounts already read by loadItems, in their order.
   */
  public static void loadConfig(boolean keepOnline) {
    itemsByName.clear();
    for (String line : readLines(FORUM_FILE)) {
      String[] fields = line.split("\t", -1);
      // A forum line needs 9 fields; shorter lines are skipped.
      if (fields.length < 9) continue;
      ForumConfig config = new ForumConfig();
      config.setForumName(fields[0]);
      config.setUrl(fields[1]);
      config.setPhpWind(Boolean.parseBoolean(fields[2]));
      config.setCaptchaRequired(Boolean.parseBoolean(fields[3]));
      config.setUserName(fields[4]);
      config.setPassword(fields[5]);
      config.setQuestionSet(Boolean.parseBoolean(fields[6]));
      config.setQuestion(fields[7]);
      config.setAnswer(fields[8]);
      // A later line with the same name replaces the earlier forum but keeps its place.
      itemsByName.put(config.getForumName(), config);
    }
    // Without keepOnline the state file is not read, and interval, auto-start and ticks keep their
    // values.
    if (!keepOnline) return;
    List<String> lines = readLines(STATE_FILE);
    // With fewer than 2 lines, interval, auto-start and ticks all keep their current values.
    if (lines.size() < 2) return;
    refreshInterval = lines.get(0);
    autoStart = Boolean.parseBoolean(lines.get(1));
    for (int i = 2; i < lines.size() && i - 2 < items.size(); i++) {
      items.get(i - 2).setChecked(Boolean.parseBoolean(lines.get(i)));
    }
  }

  public static void saveConfig() {
    List<String> lines = new ArrayList<String>();
    for (ForumConfig c : itemsByName.values()) {
      lines.add(c.getForumName() + "\t" + c.getUrl() + "\t" + c.isPhpWind() + "\t" + c.isCaptchaRequired() + "\t"
                + c.getUserName() + "\t" + c.getPassword() + "\t" + c.isQuestionSet() + "\t" + c.getQuestion()
                + "\t" + c.getAnswer());
    }
    writeLines(FORUM_FILE, lines);
  }

  public static void saveStates() {
    List<String> lines = new ArrayList<String>();
    // The layout loadConfig reads: interval, auto-start, then one tick for each row of states.
    lines.add(refreshInterval);
    lines.add(String.valueOf(autoStart));
    for (ForumPost entry : states) {
      lines.add(String.valueOf(entry.isChecked()));
    }
    writeLines(STATE_FILE, lines);
  }

  static List<String> readLines(String file) {
    Path path = Paths.get(CommonUtils.getUserDir(), file);
    try {
      // A missing file reads as no lines; a read error is printed and also gives no lines.
      if (Files.exists(path)) return Files.readAllLines(path, StandardCharsets.UTF_8);
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    return new ArrayList<String>();
  }

  static void writeLines(String file, List<String> lines) {
    Path path = Paths.get(CommonUtils.getUserDir(), file);
    try {
      // The directory is made first, so the first save works before the user directory exists.
      Files.createDirectories(path.getParent());
      // Files.write creates the file or truncates it, replacing all of its lines.
      Files.write(path, lines, StandardCharsets.UTF_8);
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }
}
