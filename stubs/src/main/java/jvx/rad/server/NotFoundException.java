/* Stand-in for the framework's NotFoundException: something requested doesn't exist. */
package jvx.rad.server;

/**
 * Thrown when a requested object doesn't exist.
 */
public class NotFoundException extends RuntimeException
{
	/**
	 * Creates the exception.
	 * 
	 * @param pMessage the message
	 */
	public NotFoundException(String pMessage)
	{
		super(pMessage);
	}
}
