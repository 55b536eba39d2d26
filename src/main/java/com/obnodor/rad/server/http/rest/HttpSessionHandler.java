/*
 * Keeps the launchers of one HTTP session in a Hashtable stored as the session attribute
 * "launcher", keyed by a client id made of PREFIX plus the launcher's unique name. setLauncher
 * creates the table on first use and registers a container. getContainer looks the container up,
 * and if it is inactive it disposes its launcher and throws SessionExpiredException.
 * removeContainer takes the container out of the table. All three lock the session object while
 * they touch the table, as SessionListener does when it disposes the table's launchers.
 */
package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.http.rest.ApplicationResource.ApplicationContainer;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jvx.rad.remote.SessionExpiredException;

import org.restlet.ext.servlet.ServletUtils;

/**
 * This class implements a session handler that stores the launcher within the current HTTP session.
 * 
 * @see ISessionHandler
 */
public class HttpSessionHandler implements ISessionHandler
{
	/** The prefix used for the generated client id. */
	public static final String PREFIX = "HSx-";
	
	/**
	 * {@inheritDoc}
	 */
	public Object setLauncher(ApplicationResource pResource, MobileLauncher pLauncher)
	{
		HttpServletRequest httpRequest = ServletUtils.getRequest(pResource.getRequest());
		// getSession(true) creates a session when the request has none, so there is always a
		// session to hold the table.
		HttpSession session = httpRequest.getSession(true);

		Object oClientId = PREFIX + pLauncher.getUniqueName();
		
		synchronized (session)
		{
			pResource.debug("Use session ID [", session.getId(), "] for application with clientId [", oClientId, "]");

			Hashtable<Object, ApplicationContainer> htLauncher = (Hashtable<Object, ApplicationContainer>)session.getAttribute("launcher");
			if (htLauncher == null)
			{
				htLauncher = new Hashtable<Object, ApplicationContainer>(); 
				session.setAttribute("launcher", htLauncher);
				
				// The custom timeout is only applied when the table is first created, so the first
				// launcher of a session decides it; the value is in minutes and
				// setMaxInactiveInterval takes seconds, e.g. 30 becomes 1800.
				int iTimeout = pResource.getApplication().getSessionTimeout(pLauncher);
				
				if (iTimeout > 0)
				{
					pResource.debug("Set custom session timeout to ", iTimeout, " minute(s).");
					
					session.setMaxInactiveInterval(iTimeout * 60);
				}
			}

			ApplicationContainer cont = new ApplicationContainer(pLauncher);
			// The container timeout is in milliseconds, derived from the session interval, e.g.
			// 1800 s gives 1800000.
			cont.setTimeout(session.getMaxInactiveInterval() * 1000);
			
			htLauncher.put(oClientId, cont);
		}
		
		return oClientId;
	}

	/**
	 * {@inheritDoc}
	 */
	public ApplicationContainer getContainer(ApplicationResource pResource, Object pClientId) 
	{
		ApplicationContainer cont = null;
		HttpServletRequest httpRequest = ServletUtils.getRequest(pResource.getRequest());
		HttpSession session = httpRequest.getSession(true);

		// The launcher to dispose and the idle flag are captured inside the lock, so disposal,
		// logging and the exception run after the session monitor is released.
		MobileLauncher lnDestroy = null;
		boolean bCloseIdle = false;
		
		synchronized (session)
		{
			Hashtable<Object, ApplicationContainer> htLauncher = (Hashtable<Object, ApplicationContainer>)session.getAttribute("launcher");
			
			if (htLauncher == null)
			{
				return null;
			}
			
			cont = htLauncher.get(pClientId);
			
			if (cont != null)
			{
				if (!cont.isActive())
				{
					htLauncher.remove(pClientId);
					
					lnDestroy = cont.launcher;
					bCloseIdle = cont.isValid();
					
					cont = null;
				}
				else
				{
					// Each successful lookup refreshes the container timeout from the session's
					// current interval.
					cont.setTimeout(session.getMaxInactiveInterval()*1000);
				}
			}
		}
		
		if (lnDestroy != null)
		{
			try
			{
				// Disposal failures are swallowed so the caller still receives the
				// SessionExpiredException.
				lnDestroy.dispose("inactive");
			}
			catch (Throwable e)
			{
				//ignore
			}
			
			String sMessage;
			
			if (bCloseIdle)
			{
				sMessage = "Closed idle application!";
			}
			else
			{
				sMessage = "Closed invalid application!";
			}
			
			pResource.debug(sMessage, " ID = ", pClientId, " - ", pResource.getRequest().getResourceRef());

			throw new SessionExpiredException(sMessage);
		}
		
		return cont;
	}

	/**
	 * {@inheritDoc}
	 */
	public ApplicationContainer removeContainer(ApplicationResource pResource, Object pClientId)
	{
		HttpServletRequest httpRequest = ServletUtils.getRequest(pResource.getRequest());
		HttpSession session = httpRequest.getSession(true);

		synchronized (session)
		{
			Hashtable<Object, ApplicationContainer> htLauncher = (Hashtable<Object, ApplicationContainer>)session.getAttribute("launcher");
			
			if (htLauncher != null)
			{
				// An inactive container is disposed and reported as null; an active one is
				// returned undisposed, leaving its launcher to the caller.
				ApplicationContainer cont = htLauncher.remove(pClientId);
				
				if (cont != null && !cont.isActive())
				{
					try
					{
						cont.launcher.dispose("inactive");
					}
					catch (Throwable e)
					{
						//ignore
					}
					
					return null;
				}
				
				return cont;
			}
			
			return null;
		}
	}

}	// HttpSessionHandler
