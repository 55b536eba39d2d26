/* Stand-in for the framework's ISession: a signed-in user's session on the server. */
package jvx.rad.server;

import com.obnodor.rad.server.config.Zone;

/**
 * A server session.
 */
public interface ISession
{
	/**
	 * Gets the session id.
	 * 
	 * @return the id
	 */
	public Object getId();

	/**
	 * Gets the configuration of the session's application.
	 * 
	 * @return the application zone
	 */
	public Zone getConfig();

	/**
	 * Gets the name of the signed-in user.
	 * 
	 * @return the user name
	 */
	public String getUserName();
}
