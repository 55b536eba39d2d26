/* Stand-in for the application frame's login interface: its login modes and the values of the login view. */
package com.obnodor.apps.projx;

/**
 * A login screen.
 */
public interface ILogin
{
	/** The login modes. */
	public enum LoginMode
	{
		/** user name and password. */
		Manual,
		/** waiting for a multi-factor confirmation. */
		MFWait,
		/** multi-factor confirmation through an url. */
		MFURL,
		/** multi-factor confirmation through an entered code. */
		MFTextInput,
		/** change the password. */
		ChangePassword,
		/** change a one-time password. */
		ChangeOneTimePassword,
		/** lost password. */
		LostPassword
	}

	/**
	 * Sets the user name.
	 * 
	 * @param pUserName the user name
	 */
	public void setUserName(String pUserName);

	/**
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	public String getUserName();

	/**
	 * Sets the password.
	 * 
	 * @param pPassword the password
	 */
	public void setPassword(String pPassword);

	/**
	 * Gets the password.
	 * 
	 * @return the password
	 */
	public String getPassword();

	/**
	 * Sets the new password.
	 * 
	 * @param pNewPassword the new password
	 */
	public void setNewPassword(String pNewPassword);

	/**
	 * Gets the new password.
	 * 
	 * @return the new password
	 */
	public String getNewPassword();

	/**
	 * Sets the error message.
	 * 
	 * @param pError the error message
	 */
	public void setError(String pError);

	/**
	 * Gets the error message.
	 * 
	 * @return the error message
	 */
	public String getError();

	/**
	 * Sets the login mode.
	 * 
	 * @param pMode the login mode
	 */
	public void setMode(LoginMode pMode);

	/**
	 * Gets the login mode.
	 * 
	 * @return the login mode
	 */
	public LoginMode getMode();

	/**
	 * Sets the multi-factor confirmation code.
	 * 
	 * @param pConfirmationCode the multi-factor confirmation code
	 */
	public void setConfirmationCode(String pConfirmationCode);

	/**
	 * Gets the multi-factor confirmation code.
	 * 
	 * @return the multi-factor confirmation code
	 */
	public String getConfirmationCode();

	/**
	 * Gets the time that a multi-factor confirmation waits.
	 * 
	 * @return the timeout in milliseconds
	 */
	public long getTimeout();
}
