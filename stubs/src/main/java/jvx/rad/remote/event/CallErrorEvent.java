/* Stand-in for the framework's CallErrorEvent: an error of a remote call. */
package jvx.rad.remote.event;

import jvx.rad.remote.AbstractConnection;

/**
 * An error that a connection reports.
 */
public class CallErrorEvent
{
	private final AbstractConnection connection;
	private final Throwable cause;

	/**
	 * Creates an event.
	 * 
	 * @param pConnection the connection
	 * @param pCause the error
	 */
	public CallErrorEvent(AbstractConnection pConnection, Throwable pCause)
	{
		connection = pConnection;
		cause = pCause;
	}

	/**
	 * Gets the connection.
	 * 
	 * @return the connection
	 */
	public AbstractConnection getConnection()
	{
		return connection;
	}

	/**
	 * Gets the error.
	 * 
	 * @return the error
	 */
	public Throwable getCause()
	{
		return cause;
	}
}
