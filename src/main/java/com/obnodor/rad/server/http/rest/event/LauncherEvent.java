package com.obnodor.rad.server.http.rest.event;

import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>LauncherEvent</code> is sent before and after a request works on its launcher.
 */
public class LauncherEvent extends RequestEvent
{
	/** the launcher. */
	private MobileLauncher launcher;
	
	/**
	 * Creates a new instance of <code>LauncherEvent</code>.
	 * 
	 * @param pPhase the phase
	 * @param pRequest the request
	 * @param pLauncher the launcher or <code>null</code> before startup
	 */
	public LauncherEvent(int pPhase, ApplicationRequest pRequest, MobileLauncher pLauncher)
	{
		super(pPhase, pRequest);
		
		launcher = pLauncher;
	}
	
	/**
	 * Gets the launcher.
	 * 
	 * @return the launcher or <code>null</code>
	 */
	public MobileLauncher getLauncher()
	{
		return launcher;
	}
	
}	// LauncherEvent
