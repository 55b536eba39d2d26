package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>StartupV5Command</code> is the startup of clients that also change passwords in their
 * login view (client property <code>changePassword</code>).
 */
public class StartupV5Command extends StartupV4Command
{
	/**
	 * Creates a new instance of <code>StartupV5Command</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the startup request
	 */
	public StartupV5Command(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
		
		getClientProperties().setProperty("changePassword", Boolean.TRUE);
	}
	
}	// StartupV5Command
