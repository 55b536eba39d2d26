package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>UserData</code> sends the data of the logged in user.
 */
public class UserData extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "userData";

	/**
	 * Creates a new instance of <code>UserData</code>.
	 */
	public UserData()
	{
		setName(NAME);
	}

	/**
	 * Sets the user name.
	 * 
	 * @param pUserName the user name
	 */
	public void setUserName(String pUserName)
	{
		put("userName", pUserName);
	}

	/**
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	public String getUserName()
	{
		return getString("userName");
	}

	/**
	 * Sets the display name.
	 * 
	 * @param pDisplayName the display name
	 */
	public void setDisplayName(String pDisplayName)
	{
		put("displayName", pDisplayName);
	}

	/**
	 * Sets the email address.
	 * 
	 * @param pEmail the email address
	 */
	public void setEmail(String pEmail)
	{
		put("email", pEmail);
	}

	/**
	 * Sets the roles.
	 * 
	 * @param pRoles the roles
	 */
	public void setRoles(String[] pRoles)
	{
		put("roles", pRoles);
	}

	/**
	 * Sets the profile image.
	 * 
	 * @param pImage the profile image
	 */
	public void setProfileImage(byte[] pImage)
	{
		put("profileImage", pImage);
	}

}	// UserData
