/* Stand-in for the framework's Server: the one server in this VM and its session manager. */
package com.obnodor.rad.server;

/**
 * The application server.
 */
public final class Server
{
	private static final Server INSTANCE = new Server();

	private final SessionManager manager = new SessionManager();

	private Server()
	{
	}

	/**
	 * Gets the server.
	 * 
	 * @return the server
	 */
	public static Server getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Gets the session manager.
	 * 
	 * @return the session manager
	 */
	public SessionManager getSessionManager()
	{
		return manager;
	}
}
