package com.obnodor.rad.server.http.rest.bean.response.api.legacy;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.LoginData;
import com.obnodor.rad.server.http.rest.bean.response.api.ViewResponse;

/**
 * The {@link LoginView} contains the {@link LoginData}.
 * 
 */
public class LoginView extends ViewResponse
{
	/** The type/name of this view. */
	public static final String NAME = "login";
	
	/**
	 * Default constructor, sets the name.
	 */
	public LoginView()
	{
		// Every instance is named "login" before the login data is put.
		setName(NAME);
	}
	
	/**
	 * Sets the login data.
	 * 
	 * @param pData
	 *            the login data
	 */
	public void setLoginData(LoginData pData)
	{
		put("loginData", pData);
	}
	
	/**
	 * Returns the login data.
	 * 
	 * @return the login data
	 */
	public LoginData getLoginData()
	{
		// This is a checked cast, so a value of another type under "loginData" throws
		// ClassCastException.
		return (LoginData)get(LoginData.class, "loginData");
	}
}
