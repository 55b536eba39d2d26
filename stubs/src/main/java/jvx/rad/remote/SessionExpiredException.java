/* Stand-in for the framework's SessionExpiredException: the server session of a connection is gone. */
package jvx.rad.remote;

/**
 * Thrown when a session has expired.
 */
public class SessionExpiredException extends RuntimeException
{
	/**
	 * Creates the exception.
	 * 
	 * @param pMessage the message
	 */
	public SessionExpiredException(String pMessage)
	{
		super(pMessage);
	}
}
