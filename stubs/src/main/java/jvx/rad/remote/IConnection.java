/* Stand-in for the framework's IConnection: the server side that a MasterConnection opens a session on. */
package jvx.rad.remote;

import java.util.Map;

/**
 * A connection to a server.
 */
public interface IConnection
{
	/**
	 * Opens a session.
	 * 
	 * @param pProperties the connection properties (application, user name, password)
	 * @return the session id
	 * @throws Throwable if the sign-in is refused
	 */
	public Object open(Map<String, Object> pProperties) throws Throwable;

	/**
	 * Closes a session.
	 * 
	 * @param pConnectionId the session id
	 */
	public void close(Object pConnectionId);
}
