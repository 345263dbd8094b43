/*
 * Holds one set of login values (username, password and token), all starting as empty strings, and
 * can be copied with clone.
 */
package app.download;

public class Account
    implements Cloneable
{

	public Account()
	{
		username = "";
		password = "";
		token = "";
		type = 0;
	}

	public void setUsername(String s)
	{
		username = s;
	}

	public void setPassword(String s)
	{
		password = s;
	}

	public void setToken(String s)
	{
		token = s;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}

	public String getToken()
	{
		return token;
	}

	@Override
	public Object clone()
	    throws CloneNotSupportedException
	{
		// This works because the class implements Cloneable; Object.clone copies each field, so a
		// setter called on the copy changes only the copy.
		return super.clone();
	}

	private String username;
	private String password;
	private String token;
	private int type;
}
