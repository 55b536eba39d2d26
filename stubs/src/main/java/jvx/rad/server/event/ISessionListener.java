/* Stand-in for the framework's ISessionListener: told when server sessions start and end. */
package jvx.rad.server.event;

import jvx.rad.server.ISession;

/**
 * Listens to sessions.
 */
public interface ISessionListener
{
	/**
	 * A session was created.
	 * 
	 * @param pSession the session
	 */
	public void sessionCreated(ISession pSession);

	/**
	 * A session ended.
	 * 
	 * @param pSession the session
	 */
	public void sessionDestroyed(ISession pSession);
}
