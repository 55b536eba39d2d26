package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.util.type.StringUtil;

/**
 * The <code>LoginRequest</code> represents a request for login.
 */
public class LoginRequest extends ApplicationRequest
{
	/**
	 * Sets the username.
	 * 
	 * @param pUserName the user name to set
	 */
	public void setUserName(String pUserName)
	{
		// Stored under "username", all lower case. StartupRequest uses "userName", so the two keys
		// are not interchangeable.
		put("username", pUserName);
	}

	/**
	 * Returns the user name.
	 * 
	 * @return user name
	 */
	public String getUserName()
	{
		return getString("username");
	}
	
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
		put("newPassword", pPassword);
	}
	
	/**
	 * Returns the new password.
	 * 
	 * @return the new password
	 */
	public String getNewPassword()
	{
		return getString("newPassword");
	}
	
	/**
	 * Sets whether an authentication key should be created.
	 * 
	 * @param pCreateKey <code>true</code> to create an authentication key
	 */
	public void setCreateAuthenticationKey(boolean pCreateKey)
	{
		put("createAuthKey", pCreateKey);
	}

	/**
	 * Returns whether an authentication key should be created.
	 * 
	 * @return <code>true</code> if an authentication key should be created
	 */
	public boolean isCreateAuthenticationKey()
	{
		return getBoolean("createAuthKey");
	}
    
	/**
	 * Sets the mode of the login.
	 * 
	 * @param pMode the mode to set
	 */
	public void setMode(ILogin.LoginMode pMode)
	{
		// Unlike the other enum setters here, this lowers only the first character. Manual becomes
		// "manual", and a name like AbcDef would be stored as "abcDef", keeping the inner capitals
		// that getMode needs.
		put("mode", pMode != null ? StringUtil.firstCharLower(pMode.toString()) : null);
	}

	/**
	 * Returns the mode of the login.
	 * 
	 * @return mode of login
	 */
	public ILogin.LoginMode getMode()
	{
		String sMode = (String) get("mode");
		
		if (sMode == null)
		{
			// A missing mode means Manual.
			return ILogin.LoginMode.Manual;
		}
		else
		{
			// firstCharUpper reverses what setMode stored. A value that doesn't name a LoginMode
			// constant makes valueOf throw IllegalArgumentException.
			return ILogin.LoginMode.valueOf(StringUtil.firstCharUpper(sMode));
		}
	}

	/**
	 * Sets the confirmation code.
	 * 
	 * @param pCode the code to set
	 */
	public void setConfirmationCode(String pCode)
	{
		put("confirmationCode", pCode);
	}

	/**
	 * Returns the confirmation code.
	 * 
	 * @return confirmation code
	 */
	public String getConfirmationCode()
	{
		return getString("confirmationCode");
	}
	
}
