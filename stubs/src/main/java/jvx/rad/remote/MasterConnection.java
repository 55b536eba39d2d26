/* Stand-in for the framework's MasterConnection: the sign-in connection of an application to its server. */
package jvx.rad.remote;

/**
 * The main connection of an application.
 */
public class MasterConnection extends AbstractConnection
{
	private final IConnection connection;

	/**
	 * Creates a connection.
	 * 
	 * @param pConnection the server side
	 */
	public MasterConnection(IConnection pConnection)
	{
		connection = pConnection;
	}

	/**
	 * Opens the session: signs in with the user name and password properties.
	 * 
	 * @throws Throwable if the sign-in is refused
	 */
	public void open() throws Throwable
	{
		setConnectionId(connection.open(getProperties()));
	}

	/**
	 * Closes the session.
	 */
	public void close()
	{
		if (isOpen())
		{
			connection.close(getConnectionId());
			setConnectionId(null);
		}
	}

	/**
	 * Gets the alive interval.
	 * 
	 * @return -1, no alive calls are made
	 */
	public long getAliveInterval()
	{
		return -1;
	}
}
