package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>StartupV4Command</code> is the startup of clients that also show messages and contents
 * themselves (client properties <code>messageSupport</code> and <code>contentSupport</code>).
 */
public class StartupV4Command extends StartupV3Command
{
	/**
	 * Creates a new instance of <code>StartupV4Command</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the startup request
	 */
	public StartupV4Command(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
		
		getClientProperties().setProperty("messageSupport", Boolean.TRUE);
		getClientProperties().setProperty("contentSupport", Boolean.TRUE);
	}
	
}	// StartupV4Command
