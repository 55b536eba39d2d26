/* Stand-in for the application frame's login interface: its login modes. */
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
}
