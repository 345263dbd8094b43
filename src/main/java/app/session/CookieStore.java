package app.session;

import app.task.CodeExtractor;

/**
 * The licence state of this copy (UpdateHelper.cookieStore): the typed register code, and what
 * the licence server answered to UpdateHelper.verifySession. Until a check succeeds the copy is
 * unregistered.
 */
public class CookieStore
{
	/**
	 * All strings start empty, and the copy starts unregistered.
	 */
	private String registerCode = "";
	private String userId = "";
	private String userName = "";
	private boolean unregistered = true;
	private String purchaseDate = "";
	private String expiryDate = "";
	private String clientKey = "";
	private String accountName = "";

	////////////////////////////////////////////////////////////////////////////
	/**
	 * This machine's code, which a register code is issued for.
	 */
	public String getMachineCode()
	{
		// Asked of CodeExtractor on every call; nothing is stored here.
		return CodeExtractor.fetchCode();
	}

	////////////////////////////////////////////////////////////////////////////
	/**
	 * The register code typed in RegisterPanel, which verifySession checks.
	 */
	public String getRegisterCode()
	{
		return registerCode;
	}

	public void setRegisterCode(String registerCode)
	{
		this.registerCode = registerCode;
	}

	////////////////////////////////////////////////////////////////////////////
	public boolean isUnregistered()
	{
		return unregistered;
	}

	/**
	 * verifySession's name for the unregistered flag: the server calls an unregistered user a
	 * guest.
	 */
	public void setGuest(boolean guest)
	{
		// true means unregistered, so setGuest(false) marks the copy registered.
		this.unregistered = guest;
	}

	////////////////////////////////////////////////////////////////////////////
	public String getPurchaseDate()
	{
		return purchaseDate;
	}

	/**
	 * verifySession's name for the purchase date: the field the server sends before the expiry
	 * date.
	 */
	public void setGroup(String purchaseDate)
	{
		this.purchaseDate = purchaseDate;
	}

	public String getExpiryDate()
	{
		return expiryDate;
	}

	public void setExpireDate(String expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	////////////////////////////////////////////////////////////////////////////
	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	////////////////////////////////////////////////////////////////////////////
	public String getClientKey()
	{
		return clientKey;
	}

	public void setClientKey(String clientKey)
	{
		this.clientKey = clientKey;
	}

	public String getAccountName()
	{
		return accountName;
	}

	public void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}
}
