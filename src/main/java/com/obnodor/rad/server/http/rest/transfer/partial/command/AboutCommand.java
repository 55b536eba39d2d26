package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>AboutCommand</code> shows the about information of the application.
 */
public class AboutCommand extends AbstractScreenCommand
{
	/**
	 * Creates a new instance of <code>AboutCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public AboutCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		((ProjX)getLauncher().getApplication()).doAbout(null);
	}
	
}	// AboutCommand
