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
				if (String.valueOf(user.getNodeValue("/password")).equals(String.valueOf(pPassword)))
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
