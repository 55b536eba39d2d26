package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;

import jvx.rad.application.IWorkScreen;

/**
 * The <code>LogoutCommand</code> signs out: the work screens are closed and the login view is
 * sent.
 */
public class LogoutCommand extends AbstractScreenCommand
{
	/**
	 * Creates a new instance of <code>LogoutCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public LogoutCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		((ProjX)getLauncher().getApplication()).doLogout(null);
		
		// as closeScreen does: the data books of the closed screens are no longer reachable (a full analysis
		// tracks no closed screens, and its router has no data keys)
		if (getClosedWorkScreens() != null)
		{
			for (IWorkScreen screen : getClosedWorkScreens())
			{
				getLauncher().removeReferences(screen);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		
		addLoginResponse(pResponse);
	}
	
}	// LogoutCommand
