package app.config.model;

/**
 * One configured forum, keyed by forumName in SettingsStore.itemsByName. ForumInfoPanel keeps
 * other values under these names: name is the forum address, description the user, homeUrl the
 * password, iconPath the security question and apiKey its answer; enabled asks for a captcha,
 * active means a security question is set, and useLocal true means PHPWind (false Discuz).
 */
public class ForumConfig {
  private String forumName = "";
  private String name = "";
  private String description = "";
  private String homeUrl = "";
  private String iconPath = "";
  private String apiKey = "";
  private boolean enabled;
  private boolean active;
  private boolean useLocal = true;
  private boolean busy;

  public String getForumName() {
    return forumName;
  }

  public void setForumName(String forumName) {
    this.forumName = forumName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getHomeUrl() {
    return homeUrl;
  }

  public void setHomeUrl(String homeUrl) {
    this.homeUrl = homeUrl;
  }

  public String getIconPath() {
    return iconPath;
  }

  public void setIconPath(String iconPath) {
    this.iconPath = iconPath;
  }

  public String getApiKey() {
    return apiKey;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isUseLocal() {
    return useLocal;
  }

  public void setUseLocal(boolean useLocal) {
    this.useLocal = useLocal;
  }

  public boolean isBusy() {
    return busy;
  }
}
