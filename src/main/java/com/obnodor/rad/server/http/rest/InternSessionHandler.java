/*
 * Keeps launchers in the ClientCache singleton rather than in the HTTP session, keyed by PREFIX
 * plus the launcher's unique name. setLauncher gives each container a timeout from the application
 * or from the servlet session default. getContainer disposes an inactive container's launcher and
 * throws SessionExpiredException, while removeContainer disposes it and returns null.
 */
package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.http.rest.ApplicationResource.ApplicationContainer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jvx.rad.remote.SessionExpiredException;

import org.restlet.ext.servlet.ServletUtils;

/**
 * This class implements a session handler that stores the launcher within an intern cache.
 * 
 * @see ISessionHandler
 */
public class InternSessionHandler implements ISessionHandler
{
	/** The prefix used for the generated client id. */
	public static final String PREFIX = "SIx-";

	/** The default timeout in seconds. */
	private int iDefaultTimeout = 30;
	
	/** Is the default timeout already detected. */
	private boolean bDefaultTimeoutDetected = false;
	
	/**
	 * {@inheritDoc}
	 */
	public Object setLauncher(ApplicationResource pResource, MobileLauncher pLauncher)
	{
		Object oClientId = PREFIX + pLauncher.getUniqueName();
		
		pResource.debug("Cache application with clientId [", oClientId, "]");

		// A positive timeout is in minutes and becomes milliseconds, e.g. 15 gives 900000.
		int iTimeout = pResource.getApplication().getSessionTimeout(pLauncher);
				
		ApplicationContainer cont = new ApplicationContainer(pLauncher);
		
		if (iTimeout > 0)
		{
		    pResource.debug("Set custom session timeout to ", iTimeout, " minute(s).");
			cont.setTimeout(iTimeout * 60000);
		}
		else
		{
		    // The session default is read from the first such request only and cached in seconds
		    // for later launchers, e.g. 1800 gives 1800000 ms.
		    if (!bDefaultTimeoutDetected)
		    {
    		    HttpServletRequest httpRequest = ServletUtils.getRequest(pResource.getRequest());
    		    HttpSession session = httpRequest.getSession(true);
                iDefaultTimeout = session.getMaxInactiveInterval();
                bDefaultTimeoutDetected = true;
		    }
		    
			cont.setTimeout(iDefaultTimeout * 1000);
		}
		
		ClientCache.getInstance().put(oClientId, cont);
		
		return oClientId;
	}

	/**
	 * {@inheritDoc}
	 */
	public ApplicationContainer getContainer(ApplicationResource pResource, Object pClientId) 
	{
		ClientCache cache = ClientCache.getInstance();

		ApplicationContainer cont = cache.get(pClientId);
			
		if (cont != null && !cont.isActive())
		{
			// The entry is removed before disposal, so a later request with the same id gets null
			// instead of the exception again.
			cache.remove(pClientId);

			try
			{
				cont.launcher.dispose("inactive");
			}
			catch (Throwable e)
			{
				//ignore
			}

			String sMessage;
			
			// The message depends on isValid, telling an idle container from an invalid one.
			if (cont.isValid())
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
		ClientCache cache = ClientCache.getInstance();
		
		ApplicationContainer cont = cache.remove(pClientId);
		
		// Inactive containers are disposed and reported as null; active ones are handed back
		// undisposed.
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

}	// InternSessionHandler
