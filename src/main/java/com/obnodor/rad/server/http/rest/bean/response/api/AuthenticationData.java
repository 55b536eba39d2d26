package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>AuthenticationData</code> sends the key for the next automatic login.
 */
public class AuthenticationData extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "authenticationData";

	/**
	 * Creates a new instance of <code>AuthenticationData</code>.
	 */
	public AuthenticationData()
	{
		setName(NAME);
	}

	/**
	 * Sets the authentication key.
	 * 
	 * @param pKey the authentication key
	 */
	public void setAuthenticationKey(String pKey)
	{
		put("authKey", pKey);
	}

}	// AuthenticationData
