package app.config.model;

import app.cache.refresh.RefreshTimer;
import app.codec.CommonUtils;
import app.settings.SettingsStore;

/**
 * One account of the keep-online tool and its row in the table. The account: forumName, userName,
 * password, hidden (a security question is set), url (the question) and author (the answer).
 * The row: locked is the tick in 选择, selected means running, counter the seconds online in this
 * run, summary the status, title the online hours read from the forum, source the per-second
 * RefreshTimer, index the retries so far and loaded that it gave up.
 */
public class ForumPost {
  private String forumName = "";
  private String userName = "";
  private String password = "";
  private boolean hidden;
  private String url = "";
  private String author = "";

  private boolean locked;
  private boolean selected;
  private int counter;
  private String summary = "";
  private String title;
  private RefreshTimer source;
  private int index;
  private boolean loaded;

  public String getForumName() {
    return forumName;
  }

  public void setForumName(String forumName) {
    this.forumName = forumName;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setCounter(int counter) {
    this.counter = counter;
  }

  public void incrementCounter() {
    counter++;
  }

  /** The seconds counted as hh:mm:ss, e.g. 3725 gives 01:02:05. */
  public String getFormattedCounter() {
    return CommonUtils.formatDurationClock(counter);
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public RefreshTimer getSource() {
    return source;
  }

  public void setSource(RefreshTimer source) {
    this.source = source;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  /** The row of this entry in the table, -1 once it is no longer there. */
  public int getRow() {
    return SettingsStore.states.indexOf(this);
  }

  /** The text ConfigList shows for the account, e.g. "bbs-tom". */
  public String getDisplayName() {
    return forumName + "-" + userName;
  }
}
