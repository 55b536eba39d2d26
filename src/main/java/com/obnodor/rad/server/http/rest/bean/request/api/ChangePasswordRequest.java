package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>ChangePasswordRequest</code> represents a change password request.
 */
public class ChangePasswordRequest extends ApplicationRequest
{
	/**
	 * Sets the password.
	 * 
	 * @param pPassword the password to set
	 */
	public void setPassword(String pPassword)
	{
		put("password", pPassword);
	}

	/**
	 * Returns the password.
	 * 
	 * @return the password
	 */
	public String getPassword()
	{
		return getString("password");
	}
	
	/**
	 * Sets the new password.
	 * 
	 * @param pPassword the password to set
	 */
	public void setNewPassword(String pPassword)
	{
		// The current and new password use separate keys, "password" and "newPassword", the same
		// key names LoginRequest uses.
		put("newPassword", pPassword);
	}

	/**
	 * Returns the new password.
	 * 
	 * @return the password
	 */
	public String getNewPassword()
	{
		return getString("newPassword");
	}
}
