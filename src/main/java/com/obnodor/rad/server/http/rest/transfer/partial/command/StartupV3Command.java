package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>StartupV3Command</code> is the startup of clients that show generic screen views: the
 * work screens are sent as component changes (client property <code>genericScreenView</code>).
 */
public class StartupV3Command extends StartupCommand
{
	/**
	 * Creates a new instance of <code>StartupV3Command</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the startup request
	 */
	public StartupV3Command(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
		
		getClientProperties().setProperty("genericScreenView", Boolean.TRUE);
	}
	
}	// StartupV3Command
