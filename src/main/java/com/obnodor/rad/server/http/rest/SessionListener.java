/*
 * When the servlet container destroys a session, disposes each launcher in that session's
 * "launcher" table, the one HttpSessionHandler fills, passing the reason "session_destroyed".
 */
package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.http.rest.ApplicationResource.ApplicationContainer;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * The Class <code>SessionListener</code> closes the opened applications of a session when the session is destroyed.
 */
public class SessionListener implements HttpSessionListener
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sessionCreated(HttpSessionEvent pEvent)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sessionDestroyed(HttpSessionEvent pEvent)
	{
		HttpSession session = pEvent.getSession();
		
		// Locks the session as HttpSessionHandler does while it changes the table.
		synchronized (session)
		{
			Hashtable<Object, ApplicationContainer> htLauncher = (Hashtable<Object, ApplicationContainer>)session.getAttribute("launcher");
			
			ILogger logger = null;
			
			if (htLauncher != null)
			{
				for (Map.Entry<Object, ApplicationContainer> entry : htLauncher.entrySet())
				{
					// A failing launcher is logged and the loop goes on, so one error does not
					// leave the rest open; the logger is created only on the first failure.
					try
					{
						MobileLauncher launcher = entry.getValue().launcher;
						
						if (launcher != null)
						{
							launcher.disposeWithUI("session_destroyed");
						}
					}
					catch (Throwable th)
					{
						if (logger == null)
						{
							logger = LoggerFactory.getInstance(SessionListener.class.getName());
						}
						
						logger.error(th);
					}
				}
			}
		}
	}
	
}	// SessionListener
