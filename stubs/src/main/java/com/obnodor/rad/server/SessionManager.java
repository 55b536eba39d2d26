/* Stand-in for the framework's session manager: the open sessions of signed-in users and their listeners. */
package com.obnodor.rad.server;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.obnodor.rad.server.config.ApplicationZone;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.config.Zone;
import com.obnodor.rad.server.security.AbstractSecurityManager;

import jvx.rad.remote.AbstractConnection;
import jvx.rad.server.ISession;
import jvx.rad.server.event.ISessionListener;

/**
 * Creates and ends sessions.
 */
public class SessionManager
{
	private final Map<Object, ISession> mpSessions = new ConcurrentHashMap<Object, ISession>();
	private final List<ISessionListener> liListeners = new CopyOnWriteArrayList<ISessionListener>();

	/**
	 * Adds a session listener.
	 * 
	 * @param pListener the listener
	 */
	public void addSessionListener(ISessionListener pListener)
	{
		liListeners.add(pListener);
	}

	/**
	 * Removes a session listener.
	 * 
	 * @param pListener the listener
	 */
	public void removeSessionListener(ISessionListener pListener)
	{
		liListeners.remove(pListener);
	}

	/**
	 * Signs in and creates a session.
	 * 
	 * @param pProperties the connection properties: application, user name and password
	 * @return the session id
	 * @throws Exception if the application doesn't exist or the sign-in is refused
	 */
	public Object createSession(Map<String, Object> pProperties) throws Exception
	{
		String sUserName = (String)pProperties.get(AbstractConnection.PROP_USERNAME);
		ApplicationZone zone = Configuration.getApplicationZone((String)pProperties.get(AbstractConnection.PROP_APPLICATION));
		AbstractSecurityManager.validateUser(zone, sUserName, (String)pProperties.get(AbstractConnection.PROP_PASSWORD));
		Object oId = UUID.randomUUID().toString();
		ISession session = new ISession()
		{
			public Object getId()
			{
				return oId;
			}

			public Zone getConfig()
			{
				return zone;
			}

			public String getUserName()
			{
				return sUserName;
			}
		};
		mpSessions.put(oId, session);
		for (ISessionListener listener : liListeners)
		{
			listener.sessionCreated(session);
		}
		return oId;
	}

	/**
	 * Gets a session.
	 * 
	 * @param pId the session id
	 * @return the session or {@code null} if it ended
	 */
	public ISession getSession(Object pId)
	{
		return mpSessions.get(pId);
	}

	/**
	 * Ends a session.
	 * 
	 * @param pId the session id
	 */
	public void destroySession(Object pId)
	{
		ISession session = mpSessions.remove(pId);
		for (int i = 0; session != null && i < liListeners.size(); i++)
		{
			liListeners.get(i).sessionDestroyed(session);
		}
	}
}
