/* Stand-in for the framework's AbstractSecurity: the same exception preparation under its older name. */
package com.obnodor.rad.server.security;

/**
 * Security helpers.
 */
public abstract class AbstractSecurity
{
	/**
	 * Prepares an exception before it goes to a client.
	 * 
	 * @param pThrowable the exception
	 * @param pDetails {@code true} to keep the details
	 * @return see {@link AbstractSecurityManager#prepareException(Throwable, boolean)}
	 */
	public static Throwable prepareException(Throwable pThrowable, boolean pDetails)
	{
		return AbstractSecurityManager.prepareException(pThrowable, pDetails);
	}
}
