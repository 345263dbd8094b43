package app.session;

/**
 * The registration state kept in UpdateHelper.settings: the machine code and the user details
 * that restoreSettings loads and uploadStatus saves, the message and status submitFeedback
 * leaves, and the codes the two VerifyTask classes clear.
 */
public class ForumUser
{
	/**
	 * Strings start empty, numbers start at 0, and the copy starts unregistered.
	 */
	private String machineCode = "";
	private String userName = "";
	private String userKey = "";
	private int userLevel = 0;
	private String email = "";
	private String nickname = "";
	private String message = "";
	private int status = 0;
	private boolean registered = false;
	private String forumId = "";
	private String licenseCode = "";

	////////////////////////////////////////////////////////////////////////////
	/**
	 * The licence code: MainFrame builds the banner's address only while one is set.
	 */
	public String getCode()
	{
		// Returns "" until setLicenseCode is called.
		return licenseCode;
	}

	public void setLicenseCode(String licenseCode)
	{
		this.licenseCode = licenseCode;
	}

	public void setForumId(String forumId)
	{
		// This class only writes forumId; it has no getter for it.
		this.forumId = forumId;
	}

	////////////////////////////////////////////////////////////////////////////
	public String getMachineCode()
	{
		return machineCode;
	}

	public void setMachineCode(String machineCode)
	{
		this.machineCode = machineCode;
	}

	public boolean isRegistered()
	{
		return registered;
	}

	public void setRegistered(boolean registered)
	{
		this.registered = registered;
	}

	////////////////////////////////////////////////////////////////////////////
	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserKey()
	{
		return userKey;
	}

	public void setUserKey(String userKey)
	{
		this.userKey = userKey;
	}

	public int getUserLevel()
	{
		return userLevel;
	}

	public void setUserLevel(int userLevel)
	{
		this.userLevel = userLevel;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	////////////////////////////////////////////////////////////////////////////
	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
