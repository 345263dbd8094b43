package app.config.model;

/**
 * One configured forum, keyed by forumName in SettingsStore.itemsByName: its address (url), the
 * user that logs in to it and that user's password, security question and answer; captchaRequired
 * asks for a captcha, questionSet means a security question is set, and phpWind true means PHPWind
 * (false Discuz).
 */
public class ForumConfig {
  /**
   * The strings start as "" and only become null if a setter is given null.
   */
  private String forumName = "";
  private String url = "";
  private String userName = "";
  private String password = "";
  private String question = "";
  private String answer = "";
  private boolean captchaRequired;
  private boolean questionSet;
  /**
   * A new entry counts as PHPWind until setPhpWind(false) is called.
   */
  private boolean phpWind = true;
  private boolean busy;

  public String getForumName() {
    return forumName;
  }

  public void setForumName(String forumName) {
    this.forumName = forumName;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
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

  public boolean isCaptchaRequired() {
    return captchaRequired;
  }

  public void setCaptchaRequired(boolean captchaRequired) {
    this.captchaRequired = captchaRequired;
  }

  public boolean isQuestionSet() {
    return questionSet;
  }

  public void setQuestionSet(boolean questionSet) {
    this.questionSet = questionSet;
  }

  public boolean isPhpWind() {
    return phpWind;
  }

  public void setPhpWind(boolean phpWind) {
    this.phpWind = phpWind;
  }

  public boolean isBusy() {
    return busy;
  }
}
