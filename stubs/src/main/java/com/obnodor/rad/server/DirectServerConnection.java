/* Stand-in for the framework's DirectServerConnection: a connection to the server in the same VM. */
package com.obnodor.rad.server;

import java.util.Map;

import jvx.rad.remote.IConnection;

/**
 * Opens sessions on {@link Server#getInstance()} directly, without a network.
 */
public class DirectServerConnection implements IConnection
{
	public Object open(Map<String, Object> pProperties) throws Throwable
	{
		return Server.getInstance().getSessionManager().createSession(pProperties);
	}

	public void close(Object pConnectionId)
	{
		Server.getInstance().getSessionManager().destroySession(pConnectionId);
	}
}
