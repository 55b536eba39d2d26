/* Stand-in for the framework's AbstractSecurityManager: checks a sign-in against the users of the application's
 * config (/application/users/user with name and password) and prepares exceptions for clients. */
package com.obnodor.rad.server.security;

import java.util.List;

import com.obnodor.rad.server.config.ApplicationZone;
import com.obnodor.util.xml.XmlNode;

/**
 * The security manager of an application.
 */
public abstract class AbstractSecurityManager
{
	/** the changed passwords: application folder and user name to password. */
	private static final java.util.Map<String, String> CHANGED = new java.util.concurrent.ConcurrentHashMap<String, String>();

	/**
	 * Changes the password of a user, in memory.
	 * 
	 * @param pZone the application zone
	 * @param pUserName the user name
	 * @param pOldPassword the current password
	 * @param pNewPassword the new password
	 * @throws Exception if the config can't be read
	 * @throws SecurityException if the current password is wrong
	 */
	public static void changePassword(ApplicationZone pZone, String pUserName, String pOldPassword, String pNewPassword) throws Exception
	{
		validateUser(pZone, pUserName, pOldPassword);
		CHANGED.put(pZone.getDirectory() + "/" + pUserName, String.valueOf(pNewPassword));
	}

	/**
	 * Checks a user name and password against the users of the application's config.
	 * 
	 * @param pZone the application zone
	 * @param pUserName the user name
	 * @param pPassword the password
	 * @throws Exception if the config can't be read
	 * @throws SecurityException if the user is unknown or the password is wrong
	 */
	public static void validateUser(ApplicationZone pZone, String pUserName, String pPassword) throws Exception
	{
		XmlNode ndUsers = pZone.getNode("/application/users");
		List<XmlNode> liUsers = ndUsers == null ? null : ndUsers.getNodes("/user");
		for (int i = 0; liUsers != null && i < liUsers.size(); i++)
		{
			XmlNode user = liUsers.get(i);
			if (user.getNodeValue("/name").equals(pUserName))
			{
				String sPassword = CHANGED.getOrDefault(pZone.getDirectory() + "/" + pUserName, user.getNodeValue("/password"));
				if (String.valueOf(sPassword).equals(String.valueOf(pPassword)))
				{
					return;
				}
				break;
			}
		}
		throw new SecurityException("Invalid username or password");
	}

	/**
	 * Prepares an exception before it goes to a client.
	 * 
	 * @param pThrowable the exception
	 * @param pDetails {@code true} to keep the details (causes and traces)
	 * @return the exception, without its cause if details are not wanted
	 */
	public static Throwable prepareException(Throwable pThrowable, boolean pDetails)
	{
		if (pDetails || pThrowable.getCause() == null)
		{
			return pThrowable;
		}
		Throwable th = new Exception(pThrowable.getMessage());
		th.setStackTrace(new StackTraceElement[0]);
		return th;
	}
}
