package app.config.model;

import app.cache.refresh.RefreshTimer;
import app.codec.CommonUtils;
import app.settings.SettingsStore;

/**
 * One account of the keep-online tool and its row in the table. The account: forumName, userName,
 * password, questionSet (a security question is set), question and answer. The row: checked is
 * the tick in 选择, running that it is kept online now, counter the seconds online in this run,
 * status the status text, onlineHours the online hours read from the forum, refreshTimer the
 * per-second RefreshTimer, retries the retries so far and failed that it gave up.
 */
public class ForumPost {
  private String forumName = "";
  private String userName = "";
  private String password = "";
  private boolean questionSet;
  private String question = "";
  private String answer = "";

  private boolean checked;
  private boolean running;
  private int counter;
  private String status = "";
  /**
   * Unlike the other strings, onlineHours starts as null until it is set.
   */
  private String onlineHours;
  /**
   * This stays null until setRefreshTimer is called.
   */
  private RefreshTimer refreshTimer;
  private int retries;
  private boolean failed;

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

  public boolean isQuestionSet() {
    return questionSet;
  }

  public void setQuestionSet(boolean questionSet) {
    this.questionSet = questionSet;
  }

  public String getQuestion() {
    return question;
  }

  public void setQuestion(String question) {
    this.question = question;
  }

  public String getAnswer() {
    return answer;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean isRunning() {
    return running;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  public void setCounter(int counter) {
    this.counter = counter;
  }

  public void incrementCounter() {
    counter++;
  }

  /** The seconds counted as hh:mm:ss, e.g. 3725 gives 01:02:05. */
  public String getFormattedCounter() {
    // A negative counter shows as 00:00:00.
    return CommonUtils.formatDurationClock(counter);
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getOnlineHours() {
    return onlineHours;
  }

  public void setOnlineHours(String onlineHours) {
    this.onlineHours = onlineHours;
  }

  public RefreshTimer getRefreshTimer() {
    return refreshTimer;
  }

  public void setRefreshTimer(RefreshTimer refreshTimer) {
    this.refreshTimer = refreshTimer;
  }

  public int getRetries() {
    return retries;
  }

  public void setRetries(int retries) {
    this.retries = retries;
  }

  public boolean isFailed() {
    return failed;
  }

  public void setFailed(boolean failed) {
    this.failed = failed;
  }

  /** The row of this entry in the table, -1 once it is no longer there. */
  public int getRow() {
    // ForumPost does not override equals, so the lookup is by identity: a copy with the same
    // fields gives -1. Each call scans the list.
    return SettingsStore.states.indexOf(this);
  }

  /** The text ConfigList shows for the account, e.g. "bbs-tom". */
  public String getDisplayName() {
    // A "-" inside either name makes the text ambiguous: "a-b" + "c" and "a" + "b-c" both give
    // "a-b-c".
    return forumName + "-" + userName;
  }
}
